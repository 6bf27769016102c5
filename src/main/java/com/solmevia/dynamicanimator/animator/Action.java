/*
 * Drives a target object's properties from a physics body. Through the animator, the target maps
 * to a DynamicItem and a Body, and one or two PropertyHolders convert between the body's position
 * in meters and property values in pixels. Setup calls return the subtype T for chaining, and
 * prepare() creates the body once the animator, target and first holder are all present. attach()
 * links the action to the animator and ground. start() seeds position and velocity and registers
 * with the animator. Each update() writes the body position back into the properties, and stop()
 * zeroes velocities, restores damping and unregisters.
 */
package com.solmevia.dynamicanimator.animator;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Body;
import com.solmevia.dynamicanimator.models.Spring;

/**
 * Base of every action kind; subclasses supply getType() and may override the start, sync and stop
 * hooks to add constraints.
 */
public abstract class Action<T> {

    /**
     * Kinds returned by getType(); stop() treats ACTION_DRAG specially and toString() maps each
     * kind to a name.
     */
    public static final int ACTION_FLING = 1;
    public static final int ACTION_RESTRICT = 2;
    public static final int ACTION_DRAG = 3;
    public static final int ACTION_PRESS = 4;
    public static final int ACTION_SPRING = 5;

    public Object target;
    public DynamicItem dynamicItem;
    /**
     * Slot 0 holds the x-axis holder or the only holder, and slot 1 holds the y-axis holder or
     * null; applyProperties keeps this order by axis.
     */
    public PropertyHolder[] propertyHolders;

    public Body body;

    public Spring.Config springConfig;
    /**
     * True only while a spring made by attachSpring() is held; onRemove() destroys that spring and
     * clears the flag.
     */
    public boolean springAttached = false;

    public boolean started = false;
    public DynamicAnimator animator = null;

    public Spring spring = null;

    // 初始位置
    public Vec startValue = null;
    // 初始速度
    public Vec startVel = null;
    /**
     * When true, updateStartValue() keeps startValue instead of reading the current property
     * values.
     */
    public boolean startValueSet = false;
    /**
     * Both use -1 for unset; the custom value comes from setLinearDamping() and is applied at
     * start, and the origin value is read from the body when it is created and restored at stop.
     */
    private float mCustomLinearDamping = -1;
    private float mOriginLinearDamping = -1;

    public Runnable startTask;
    public Runnable stopTask;

    /**
     * The animator must be stored before prepare(), which needs it, and ground linking only takes
     * effect when a spring config already exists.
     */
    public final void attach(DynamicAnimator dynamicAnimator) {
        this.animator = dynamicAnimator;
        prepare();
        connectGroundWithSpring(animator.getGround());
    }

    /**
     * If the item has no positive size, it tries the View's current size; an unlaid-out View
     * reports 0, so start() then refuses to run.
     */
    private boolean isDynamicValid() {
        if (dynamicItem.width <= 0 || dynamicItem.height <= 0) {
            // try to apply view size to dynamic item
            if (target instanceof View) {
                applySizeChanged(((View) target).getWidth(), ((View) target).getHeight());
            }
        }
        return dynamicItem.width != 0 && dynamicItem.height != 0;
    }

    /**
     * Does nothing until the animator, the first holder and the target are set, and nothing once a
     * body exists, so applyTo, applyProperties and attach can each retry it safely in any order.
     */
    private void prepare() {
        if (animator != null && propertyHolders != null && propertyHolders[0] != null && body == null) {
            dynamicItem = animator.getItem(target);
            body = animator.getPropertyBody(dynamicItem, propertyHolders[0].propertyType);
            mOriginLinearDamping = body.mLinearDamping;
            onBodyCreated();
            if (Debug.isDebugMode()) {
                Log.d("DynamicAnimator", "prepare mBody =:" + body
                        + ",mDynamicItem =:" + dynamicItem
                        + ", startValue=:" + startValue);
            }
        }
    }

    /**
     * With two holders, a first holder on axis 0 keeps the order and one on axis 1 swaps it, so
     * (yHolder, xHolder) is stored as [xHolder, yHolder]; any other axis leaves the slots as they
     * were. One holder clears slot 1.
     */
    public T applyProperties(PropertyHolder... propertyHolders) {
        final int propertySize = propertyHolders.length;
        if (Debug.isDebugMode()) Debug.logD("applyProperties propertySize =:" + propertySize);
        if (this.propertyHolders == null) {
            this.propertyHolders = new PropertyHolder[2];
        }
        if (propertySize == 2) {
            final int type = propertyHolders[0].axis;
            if (type == 0) {
                this.propertyHolders[0] = propertyHolders[0];
                this.propertyHolders[1] = propertyHolders[1];
            } else if (type == 1) {
                this.propertyHolders[1] = propertyHolders[0];
                this.propertyHolders[0] = propertyHolders[1];
            }
        } else if (propertySize == 1) {
            this.propertyHolders[0] = propertyHolders[0];
            this.propertyHolders[1] = null;
        }
        prepare();
        return (T) this;
    }

    /**
     * The item keeps pixel sizes while the body gets the same size converted to meters.
     */
    public T applySizeChanged(float width, float height) {
        if (dynamicItem != null) {
            dynamicItem.setSize(width, height);
        }
        if (body != null) {
            body.setSize(Config.pixelToMeter(width), Config.pixelToMeter(height));
        }
        return (T) this;
    }

    public T applySizeChanged(int width, int height) {
        return applySizeChanged((float) width, (float) height);
    }

    public T applyTo(Object target) {
        this.target = target;
        prepare();
        return (T) this;
    }

    /**
     * Has no effect until a spring config exists; a live spring is updated as well.
     */
    public T setSpringConfig(float springFrequencyHz, float springDampingRatio) {
        if (springConfig != null) {
            springConfig.mFrequencyHz = springFrequencyHz;
            springConfig.mDampingRatio = springDampingRatio;
            if (spring != null) {
                spring.setFrequency(springFrequencyHz);
                spring.setDampingRatio(springDampingRatio);
            }
        }
        return (T) this;
    }

    /**
     * A single value sets both axes; values after the second are ignored.
     */
    public T setStartValue(float... values) {
        if (startValue == null) {
            startValue = new Vec();
        }
        if (values.length == 1) {
            startValue.mX = values[0];
            startValue.mY = values[0];
        } else {
            startValue.mX = values[0];
            startValue.mY = values[1];
        }
        startValueSet = true;
        return (T) this;
    }

    /**
     * Pixel velocity that a non-null item start velocity replaces at start.
     */
    public T setStartVel(float... values) {
        if (startVel == null) {
            startVel = new Vec();
        }
        if (values.length == 1) {
            startVel.mX = values[0];
            startVel.mY = values[0];
        } else {
            startVel.mX = values[0];
            startVel.mY = values[1];
        }
        return (T) this;
    }

    /**
     * Creates at most one spring, with its target at the body's current world center so it starts
     * at rest; returns true only when a new spring was attached.
     */
    public final boolean attachSpring() {
        if (!springAttached) {
            Spring newSpring = null;
            if (springConfig != null && body != null) {
                springConfig.mTarget.set(body.getWorldCenter());
                newSpring = animator.createSpring(springConfig);
            }
            spring = newSpring;
            if (spring != null) {
                springAttached = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: damping first, then the start value, then position, then velocity, which is
     * written after the body has been placed.
     */
    public void updateStartValue() {
        if (mCustomLinearDamping != -1) {
            body.setLinearDamping(mCustomLinearDamping);
        }

        if (!startValueSet) {
            startValue = new Vec();
            startValue.mX = propertyHolders[0].getValue(dynamicItem);
            // With only one holder, y mirrors x.
            startValue.mY = startValue.mX;
            if (propertyHolders[1] != null) {
                startValue.mY = propertyHolders[1].getValue(dynamicItem);
            }
        }
        Debug.logD("updateStartValue mStartValue =:" + startValue);

        // dynamicItem pos
        applyStartPosition();

        // dynamicItem vel
        Vec itemVel = dynamicItem.startVel;
        // The item's own velocity wins over startVel; with one holder, axis 0 or -1 takes the x
        // component and any other axis takes y, copied into both components.
        if (itemVel != null) {
            if (propertyHolders[1] == null) {
                int axis = propertyHolders[0].axis;
                if (axis == 0 || axis == -1) {
                    startVel = new Vec(itemVel.mX, itemVel.mX);
                } else {
                    startVel = new Vec(itemVel.mY, itemVel.mY);
                }
            } else {
                startVel = new Vec(itemVel);
            }
        }

        if (startVel != null) {
            Debug.logD("mStartVel =:" + startVel
                    + ",mOriginLinearDamping =:" + mOriginLinearDamping
                    + ",pixelToMeter(mStartVel.mY) =:" + Config.pixelToMeter(startVel.mY));
            // Converted from pixels to meters, since the body simulates in meters.
            body.getLinearVelocity().set(Config.pixelToMeter(startVel.mX), Config.pixelToMeter(startVel.mY));
        }
    }

    /**
     * The animated body is the spring's body B, and connectGroundWithSpring() makes the ground
     * body A; a config created after the body exists gets no body B here.
     */
    public void onBodyCreated() {
        if (springConfig != null) {
            springConfig.mBodyB = body;
        }
    }

    public abstract int getType();

    /**
     * The spring is destroyed and springAttached cleared before stop(), so stop() skips
     * disconnecting it.
     */
    public void onRemove() {
        if (Debug.isDebugMode()) Debug.logD("onRemove mIsStarted =:" + started + ",this =:" + this);
        if (springAttached) {
            animator.destroySpring(spring);
            spring = null;
            springAttached = false;
        }
        stop();
    }

    /**
     * Sync model body world center info into DynamicItem, include location.
     */
    public void syncDynamicPosition() {
        dynamicItem.targetLoc.set(body.getPosition().mX - body.getLocalAnchor().mX,
                body.getPosition().mY - body.getLocalAnchor().mY);
    }

    /**
     * Each axis is divided by its holder's valueThreshold, y using the first holder's when there is
     * no second one. updateProperties() multiplies by
     * each holder's threshold, so with a threshold of 2 the meter value is halved here and doubled
     * on the way back.
     */
    public void applyStartPosition() {
        // The start value is based on the (0f, 0f) point, so the offset
        // between it and the body's local anchor is added.
        dynamicItem.targetLoc.set(
                (Config.pixelToMeter(startValue.mX) + body.getLocalAnchor().mX) /
                propertyHolders[0].valueThreshold,
                (Config.pixelToMeter(startValue.mY) + body.getLocalAnchor().mY) /
                (propertyHolders[1] != null ? propertyHolders[1] : propertyHolders[0]).valueThreshold);
        body.setPosition(dynamicItem.targetLoc);
    }

    /**
     * Runs each frame: body to item location, then item location to properties.
     */
    public void update() {
        syncDynamicPosition();
        updateProperties();
    }

    /**
     * Converts meters back to pixels and multiplies by each holder's threshold; y is written only
     * when a second holder exists.
     */
    private void updateProperties() {
        float xPos = Config.meterToPixel(dynamicItem.targetLoc.mX);
        propertyHolders[0].setValue(dynamicItem, xPos * propertyHolders[0].valueThreshold);
        if (propertyHolders[1] != null) {
            float yPos = Config.meterToPixel(dynamicItem.targetLoc.mY);
            propertyHolders[1].setValue(dynamicItem, yPos * propertyHolders[1].valueThreshold);
        }
    }

    /**
     * Replaces any existing config with 3 Hz and a 0.4 damping ratio; attach() links the ground
     * only when this ran before it.
     */
    public final void initSpringConfig() {
        springConfig = new Spring.Config();
        springConfig.mFrequencyHz = 3.0f;
        springConfig.mDampingRatio = 0.4f;
    }

    public void connectGroundWithSpring(Body ground) {
        if (springConfig != null) {
            springConfig.mBodyA = ground;
            ground.setAwake(true);
        }
    }

    /**
     * The parameter shadows the field, so this.body is the source. With no body given, it creates
     * one copying location, type, property and size; otherwise it resizes the given one. Either
     * way it copies damping, velocity and position and leaves the body asleep.
     */
    public final Body obtainBody(String name, Body body) {
        if (body == null) {
            body = animator.createBody(this.body.mLocation,
                    this.body.getType(), this.body.getProperty(),
                    this.body.mWidth, this.body.mHeight,
                    name);
        } else {
            body.setSize(this.body.mWidth, this.body.mHeight);
        }
        body.setLinearDamping(this.body.mLinearDamping);
        body.setLinearVelocity(this.body.getLinearVelocity());
        body.setPosition(this.body.getPosition());
        body.setAwake(false);
        return body;
    }

    /**
     * Settled means both velocity components are below the steady accuracy and, with a spring, the
     * summed x plus y distance to the spring target is below it too.
     */
    public boolean isSettled() {
        final Vec vel = body.mLinearVelocity;
        if (Config.lessThanSteadyAccuracy(Math.abs(vel.mX)) &&
                Config.lessThanSteadyAccuracy(Math.abs(vel.mY))) {
            final Vec pos = body.getPosition();
            if (spring != null) {
                float dis = Math.abs(spring.getTarget().mX - pos.mX);
                dis += Math.abs(spring.getTarget().mY - pos.mY);
                return Config.lessThanSteadyAccuracy(dis);
            }
            return true;
        }
        return false;
    }

    public float getAnimatedValue() {
        // -1 marks that no holders are set.
        if (propertyHolders == null) return -1;
        return propertyHolders[0].getValue(dynamicItem);
    }

    /**
     * Matches the name against slot 0, then slot 1, and returns -1 for an empty name or no match.
     */
    public float getAnimatedValue(String name) {
        if (TextUtils.isEmpty(name) || propertyHolders == null) return -1;
        if (propertyHolders[0] != null && propertyHolders[0].name.equals(name)) {
            return propertyHolders[0].getValue(dynamicItem);
        } else if (propertyHolders[1] != null && propertyHolders[1].name.equals(name)) {
            return propertyHolders[1].getValue(dynamicItem);
        }
        return -1;
    }

    public T setLinearDamping(float linearDamping) {
        mCustomLinearDamping = linearDamping;
        return (T) this;
    }

    /**
     * Returns the custom damping if set, else the damping captured at body creation, else -1.
     */
    public float getLinearDamping() {
        if (mCustomLinearDamping != -1) {
            return mCustomLinearDamping;
        }
        return mOriginLinearDamping;
    }

    public float getSpringFrequency() {
        return springConfig != null ?
                springConfig.mFrequencyHz : -1;
    }

    public float getSpringDampingRatio() {
        return springConfig != null ?
                springConfig.mDampingRatio : -1;
    }

    /**
     * @see Runnable
     * @param startTask run when the action object start
     */
    public T withStartTask(Runnable startTask) {
        this.startTask = startTask;
        return (T) this;
    }

    /**
     * @see Runnable
     * @param stopTask run when the action object end
     */
    public T withStopTask(Runnable stopTask) {
        this.stopTask = stopTask;
        return (T) this;
    }

    /**
     * Fails if already running or the item size is zero. Start values are applied before the
     * animator is told, so its first step sees the seeded state; the flag is set before startTask
     * runs.
     */
    public boolean start() {
        if (started || !isDynamicValid()) {
            return false;
        }
        updateStartValue();
        animator.startAction(this);
        started = true;
        if (startTask != null) {
            startTask.run();
        }
        return true;
    }

    public boolean stop() {
        if (started) {
            started = false;
            // Drag actions keep the item's start velocity, and every other kind clears it so a
            // later start does not reuse it.
            if (getType() != ACTION_DRAG) {
                if (dynamicItem.startVel != null) {
                    dynamicItem.startVel.setZero();
                }
            }
            if (startVel != null) startVel.setZero();
            body.getLinearVelocity().setZero();
            if (mOriginLinearDamping != -1) {
                body.setLinearDamping(mOriginLinearDamping);
            }
            // The spring stays allocated for a later start; only its body B is released.
            if (springAttached) {
                spring.disconnectBodyB();
            }
            animator.stopAction(this);
            if (stopTask != null) {
                stopTask.run();
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        final int type = getType();
        final String action = type == ACTION_FLING ? "Fling" :
                type == ACTION_RESTRICT ? "Restrict" :
                        type == ACTION_SPRING ? "Spring" :
                                type == ACTION_DRAG ? "Drag" :
                                        type == ACTION_PRESS ? "Press" : "undefine";
        return "Action{ type=" + action + ", mTarget =:" + target + ", mBody =:" + body +  '}' + '@' + hashCode();
    }

}
