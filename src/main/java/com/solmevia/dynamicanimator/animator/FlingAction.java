/*
 * Launches a body with an initial velocity under BoundsCollision's handling and counts as settled
 * once both velocity components fall below Config's steady accuracy; when no properties have been
 * applied, it animates X.
 */
package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Vec;

public class FlingAction extends BoundsCollision<FlingAction> {

    public FlingAction() {
        this(0);
    }

    public FlingAction(float velocity) {
        // A single velocity is used for both axes.
        this(velocity, velocity);
    }

    public FlingAction(float x, float y) {
        startVel = new Vec(x, y);
    }

    public boolean start(float velocity) {
        return start(velocity, velocity);
    }

    public boolean start(float velX, float velY) {
        // startVel is created in the constructor, so it can be updated in place here.
        startVel.set(velX, velY);
        return start();
    }

    @Override
    public boolean start() {
        // Defaults to the X property when none was applied before starting.
        if (propertyHolders == null) {
            applyProperties(DynamicAnimator.X);
        }
        return super.start();
    }

    @Override
    public final boolean isSettled() {
        // Runs each frame from the animator's syncTransform and reads the body's current linear
        // velocity.
        final Vec velocity = body.mLinearVelocity;
        return Config.lessThanSteadyAccuracy(Math.abs(velocity.mX))
                && Config.lessThanSteadyAccuracy(Math.abs(velocity.mY));
    }

    @Override
    public boolean stop() {
        return super.stop();
    }

    @Override
    public int getType() {
        return ACTION_FLING;
    }
}
