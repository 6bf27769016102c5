package com.solmevia.skydesign.preference.utils;

/**
 * Marks a preference whose card padding goes to its inner layout (id sky_preference_padding)
 * instead of its whole row.
 */
public interface SkyPreferencePadding {
}
