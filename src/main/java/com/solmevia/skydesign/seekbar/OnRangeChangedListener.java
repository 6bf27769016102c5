package com.solmevia.skydesign.seekbar;

/**
 * Receives changes from a SkyRangeSeekBar. The touch start and stop callbacks default to doing
 * nothing, so implementers need only override onRangeChanged.
 */
public interface OnRangeChangedListener {

    /**
     * Called when the range of the seek bar changes.
     *
     * @param view      range seek bar
     * @param fromUser  whether the change came from the user
     */
    void onRangeChanged(SkyRangeSeekBar view, float leftValue, boolean fromUser);

    /**
     * Called when a touch gesture starts.
     *
     * @param view range seek bar
     */
    default void onStartTrackingTouch(SkyRangeSeekBar view, boolean isLeft) {
    }

    /**
     * Called when a touch gesture ends.
     *
     * @param view range seek bar
     */
    default void onStopTrackingTouch(SkyRangeSeekBar view, boolean isLeft) {
    }
}
