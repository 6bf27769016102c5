/*
 * Picks a point on the edges or corners of a collision rectangle where a flung item should settle,
 * then keeps the item pinned there while it moves. updateCollisionTarget chooses the point from
 * startVel: a slow fling snaps the item's current location to the nearest allowed side, while a
 * faster one either projects the velocity ray onto the rectangle (bounds type) or takes the corner
 * in the fling's direction (corners type). Each path ends by rebuilding mCurrentSide, a mask of
 * the sides the target touches. updateAttach reads that mask every frame to decide which axis
 * tracks the moving body.
 */
package com.solmevia.dynamicanimator.animator;

import android.graphics.RectF;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;

public class RestrictAction extends BoundsCollision<RestrictAction> {

    /**
     * Bit mask of BOUNDS_SIDE_* flags for the side or sides the target point lies on; it starts as
     * LEFT|TOP until a target is computed.
     */
    private int mCurrentSide;
    public static final int BOUNDS_SIDE_LEFT = 1;
    public static final int BOUNDS_SIDE_TOP = 2;
    public static final int BOUNDS_SIDE_RIGHT = 4;
    public static final int BOUNDS_SIDE_BOTTOM = 8;
    /**
     * Composite masks: 5 is LEFT|RIGHT, 10 is TOP|BOTTOM and 15 is all four bits.
     */
    public static final int BOUNDS_SIDE_LEFT_RIGHT = 5;
    public static final int BOUNDS_SIDE_TOP_BOTTOM = 10;
    public static final int BOUNDS_SIDE_ALL = 15;

    public static final int RESTRICT_TYPE_BOUNDS = 0;
    public static final int RESTRICT_TYPE_CORNERS = 1;
    private float mXSlowLimit = Config.meterToPixel(15f);
    private float mYSlowLimit;
    private int mRestrictType;
    private int mBoundFlags;

    public RestrictAction(int restrictType, RectF bounds, int boundFlags) {
        super(bounds);
        // The y limit is scaled by the rectangle's aspect ratio, so bounds 200 wide and 400 high
        // give a y limit twice the x limit; a zero width makes the division infinite or NaN.
        mYSlowLimit = bounds.height() / bounds.width() * mXSlowLimit;
        mCurrentSide = BOUNDS_SIDE_LEFT | BOUNDS_SIDE_TOP;
        mRestrictType = restrictType;
        mBoundFlags = boundFlags;
        // The start velocity begins at rest, so with positive limits an updateCollisionTarget
        // before any velocity is set takes the slow path.
        startVel = new Vec(0f, 0f);
        applyProperties(DynamicAnimator.X, DynamicAnimator.Y);
    }

    /**
     * Casts a ray from the body's world center along the velocity and finds the edge it hits by
     * comparing the slope k with the slope from the center to the corner on the fling's side.
     * Example with bounds 0..100 on both axes, center (50,50) and velocity (-10,-20): k is 2, the
     * top-left corner slope is 1, and 2 > 1 selects the top edge at x = (0-50)/2+50 = 25. Every
     * branch then hands the point to toCloseSide, which may move it to a different side.
     */
    private void calculateBoundTargetPoint(float xVel, float yVel) {
        Vec center = attachedBody.getWorldCenter();
        final float left = mFixedCollisionBounds.left;
        final float right = mFixedCollisionBounds.right;
        final float top = mFixedCollisionBounds.top;
        final float bottom = mFixedCollisionBounds.bottom;
        // A zero x velocity makes the slope Float.MAX_VALUE (negated for a downward fling, as it
        // is handled in the xVel <= 0 branch), so a purely vertical fling counts as steeper than
        // any corner diagonal.
        float k = xVel != 0f ? yVel / xVel : (yVel > 0f ? -Float.MAX_VALUE : Float.MAX_VALUE);
        if (xVel <= 0f) {
            if (yVel <= 0f && k > (center.mY - top) / (center.mX - left)) {
                attachPosition.mY = top;
                attachPosition.mX = clampX((top - center.mY) / k + center.mX);
                toCloseSide();
                return;
            }

            if (yVel > 0f && k <= (center.mY - bottom) / (center.mX - left)) {
                attachPosition.mY = bottom;
                attachPosition.mX = clampX((bottom - center.mY) / k + center.mX);
                toCloseSide();
                return;
            }

            // Neither corner test passed, so the ray meets the left edge; for velocity (-20,-10) k
            // is 0.5 and y = 0.5*(0-50)+50 = 25.
            attachPosition.mX = left;
            attachPosition.mY = clampY(k * (left - center.mX) + center.mY);
            toCloseSide();
        } else {
            if (yVel <= 0f && k <= (center.mY - top) / (center.mX - right)) {
                attachPosition.mY = top;
                attachPosition.mX = clampX((top - center.mY) / k + center.mX);
                toCloseSide();
                return;
            }

            if (yVel > 0f && k > (center.mY - bottom) / (center.mX - right)) {
                attachPosition.mY = bottom;
                attachPosition.mX = clampX((bottom - center.mY) / k + center.mX);
                toCloseSide();
                return;
            }

            attachPosition.mX = right;
            attachPosition.mY = clampY(k * (right - center.mX) + center.mY);
            toCloseSide();
        }
    }

    /**
     * The sign of each velocity component picks the corner, with zero counting as left or top;
     * mBoundFlags is not consulted, and resetCurrentSide then marks the two sides of that corner.
     */
    private void calculateCornerTargetPoint(float xVel, float yVel) {
        if (xVel <= 0f) {
            toLeft();
        } else {
            toRight();
        }

        if (yVel <= 0f) {
            toTop();
        } else {
            toBottom();
        }

        resetCurrentSide();
    }

    /**
     * Compares squared speed with the squared length of the limit vector: limits 3 and 4 give a
     * threshold of 25, so any speed under 5 counts as slow. A true result makes
     * updateCollisionTarget skip the directional calculation.
     */
    private boolean calculateSlowTargetPoint(float xVel, float yVel) {
        float xSlowLimit = mXSlowLimit;
        float ySlowLimit = mYSlowLimit;
        if (xVel * xVel + yVel * yVel < xSlowLimit * xSlowLimit + ySlowLimit * ySlowLimit) {
            attachPosition.mX = clampX(dynamicItem.locInPhysics.mX);
            attachPosition.mY = clampY(dynamicItem.locInPhysics.mY);
            if (Debug.isDebugMode()) {
                Debug.logD("calculateSlowTargetPoint mDynamicItem.mLocInPhysics =:"
                        + Config.meterToPixel(dynamicItem.locInPhysics.mX)
                        + ",xVelocity =:"
                        + xVel
                        + ",mXSlowLimit =:"
                        + mXSlowLimit);
            }
            toCloseSide();
            return true;
        }

        return false;
    }

    /**
     * The else-if chains mean a rectangle with equal left and right, or equal top and bottom,
     * marks only LEFT or only TOP on that axis.
     */
    private void resetCurrentSide() {
        mCurrentSide = 0;
        if (Config.floatEquals(attachPosition.mX, mFixedCollisionBounds.left)) {
            mCurrentSide |= BOUNDS_SIDE_LEFT;
        } else if (Config.floatEquals(attachPosition.mX, mFixedCollisionBounds.right)) {
            mCurrentSide |= BOUNDS_SIDE_RIGHT;
        }

        if (Config.floatEquals(attachPosition.mY, mFixedCollisionBounds.top)) {
            mCurrentSide |= BOUNDS_SIDE_TOP;
        } else if (Config.floatEquals(attachPosition.mY, mFixedCollisionBounds.bottom)) {
            mCurrentSide |= BOUNDS_SIDE_BOTTOM;
        }
    }

    private void toBottom() {
        attachPosition.mY = mFixedCollisionBounds.bottom;
    }

    /**
     * A side missing from mBoundFlags keeps a distance of Float.MAX_VALUE, so it is chosen only if
     * no allowed side is closer; with top disallowed, a point at (25,0) in 0..100 bounds moves to
     * the left edge.
     */
    private void toCloseSide() {
        float distanceLeft = Float.MAX_VALUE;
        float distanceRight = Float.MAX_VALUE;
        float distanceTop = Float.MAX_VALUE;
        float distanceBottom = Float.MAX_VALUE;
        if ((mBoundFlags & BOUNDS_SIDE_LEFT) != 0) {
            distanceLeft = attachPosition.mX - mFixedCollisionBounds.left;
        }
        if ((mBoundFlags & BOUNDS_SIDE_TOP) != 0) {
            distanceTop = attachPosition.mY - mFixedCollisionBounds.top;
        }
        if ((mBoundFlags & BOUNDS_SIDE_RIGHT) != 0) {
            distanceRight = mFixedCollisionBounds.right - attachPosition.mX;
        }
        if ((mBoundFlags & BOUNDS_SIDE_BOTTOM) != 0) {
            distanceBottom = mFixedCollisionBounds.bottom - attachPosition.mY;
        }

        // Bounds type moves only the one coordinate of the nearest side, keeping the projected
        // value on the other axis; ties go to left, then right, top and bottom.
        if (mRestrictType == RESTRICT_TYPE_BOUNDS) {
            float minY = Math.min(distanceTop, distanceBottom);
            float minX = Math.min(distanceLeft, distanceRight);
            float min = Math.min(minY, minX);
            if (Config.floatEquals(min, distanceLeft)) {
                toLeft();
            } else if (Config.floatEquals(min, distanceRight)) {
                toRight();
            } else if (Config.floatEquals(min, distanceTop)) {
                toTop();
            } else if (Config.floatEquals(min, distanceBottom)) {
                toBottom();
            }
        } else if (mRestrictType == RESTRICT_TYPE_CORNERS) {
            float minX = Math.min(distanceLeft, distanceRight);
            float minY = Math.min(distanceTop, distanceBottom);
            if (Config.floatEquals(minX, distanceLeft)) {
                toLeft();
            } else if (Config.floatEquals(minX, distanceRight)) {
                toRight();
            }

            if (Config.floatEquals(minY, distanceTop)) {
                toTop();
            } else if (Config.floatEquals(minY, distanceBottom)) {
                toBottom();
            }
        }

        resetCurrentSide();
        if (Debug.isDebugMode()) {
            StringBuilder sides = new StringBuilder();
            if ((mCurrentSide & BOUNDS_SIDE_LEFT) != 0) {
                sides.append(" LEFT");
            }
            if ((mCurrentSide & BOUNDS_SIDE_TOP) != 0) {
                sides.append(" TOP");
            }
            if ((mCurrentSide & BOUNDS_SIDE_RIGHT) != 0) {
                sides.append(" RIGHT");
            }
            if ((mCurrentSide & BOUNDS_SIDE_BOTTOM) != 0) {
                sides.append(" BOTTOM");
            }
            Debug.logD("toCloseSide"
                    + " mCollisionBoundsInPhysics =:"
                    + mCollisionBounds
                    + ",mCurrentSide =:"
                    + sides.toString()
                    + ",mTargetPoint =:"
                    + attachPosition);
        }
    }

    private void toLeft() {
        attachPosition.mX = mFixedCollisionBounds.left;
    }

    private void toRight() {
        attachPosition.mX = mFixedCollisionBounds.right;
    }

    private void toTop() {
        attachPosition.mY = mFixedCollisionBounds.top;
    }

    /**
     * In bounds type, an axis running along the target side follows body until the item goes past
     * the bounds on that axis, and from then on that axis stays latched to attachedBody. Once both
     * axes have latched, the whole location reverts to attachedBody. In corners type the location
     * is simply attachedBody's position.
     */
    @Override
    public final void updateAttach() {
        dynamicItem.locInPhysics.set(attachedBody.getPosition());
        if (mRestrictType == RESTRICT_TYPE_BOUNDS) {
            // A target on the left or right edge leaves the item free to slide vertically, so y
            // tracks body and attachPosition.mY is kept clamped inside the bounds.
            if ((mCurrentSide & BOUNDS_SIDE_LEFT_RIGHT) != 0) {
                if (!collidedY) {
                    dynamicItem.locInPhysics.mY = body.getPosition().mY;
                    attachPosition.mY = clampY(dynamicItem.locInPhysics.mY);
                }
                if (isOutOfY()) {
                    collidedY = true;
                }
            }

            // A target on the top or bottom edge lets x slide in the same way; a corner target
            // sets both masks, so both blocks run.
            if ((mCurrentSide & BOUNDS_SIDE_TOP_BOTTOM) != 0) {
                if (!collidedX) {
                    dynamicItem.locInPhysics.mX = body.getPosition().mX;
                    attachPosition.mX = clampX(dynamicItem.locInPhysics.mX);
                }
                if (isOutOfX()) {
                    collidedX = true;
                }
            }

            if (collidedX && collidedY) {
                dynamicItem.locInPhysics.set(attachedBody.getPosition());
            }

            setBodyPosition(dynamicItem.locInPhysics);
        }

        setBodyPosition(dynamicItem.locInPhysics);
    }

    /**
     * When the fling is not slow and the restrict type is neither constant, attachPosition is left
     * unchanged.
     */
    @Override
    public final void updateCollisionTarget() {
        if (!calculateSlowTargetPoint(startVel.mX, startVel.mY)) {
            if (mRestrictType == RESTRICT_TYPE_BOUNDS) {
                calculateBoundTargetPoint(startVel.mX, startVel.mY);
            } else if (mRestrictType == RESTRICT_TYPE_CORNERS) {
                calculateCornerTargetPoint(startVel.mX, startVel.mY);
            }
        }
    }

    @Override
    public int getType() {
        return ACTION_RESTRICT;
    }

    /**
     * The flags are read only by toCloseSide, so a change applies from the next
     * updateCollisionTarget, and mCurrentSide is not recomputed here.
     */
    public RestrictAction setBoundFlags(int boundFlags) {
        mBoundFlags = boundFlags;
        return this;
    }

    /**
     * updateAttach reads the type every frame, while the target point and mCurrentSide keep the
     * values from the last updateCollisionTarget.
     */
    public RestrictAction setRestrictType(int restrictType) {
        mRestrictType = restrictType;
        return this;
    }

    // The given bounds strategy is ignored; COLLISION_ATTACH is always used.
    @Override
    public RestrictAction setCollisionBounds(RectF collisionBounds, int boundsStrategy) {
        return super.setCollisionBounds(collisionBounds, COLLISION_ATTACH);
    }
}
