package com.solmevia.dynamicanimator.animator;

/** Start, end and cancel of an action; implementors override the ones they need. */
public interface AnimatorListener {
    default void onAnimatorStart(Action<?> action) {
    }

    default void onAnimatorEnd(Action<?> action) {
    }

    default void onAnimatorCancel(Action<?> action) {
    }
}
