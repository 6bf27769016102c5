package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Spring;

/**
 * Pulls the target's properties to the given end values with a spring. It settles once the body
 * rests at the spring's target. One-value start calls use the same end value on both axes.
 */
public class SpringAction extends BoundsCollision<SpringAction> {

    private final Vec mEndValue = new Vec();

    public SpringAction() {
        initSpringConfig();
    }

    public boolean start(float value) {
        return start(value, value);
    }

    /**
     * While the action runs, a new end value only moves the spring's target.
     */
    public boolean start(float x, float y) {
        mEndValue.set(x, y);
        if (started && spring != null) {
            spring.setTarget(endValueInPhysics());
            return true;
        }
        return start();
    }

    @Override
    public boolean start() {
        // Animates x when no properties were applied.
        if (propertyHolders == null) {
            applyProperties(DynamicAnimator.X);
        }
        return super.start();
    }

    @Override
    public void applyStartPosition() {
        super.applyStartPosition();
        if (spring == null) {
            attachSpring();
        } else {
            spring.connectBodyB(body);
        }
        if (spring != null) {
            spring.setTarget(endValueInPhysics());
        }
    }

    /** The end value in the body's coordinates, converted like the start value. */
    private Vec endValueInPhysics() {
        final float threshold = propertyHolders[0].valueThreshold;
        final float yThreshold = (propertyHolders[1] != null ? propertyHolders[1] : propertyHolders[0]).valueThreshold;
        return new Vec((Config.pixelToMeter(mEndValue.mX) + body.getLocalAnchor().mX) / threshold,
                (Config.pixelToMeter(mEndValue.mY) + body.getLocalAnchor().mY) / yThreshold);
    }

    @Override
    public int getType() {
        return ACTION_SPRING;
    }
}
