/*
 * Static helpers that write display hints for a preference as strings into its extras Bundle under
 * the sky* keys. After writing, each helper calls notifyDependencyChange on the parent group with
 * that group's current shouldDisableDependents value. The private constructor keeps the class from
 * being instantiated.
 */
package com.solmevia.skydesign.preference;

import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

public class SkyPreferenceUtils {

    /**
     * Keys into Preference.getExtras(). The helpers below write only the arrow and title-color
     * keys, each as a String.
     */
    public static final String METADATA_POS_TYPE = "skyPosType";

    public static final String METADATA_TITLE_COLOR = "skyTitleColor";

    public static final String METADATA_ICON_MAX_WIDTH = "skyIconMaxWidth";

    public static final String METADATA_ICON_MAX_HEIGHT = "skyIconMaxHeight";

    public static final String METADATA_SHOW_ARROW = "skyShowArrow";


    private SkyPreferenceUtils() {

    }

    /**
     * Set true to show arrow of the preference.
     */
    public static void showPreferenceArrow(@Nullable Preference preference, boolean isShow) {
        if (preference != null) {
            Bundle metadata = preference.getExtras();
            // Stored as the string "1" or "0", not as a boolean, so readers must compare strings.
            metadata.putString(SkyPreferenceUtils.METADATA_SHOW_ARROW, isShow ? "1" : "0");
            PreferenceGroup preferenceGroup = preference.getParent();
            if (preferenceGroup != null) {
                // A preference with no parent only gets its extras updated. Otherwise the group
                // notifies its dependents, passing its own current disable state.
                preferenceGroup.notifyDependencyChange(preferenceGroup.shouldDisableDependents());
            }
        }
    }

    /**
     * Set the color of the title of the preference.
     */
    public static void setPreferenceTitleColor(@Nullable Preference preference,
                                               @ColorInt int color) {
        if (preference != null) {
            Bundle metadata = preference.getExtras();
            // The int is written as its decimal string. For example, opaque red 0xFFFF0000 becomes
            // "-65536", because ARGB ints with a high alpha are negative.
            metadata.putString(SkyPreferenceUtils.METADATA_TITLE_COLOR, color + "");
            PreferenceGroup preferenceGroup = preference.getParent();
            if (preferenceGroup != null) {
                preferenceGroup.notifyDependencyChange(
                        preferenceGroup.shouldDisableDependents());
            }
        }
    }
}
