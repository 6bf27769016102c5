package com.solmevia.dynamicanimator.models;

import com.solmevia.dynamicanimator.common.Vec;

/**
 * A soft spring that pulls body B's position toward a target point, anchored on body A (the
 * ground). The world corrects the body's velocity with it each step: a mass-spring-damper of the
 * given frequency and damping ratio, solved as a soft velocity constraint.
 */
public class Spring {

    public static class Config {
        public float mFrequencyHz;
        public float mDampingRatio;
        public final Vec mTarget = new Vec();
        public Body mBodyA;
        public Body mBodyB;
    }

    public Spring mPrev;
    public Spring mNext;

    private Body mBodyA;
    private Body mBodyB;
    private final Vec mTarget = new Vec();
    private float mFrequencyHz;
    private float mDampingRatio;

    // Per step values from initVelocity.
    private float mGamma;
    private float mEffectiveMass;
    private final Vec mBias = new Vec();
    private final Vec mImpulse = new Vec();

    private Spring(Config config) {
        mBodyA = config.mBodyA;
        mTarget.set(config.mTarget);
        mFrequencyHz = config.mFrequencyHz;
        mDampingRatio = config.mDampingRatio;
        connectBodyB(config.mBodyB);
    }

    /** Returns null when the config names no body B to pull. */
    public static Spring create(World world, Config config) {
        if (world == null || config == null || config.mBodyB == null) {
            return null;
        }
        return new Spring(config);
    }

    public void connectBodyB(Body body) {
        if (mBodyB == body) {
            return;
        }
        disconnectBodyB();
        mBodyB = body;
        if (body != null) {
            body.mSpring = this;
        }
    }

    public void disconnectBodyB() {
        if (mBodyB != null && mBodyB.mSpring == this) {
            mBodyB.mSpring = null;
        }
        mBodyB = null;
    }

    public Body getBodyA() {
        return mBodyA;
    }

    public void initVelocity(Body body, float dt) {
        final float mass = body.mMass;
        final float omega = 2.0f * (float) Math.PI * mFrequencyHz;
        final float damping = 2.0f * mass * mDampingRatio * omega;
        final float stiffness = mass * omega * omega;

        float gamma = dt * (damping + dt * stiffness);
        mGamma = gamma != 0.0f ? 1.0f / gamma : 0.0f;
        final float beta = dt * stiffness * mGamma;
        final float denominator = body.mInvMass + mGamma;
        mEffectiveMass = denominator != 0.0f ? 1.0f / denominator : 0.0f;

        // Position error, scaled into a velocity bias.
        final Vec pos = body.getPosition();
        mBias.set((pos.mX - mTarget.mX) * beta, (pos.mY - mTarget.mY) * beta);
        mImpulse.setZero();
    }

    public void solveVelocity(Body body) {
        final Vec v = body.mLinearVelocity;
        final float impulseX = -mEffectiveMass * (v.mX + mBias.mX + mGamma * mImpulse.mX);
        final float impulseY = -mEffectiveMass * (v.mY + mBias.mY + mGamma * mImpulse.mY);
        mImpulse.mX += impulseX;
        mImpulse.mY += impulseY;
        v.mX += body.mInvMass * impulseX;
        v.mY += body.mInvMass * impulseY;
    }

    public Vec getTarget() {
        return mTarget;
    }

    public void setTarget(Vec target) {
        mTarget.set(target);
    }

    public void setFrequency(float frequencyHz) {
        mFrequencyHz = frequencyHz;
    }

    public void setDampingRatio(float dampingRatio) {
        mDampingRatio = dampingRatio;
    }
}
