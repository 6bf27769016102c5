/*
 * Holds the bodies and springs of one simulation in two doubly linked lists, pushing each new
 * element at the head and keeping counts alongside. buildBody and createSpring insert, and
 * destroyBody and destroySpring unlink. step advances every awake dynamic body by one time step:
 * force into velocity, then damping, then spring velocity solving, then position from velocity,
 * after which the body's location is synchronized and its force cleared.
 */
package com.solmevia.dynamicanimator.models;

import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;

public class World
{
    /**
     * Set by the constructor, and the default constructor passes a zero vector; getGlobalVec
     * returns it as is.
     */
    private final Vec mGlobalVec;

    private Body mBodyList; // link list. easy to maintain
    private Spring mSpringList;

    private int mBodyCount;
    private int mSpringCount;

    /**
     * Loop counter for the spring velocity iterations in step, kept as a field.
     */
    private int mVelSolveIndex = 0;

    public World() {
        this(new Vec());
    }

    public World(final Vec vGravity)
    {
        mGlobalVec = vGravity;

        mBodyList = null;
        mSpringList = null;

        mBodyCount = 0;
        mSpringCount = 0;
    }

    //------------------------------------
    public Body buildBody(final Vec pos, int type, int property, float width, float height, String tag) {
        Body newBody = new Body(pos, type, property, width, height);

        newBody.setTag(tag);

        // insert link list
        newBody.mPrev = null;
        // Head insertion makes the new body the first element, so dumpBodyList and step visit
        // bodies newest first.
        newBody.mNext = mBodyList;

        if (mBodyList != null)
        {
            mBodyList.mPrev = newBody;
        }

        mBodyList = newBody;
        ++mBodyCount;

        if (Debug.isDebugMode())
        {
            dumpBodyList();
        }

        return newBody;
    }

    // returns null if the spring could not be created
    public Spring createSpring(Spring.Config config) {
        // Spring.create can return null, in which case nothing is linked and the count is
        // unchanged.
        Spring spring = Spring.create(this, config);
        if (spring == null)
        {
            return null;
        }

        // add spring to link list header

        spring.mPrev = null;
        spring.mNext = mSpringList;

        if (mSpringList != null)
        {
            mSpringList.mPrev = spring;
        }

        mSpringList = spring;
        ++mSpringCount;

        return spring;
    }

    public void destroyBody(Body body) {
        // The removed body's own mPrev and mNext are left as they are; only its neighbours and the
        // head are relinked.
        if (mBodyCount <= 0)
        {
            return;
        }

        if (body == null)
        {
            return;
        }

        // Remove from the world list if list exists
        if (body.mPrev != null)
        {
            body.mPrev.mNext = body.mNext;
        }

        if (body.mNext != null)
        {
            body.mNext.mPrev = body.mPrev;
        }

        // When the head is removed, the next body becomes the new head, or null when the list
        // becomes empty.
        if (body == mBodyList)
        {
            mBodyList = body.mNext;
        }

        --mBodyCount;
    }

    public void destroySpring(Spring spring) {
        if (mSpringCount <= 0)
        {
            return;
        }

        if (spring == null)
        {
            return;
        }

        // Remove from the world list;
        if (spring.mPrev != null)
        {
            spring.mPrev.mNext = spring.mNext;
        }

        if (spring.mNext != null)
        {
            spring.mNext.mPrev = spring.mPrev;
        }

        if (spring == mSpringList)
        {
            mSpringList = spring.mNext;
        }

        // After unlinking, the spring is also detached from its second body through
        // disconnectBodyB.
        spring.disconnectBodyB();

        --mSpringCount;
    }

    public void dumpBodyList() {
        for (Body body = mBodyList; body != null; body = body.mNext)
        {
            Debug.logD("world has body: " + body);
        }
    }

    //-------------------------------------

    public Vec getGlobalVec()
    {
        return this.mGlobalVec;
    }

    public void step(float dt)
    {
        // Integrate velocity
        for (Body body = mBodyList; body != null; body = body.mNext)
        {
            // Skipped bodies keep their accumulated force, since the clearing at the end of the
            // loop is not reached for them.
            if (body.mIsAwake == false || body.getType() == Body.BODY_STATIC)
            {
                continue;
            }

            // v aliases the body's velocity, so the updates below change it in place; mulLocal
            // also scales mForce in place before it is zeroed at the end. Drag divides by 1 +
            // damping * dt: damping 2 and dt 0.5 halve the velocity.
            final Vec v = body.mLinearVelocity;

            // Acceleration due to gravity or body force.
            v.addLocal(body.mForce.mulLocal(body.mInvMass).mulLocal(dt));

            // Drag
            v.mulLocal(1.0f / (1.0f + body.mLinearDamping * dt));

            if (body.mSpring != null) {
                // initVelocity prepares the spring for this body and time step before the four
                // solveVelocity passes adjust the velocity that the position update then uses.
                body.mSpring.initVelocity(body, dt);

                // iterate the velocity solver four times
                for (mVelSolveIndex = 0; mVelSolveIndex < 4; ++mVelSolveIndex)
                {
                    body.mSpring.solveVelocity(body);
                }
            }

            // Position
            body.mWorldCenter.mX += v.mX * dt;
            // y
            body.mWorldCenter.mY += v.mY * dt;

            // Velocity is updated before position, so the new velocity moves the world center;
            // synchronizeTransform then derives mLocation from it.
            body.synchronizeTransform();

            // Clear the forces
            body.mForce.setZero();
        }
    }
}
