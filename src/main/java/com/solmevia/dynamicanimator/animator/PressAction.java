/*
 * Animates a press by pushing a spring-held body with a force along Y and turning the body's
 * offset from the spring target into scaleX and scaleY values each frame. start(true) reapplies
 * the force every frame, and stop(true) lets the spring bring the body back while the action keeps
 * running.
 */
package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Spring;

public class PressAction extends Action<PressAction> {
    /**
     * The default force acts only along Y, and setPressForce changes only that component.
     */
    private Vec mPressForce = new Vec(0, 500);
    /**
     * Holds Float.MAX_VALUE until the first frame computes a real value.
     */
    private float mTransformScale = Float.MAX_VALUE;
    private static final float DEFAULT_START_SCALE = 1F;
    private boolean mIsContinuous = false;

    public PressAction() {
        initSpringConfig();
        applyProperties(DynamicAnimator.SCALE_X, DynamicAnimator.SCALE_Y);
        setStartValue(DEFAULT_START_SCALE, DEFAULT_START_SCALE);
    }

    @Override
    public int getType() {
        return ACTION_PRESS;
    }

    @Override
    public final void applyStartPosition() {
        super.applyStartPosition();
        if (spring != null) {
            // After the start position is applied, the spring target is aligned with the item's
            // target location.
            spring.setTarget(dynamicItem.targetLoc);
        }
        if (Debug.isDebugMode()) {
            Debug.logD("moveToStartValue scaleToPosition =:" + dynamicItem.targetLoc);
        }
    }

    public void setPressForce(float value) {
        mPressForce.mY = value;
    }

    public boolean start(boolean continuous) {
        mIsContinuous = continuous;
        // The force is applied once before the spring is attached or reconnected to the body; in
        // continuous mode update applies it again every frame.
        body.applyForceToCenter(mPressForce);

        if (spring == null) {
            attachSpring();
        } else {
            spring.connectBodyB(body);
        }
        return super.start();
    }

    public void stop(boolean resetSpring) {
        mIsContinuous = false;
        // stop(true) only ends continuous pushing and leaves the action running so the spring can
        // pull the body back; stop(false) also calls the base stop.
        if (!resetSpring) {
            super.stop();
        }
    }

    private void calculateDistanceToScale() {
        // Computed as meterToPixel(2 × targetY − bodyY) and clamped at 0. If that gives 500, each
        // axis is set to 500 × 0.002 = 1.0 with the default scale threshold.
        mTransformScale =  Config.meterToPixel(spring.getTarget().mY*2-body.getPosition().mY);
        if (mTransformScale < 0) {
            mTransformScale = 0;
        }
        propertyHolders[0].setValue(dynamicItem, propertyHolders[0].valueThreshold * mTransformScale);
        propertyHolders[1].setValue(dynamicItem, propertyHolders[1].valueThreshold * mTransformScale);
    }

    @Override
    public boolean start() {
        return start(false);
    }

    @Override
    public final void update() {
        // Does nothing until a spring is attached.
        if (springAttached) {
            if (mIsContinuous) {
                body.applyForceToCenter(mPressForce);
            }
            calculateDistanceToScale();
        }
    }
}
