/*
 * Keeps at most one Choreographer frame callback pending: scheduleNextFrame posts only when none
 * is pending, and the flag clears when the frame runs or is removed. Each scheduled frame reaches
 * the callback once, so an animation keeps running by scheduling again from doFrame.
 */
package com.solmevia.dynamicanimator.animator;

import android.view.Choreographer;

/**
 * Asks the display's Choreographer for one frame at a time and hands each frame to the callback.
 */
public class ChoreographerCompat {

    public interface AnimationFrameCallback {
        void doFrame(long frameTimeNanos);
    }

    private AnimationFrameCallback mCallback;
    private boolean mFrameScheduled;
    private final Choreographer mChoreographer = Choreographer.getInstance();
    private final Choreographer.FrameCallback mFrameCallback = frameTimeNanos -> {
        // Cleared before the callback runs so doFrame can schedule the following frame.
        mFrameScheduled = false;
        if (mCallback != null) {
            mCallback.doFrame(frameTimeNanos);
        }
    };

    public void setFrameCallback(AnimationFrameCallback callback) {
        mCallback = callback;
    }

    public void scheduleNextFrame() {
        if (!mFrameScheduled) {
            mFrameScheduled = true;
            mChoreographer.postFrameCallback(mFrameCallback);
        }
    }

    public void unScheduleNextFrame() {
        mChoreographer.removeFrameCallback(mFrameCallback);
        mFrameScheduled = false;
    }
}
