package com.solmevia.dynamicanimator.animator;

/** Called on every frame after the action has written its values to the target. */
public interface AnimatorUpdateListener {
    void onAnimatorUpdate(Action<?> action);
}
