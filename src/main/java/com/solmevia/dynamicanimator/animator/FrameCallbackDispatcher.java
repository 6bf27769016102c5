/*
 * Routes a Choreographer frame callback to one of two receivers chosen by kind: kind 0 sends the
 * frame time to ChoreographerCompat.dispatchFrame, and any other kind passes the continuation and
 * frame time to a kotlinx coroutines Android helper.
 */
package com.solmevia.dynamicanimator.animator;

import android.view.Choreographer;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerDispatcherKt;

public final class FrameCallbackDispatcher implements Choreographer.FrameCallback {

  // 0: target is a ChoreographerCompat; otherwise a CancellableContinuation.
  public final int kind;
  public final Object target;

  public FrameCallbackDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void doFrame(long frameTimeNanos) {
    switch (kind) {
      case 0:
        ChoreographerCompat.dispatchFrame((ChoreographerCompat) target, frameTimeNanos);
        break;
      // Every nonzero kind lands here, so the cast throws ClassCastException unless target really
      // is a CancellableContinuation.
      default:
        HandlerDispatcherKt.a((CancellableContinuation) target, frameTimeNanos);
    }
  }
}
