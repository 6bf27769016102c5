/*
 * Models one rectangular body for the animator's physics: its position, size, velocity,
 * accumulated force, mass and damping. The constructor stores type, property, location and size,
 * then derives mass and damping from the area and the center offsets from the size, so these
 * values depend on that order. World.step integrates the world center, which is the location plus
 * half the size, and synchronizeTransform then rebuilds the location from it. Bodies chain into a
 * doubly linked list through mNext and mPrev, which World maintains.
 */
package com.solmevia.dynamicanimator.models;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Vec;

public class Body
{
    // This should not change after construction!
    public static final int BODY_STATIC = 0;
    public static final int BODY_DYNAMIC = 1;

    public int mType; // body type, optional #BODY_STATIC #BODY_DYNAMIC
    public int mProperty; // body property

    // Velocity/acceleration/Kinetic energy
    public final Vec mLinearVelocity;

    public final Vec mForce; // Remember to clear force every physics turn.
    public float mMass;
    public float mInvMass;

    public float mLinearDamping;

    public final Vec mLocation; // local

    public final Vec mLocalCenter; // center - mPos = bias. bias of center - pos. x, y
    public final Vec mWorldCenter; // World center of bounding rect

    public float mWidth; // cuz size would change.
    public float mHeight;

    public final Vec mLocalAnchor;    // Center bias vec

    // bodies' spring link
    public Spring mSpring;

    // Asleep
    public boolean mIsAwake;

    public Body mNext;
    public Body mPrev;
    private String mTag;

    /**
     * resetMassData must run after mWidth and mHeight are set because mass is their product, and
     * updateLocalCenter must run after mLocation is set because the world center is built from it.
     */
    public Body(Vec location, int type, int property, float width, float height)
    {
        mForce = new Vec();
        mLinearVelocity = new Vec();
        mLocalCenter = new Vec();
        mWorldCenter = new Vec();

        mLocalAnchor = new Vec();
        mLocation = new Vec();

        mIsAwake = false;
        mTag = "";

        // set data
        setType(type);
        setProperty(property);

        mLocation.set(location);

        mWidth = width;
        mHeight = height;

        resetMassData();

        updateLocalCenter();

        mPrev = null;
        mNext = null;
    }



    // Apply a force at the center of mass.
    public final void applyForceToCenter(final Vec force)
    {
        // Only dynamic bodies accumulate force; World.step folds mForce into the velocity and then
        // zeroes it, so forces added between steps sum up for a single step.
        if (this.mType != Body.BODY_DYNAMIC)
        {
            return;
        }

        this.mForce.addLocal(force);
    }

    /**
     * These getters return the body's own Vec, so changing the result changes the body.
     */
    public final Vec getLinearVelocity()
    {
        return this.mLinearVelocity;
    }

    public final Vec getLocalAnchor()
    {
        return this.mLocalAnchor;
    }

    public final Vec getPosition()
    {
        return this.mLocation;
    }

    public int getProperty()
    {
        return mProperty;
    }

    public int getType()
    {
        return mType;
    }

    public final Vec getWorldCenter()
    {
        return this.mWorldCenter;
    }

    //----------------- Mutator functions---------------------------

    public void setAwake(boolean dIsAwake)
    {
        mIsAwake = dIsAwake;
    }

    private final void resetMassData()
    {
        // reset params
        if (this.mType == BODY_STATIC)
        {
            // Static bodies get mass 1 and no damping; World.step skips them, so these values are
            // not used there.
            setMass(1.0f); // temp and cut off static body.
            setLinearDamping(0.0f);
            return ;
        }

        // simple support: mass is the area.
        float mass;
        // Example: a 4 by 2 dynamic body gets mass 8 and inverse mass 0.125.
        mass = mWidth * mHeight;

        setMass(mass);
        setLinearDamping(Config.calculateLinearDampingByMass(mMass));

    }

    private void updateLocalCenter() {
        // Example: width 4 and height 2 at location (10, 10) give local center (2, 1) and world
        // center (12, 11).
        this.mLocalCenter.set(mWidth * 0.5f, mHeight * 0.5f);
        mWorldCenter.set(this.mLocation).addLocal(mLocalCenter);
    }

    public final void setLocalAnchor(float x, float y)
    {
        this.mLocalAnchor.set(Config.pixelToMeter(x), Config.pixelToMeter(y));
    }

    public final void setLinearDamping(float dDamping)
    {
        this.mLinearDamping = dDamping;
    }

    public final void setLinearVelocity(final Vec vel)
    {
        if (mType == Body.BODY_STATIC)
        {
            return;
        }

        this.mLinearVelocity.set(vel);
    }

    // local position. view position
    public final void setPosition(final Vec newPos)
    {
        mLocation.set(newPos);

        // Uses the current mLocalCenter, so the world center stays offset by half the size
        // recorded at the last center update.
        mWorldCenter.set(newPos).addLocal(mLocalCenter);
    }

    final private void setMass(float dMass)
    {
        // mass is clamped to at least 1
        this.mMass = dMass < 1 ? 1 : dMass;
        // The clamp keeps the inverse mass at most 1 and avoids dividing by zero; a 0.5 by 0.5
        // body with area 0.25 gets mass 1 and inverse mass 1.
        this.mInvMass = 1 / this.mMass;
    }

    public void setProperty(int dProperty)
    {
        this.mProperty = dProperty;
    }

    private void setType(int dType)
    {
        this.mType = dType;
    }

    public void setSize(float width, float height) {
        mWidth = width;
        mHeight = height;
        // reset mass
        resetMassData();

        // reset local center
        if (mProperty == 1)
        {
            // The offsets are recomputed only when mProperty is 1; for any other property
            // mLocalCenter and mWorldCenter keep the values from the previous size.
            updateLocalCenter();
        }
    }

    public void setTag(String dTag) {
        mTag = dTag;
    }

    public final void synchronizeTransform() {
        // Inverse of updateLocalCenter: after World.step moves mWorldCenter, the location is
        // recovered as world center minus local center.
        mLocation.set(mWorldCenter.mX - mLocalCenter.mX, mWorldCenter.mY - mLocalCenter.mY);
    }

    @Override
    public String toString() {
        return "Body{ mTag=" + mTag + ", mType=" + mType + ", mProperty=" + mProperty + ", mLinearVelocity=" + mLinearVelocity + ", mLinearDamping=" + mLinearDamping + ", mPosition=" + mLocation + ", mLocalAnchor=" + mLocalAnchor + ",mMass =:" + mMass + "'}" +
                "@" + hashCode();
    }

}
