package com.solmevia.skydesign.preference.utils;

import androidx.annotation.Nullable;

/**
 * A preference that decides for itself whether its row shows the arrow. Null leaves the XML
 * setting in force.
 */
public interface SkyArrowChange {
    @Nullable
    Boolean showArrow();
}
