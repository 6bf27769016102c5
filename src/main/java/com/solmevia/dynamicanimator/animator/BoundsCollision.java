/*
 * Keeps an action's body inside a rectangle and handles each exit in one of three modes before the
 * base class copies positions out. Brake stops the axis velocity and clamps the shown location,
 * rebound pulls the position back by a damping ratio, and attach moves a companion body on a
 * spring toward the clamped point. Bounds given in pixels are stored in meters and, at start,
 * shrunk by the body's anchor and size into mFixedCollisionBounds, which all tests use.
 * collisionState is rebuilt from the body position with bit 0 for left, 1 for top, 2 for right and
 * 3 for bottom.
 */
package com.solmevia.dynamicanimator.animator;

import android.graphics.RectF;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Body;

/**
 * Adds bounds handling on top of Action while keeping the chaining type T.
 */
public abstract class BoundsCollision<T> extends Action<T> {

    public static final int COLLISION_BRAKE = 0;
    public static final int COLLISION_REBOUND = 1;
    public static final int COLLISION_ATTACH = 2;

    private static final String COMPANION_BODY_NAME = "BoundsCollision";

    /**
     * Bit set from computeCollisionFlags(): 1 is left, 2 is top, 4 is right, 8 is bottom; left and
     * right never both set, nor top and bottom.
     */
    public int collisionState = 0;
    /**
     * Stays null until a non-empty rect is given; while null or empty, sync skips collision
     * handling and the clamps return their input.
     */
    public RectF mCollisionBounds = null; // rect in meters coordinates

    public int collisionMode = COLLISION_BRAKE;
    /**
     * Limited in [0.0, 1.0], if the value is 1.0, the animator will settle
     * at the collision bounds. If the value is in (0.0, 1.0), the task will
     * rebound after touch the bound but will falling into the destination bound.
     */
    public float collisionDampingRatio = 0.75f;

    /**
     * In attach mode, once an axis is set it follows the companion body until stop() or onRemove()
     * clears it.
     */
    public boolean collidedX = false;
    public boolean collidedY = false;

    // body who will attach the bound
    public Body attachedBody = null;
    public Vec attachPosition = null;
    /**
     * Range allowed for the body's anchor point rather than the item's top-left corner.
     */
    public RectF mFixedCollisionBounds; // rect in meters coordinates

    public BoundsCollision() {
    }

    /**
     * Defaults to attach mode, which also creates the spring config and attach position.
     */
    public BoundsCollision(RectF bounds) {
        setCollisionBounds(bounds, COLLISION_ATTACH);
    }

    /**
     * Brake returns early because handleBrake() writes targetLoc itself; rebound and attach adjust
     * the body first and then let the base class derive targetLoc.
     */
    @Override
    public final void syncDynamicPosition() {
        if (mCollisionBounds != null && !mCollisionBounds.isEmpty()) {
            computeCollisionFlags(body.getPosition().mX, body.getPosition().mY);
            switch (collisionMode) {
                case COLLISION_BRAKE:
                    handleBrake();
                    return;
                case COLLISION_REBOUND:
                    handleRebound();
                    break;
                case COLLISION_ATTACH:
                    updateAttach();
                    break;
            }
        }
        super.syncDynamicPosition();
    }

    /**
     * The body itself is not moved. With a fixed left of 1.0 and body x of 0.8, x velocity becomes
     * 0 and the shown x becomes 1.0 minus the anchor.
     */
    private void handleBrake() {
        dynamicItem.targetLoc.set(body.getPosition().mX - body.getLocalAnchor().mX,
                body.getPosition().mY - body.getLocalAnchor().mY);
        if (isOutOfX()) {
            body.getLinearVelocity().mX = 0;
            dynamicItem.targetLoc.mX = clampX(body.getPosition().mX) - body.getLocalAnchor().mX;
        }
        if (isOutOfY()) {
            body.getLinearVelocity().mY = 0;
            dynamicItem.targetLoc.mY = clampY(body.getPosition().mY) - body.getLocalAnchor().mY;
        }
    }

    /**
     * Only the position changes, not velocity. With a ratio of 0.75, left at 1.0 and x at 0.6, x
     * loses (0.6 - 1.0) * 0.75 = -0.3 and becomes 0.9; a ratio of 1 snaps to the bound.
     */
    private void handleRebound() {
        body.getPosition().mX = reboundX(body.getPosition().mX);
        float y = body.getPosition().mY;
        if ((collisionState & 1 << 1) != 0) {
            y -= (y - mFixedCollisionBounds.top) * collisionDampingRatio;
        } else if ((collisionState & 1 << 3) != 0) {
            y -= (y - mFixedCollisionBounds.bottom) * collisionDampingRatio;
        }
        body.getPosition().mY = y;
    }

    @Override
    public final void updateStartValue() {
        super.updateStartValue();
        // Fixed bounds must exist before updateCollisionTarget() reads them.
        calFixedCollisionBounds();
        if (collisionMode == COLLISION_ATTACH) {
            // The companion is created once and only re-synced to the body's motion on later
            // starts.
            if (attachedBody == null) {
                attachedBody = obtainBody(COMPANION_BODY_NAME, null);
            } else {
                // use the same velocity
                attachedBody.setLinearDamping(body.mLinearDamping);
                attachedBody.setLinearVelocity(body.getLinearVelocity());
                attachedBody.setPosition(body.getPosition());
            }
            attachedBody.setAwake(true);
            updateCollisionTarget();
            connectSpring();
        }
    }

    /**
     * Runs only in attach mode, where attachPosition exists; records which axes already start
     * outside and the nearest in-bounds point.
     */
    public void updateCollisionTarget() {
        computeCollisionFlags(body.getPosition().mX, body.getPosition().mY);
        this.collidedX = isOutOfX();
        this.collidedY = isOutOfY();
        this.attachPosition.mX = clampX(body.getPosition().mX);
        this.attachPosition.mY = clampY(body.getPosition().mY);
    }

    /**
     * Needs mFixedCollisionBounds, so it is only reached after bounds were set.
     */
    public final void computeCollisionFlags(float x, float y) {
        collisionState = 0;
        if (x < mFixedCollisionBounds.left) {
            collisionState = collisionState | 1;
        } else if (x > mFixedCollisionBounds.right) {
            collisionState = collisionState | 1 << 2;
        }
        if (y < mFixedCollisionBounds.top) {
            collisionState = collisionState | 1 << 1;
        } else if (y > mFixedCollisionBounds.bottom) {
            collisionState = collisionState | 1 << 3;
        }
    }

    public final float clampX(float x) {
        if (mCollisionBounds == null || mCollisionBounds.isEmpty()) {
            return x;
        }
        if (x < mFixedCollisionBounds.left) {
            return mFixedCollisionBounds.left;
        }
        if (x > mFixedCollisionBounds.right) {
            return mFixedCollisionBounds.right;
        }
        return x;
    }

    public final float clampY(float y) {
        if (mCollisionBounds == null || mCollisionBounds.isEmpty()) {
            return y;
        }
        if (y < mFixedCollisionBounds.top) {
            return mFixedCollisionBounds.top;
        }
        if (y > mFixedCollisionBounds.bottom) {
            return mFixedCollisionBounds.bottom;
        }
        return y;
    }

    /**
     * Uses the flags from the latest computeCollisionFlags() call.
     */
    public final float reboundX(float x) {
        if ((collisionState & 1) != 0) {
            x -= (x - mFixedCollisionBounds.left) * collisionDampingRatio;
        } else if ((collisionState & 1 << 2) != 0) {
            x -= (x - mFixedCollisionBounds.right) * collisionDampingRatio;
        }
        return x;
    }

    /**
     * Before an axis collides, its spring target tracks the clamped body position; afterwards the
     * item follows the companion body, which the spring pulls toward the last clamped point. The
     * body is then moved to the shown location.
     */
    public void updateAttach() {
        dynamicItem.targetLoc.set(body.getPosition());
        if (!collidedX) {
            attachPosition.mX = this.clampX(dynamicItem.targetLoc.mX);
        } else {
            dynamicItem.targetLoc.mX = attachedBody.getPosition().mX;
        }
        if (isOutOfX()) {
            collidedX = true;
        }
        if (!collidedY) {
            attachPosition.mY = this.clampY(dynamicItem.targetLoc.mY);
        } else {
            dynamicItem.targetLoc.mY = attachedBody.getPosition().mY;
        }
        if (isOutOfY()) {
            collidedY = true;
        }
        setBodyPosition(dynamicItem.targetLoc);
    }

    @Override
    public void onRemove() {
        // super.onRemove() stops the action before the companion body is destroyed.
        super.onRemove();
        collisionState = 0;
        collidedX = false;
        collidedY = false;
        animator.destroyBody(attachedBody);
        attachedBody = null;
    }

    public final boolean isOutOfX() {
        return (collisionState & 1) != 0 ||
                (collisionState & 1 << 2) != 0;
    }

    public final boolean isOutOfY() {
        return (collisionState & 1 << 1) != 0 ||
                (collisionState & 1 << 3) != 0;
    }

    /**
     * In attach mode the companion is body B and the target is the attach point; otherwise the
     * main body is connected.
     */
    public boolean connectSpring() {
        if (spring == null) {
            attachSpring();
        }
        if (spring != null) {
            if (collisionMode == COLLISION_ATTACH) {
                spring.connectBodyB(attachedBody);
                spring.setTarget(attachPosition);
            } else {
                spring.connectBodyB(body);
            }
            return true;
        }
        return false;
    }

    /**
     * The companion moves with the body only when a spring exists.
     */
    public void setBodyPosition(Vec bodyLocation) {
        body.setPosition(bodyLocation);
        if (spring != null) {
            spring.setTarget(attachPosition);
            attachedBody.setPosition(bodyLocation);
        }
    }

    @Override
    public T applySizeChanged(float w, float h) {
        super.applySizeChanged(w, h);
        if (attachedBody != null) {
            attachedBody.setSize(body.mWidth, body.mHeight);
        }
        return (T) this;
    }

    /**
     * With bounds from 0 to 10 m, width 2 and anchor x of 1, the fixed range is 1 to 9, so the
     * item's top-left stays in 0 to 8 and its right edge reaches 10.
     */
    private void calFixedCollisionBounds() {
        if (mFixedCollisionBounds != null) {
            mFixedCollisionBounds.set(mCollisionBounds.left + body.mLocalAnchor.mX,
                    mCollisionBounds.top + body.mLocalAnchor.mY,
                    mCollisionBounds.right - (body.mWidth - body.mLocalAnchor.mX),
                    mCollisionBounds.bottom - (body.mHeight - body.mLocalAnchor.mY));
        }
    }

    /**
     * set collision bounds which will restrict the Dynamic item run in. The bounds
     * position is the dynamic item's top left corner location.
     *
     * @param bounds collision bounds, in pixels
     * @param mode   collision mode, use COLLISION_BRAKE, COLLISION_REBOUND or
     *               COLLISION_ATTACH
     */
    public T setCollisionBounds(RectF bounds, int mode) {
        // Null or empty bounds are ignored, keeping the previous bounds and mode.
        if (bounds != null && !bounds.isEmpty()) {
            if (mCollisionBounds == null) {
                mCollisionBounds = new RectF();
            }
            if (mFixedCollisionBounds == null) {
                mFixedCollisionBounds = new RectF();
            }
            mCollisionBounds.set(Config.pixelToMeter(bounds.left), Config.pixelToMeter(bounds.top),
                    Config.pixelToMeter(bounds.right), Config.pixelToMeter(bounds.bottom));
            this.collisionMode = mode;
            if (mode == COLLISION_ATTACH && springConfig == null) {
                initSpringConfig();
                attachPosition = new Vec();
            }
        }

        return (T) this;
    }

    /**
     * Sets the ratio used to pull the body back inside the bounds in
     * COLLISION_REBOUND mode. Values above 1.0 are limited to 1.0 and
     * negative values are ignored.
     *
     * @param damping see {@link #collisionDampingRatio}
     */
    public T setCollisionDampingRatio(float damping) {
        if (damping >= 0) {
            collisionDampingRatio = Math.min(damping, 1.0f);
        }
        return (T) this;
    }

    /**
     * Flags are cleared so the next start recomputes them, and the companion sleeps until then.
     */
    @Override
    public boolean stop() {
        if (attachedBody != null) {
            attachedBody.setAwake(false);
        }
        collisionState = 0;
        collidedX = false;
        collidedY = false;
        return super.stop();
    }

}
