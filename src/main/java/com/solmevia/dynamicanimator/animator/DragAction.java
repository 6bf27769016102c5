package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Vec;

/**
 * Makes the target follow a finger: while dragging, a spring pulls the body to the start location
 * plus the finger's travel since beginDrag. endDrag lets go with the given velocity, and the
 * action settles once the body has slowed down.
 */
public class DragAction extends BoundsCollision<DragAction> {

    private boolean mDragging = false;
    private final Vec mTouchDown = new Vec();
    private final Vec mStartLocation = new Vec();

    public DragAction() {
        initSpringConfig();
        applyProperties(DynamicAnimator.X, DynamicAnimator.Y);
    }

    /**
     * @param x      finger x at the start, in pixels
     * @param y      finger y at the start, in pixels
     * @param startX the target's x at the start, in pixels
     * @param startY the target's y at the start, in pixels
     */
    public void beginDrag(float x, float y, float startX, float startY) {
        mTouchDown.set(x, y);
        mStartLocation.set(startX, startY);
        setStartValue(startX, startY);
        if (started) {
            stop();
        }
        mDragging = true;
        if (!start()) {
            mDragging = false;
        }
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
            spring.setTarget(body.getPosition());
        }
    }

    /** Moves the spring's target by the finger's travel since beginDrag. */
    public void onDragging(float x, float y) {
        if (!mDragging || spring == null) {
            return;
        }
        final float threshold = propertyHolders[0].valueThreshold;
        final float yThreshold = (propertyHolders[1] != null ? propertyHolders[1] : propertyHolders[0]).valueThreshold;
        final float targetX = mStartLocation.mX + x - mTouchDown.mX;
        final float targetY = mStartLocation.mY + y - mTouchDown.mY;
        spring.setTarget(new Vec((Config.pixelToMeter(targetX) + body.getLocalAnchor().mX) / threshold,
                (Config.pixelToMeter(targetY) + body.getLocalAnchor().mY) / yThreshold));
    }

    /** Lets go with the given velocity in pixels per second. */
    public void endDrag(float xVel, float yVel) {
        if (!mDragging) {
            return;
        }
        mDragging = false;
        if (spring != null) {
            spring.disconnectBodyB();
        }
        body.getLinearVelocity().set(Config.pixelToMeter(xVel), Config.pixelToMeter(yVel));
    }

    public boolean isDragging() {
        return mDragging;
    }

    @Override
    public boolean isSettled() {
        if (mDragging) {
            return false;
        }
        final Vec velocity = body.mLinearVelocity;
        return Config.lessThanSteadyAccuracy(Math.abs(velocity.mX))
                && Config.lessThanSteadyAccuracy(Math.abs(velocity.mY));
    }

    @Override
    public boolean stop() {
        mDragging = false;
        return super.stop();
    }

    @Override
    public int getType() {
        return ACTION_DRAG;
    }
}
