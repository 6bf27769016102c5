package com.solmevia.skydesign.preference.utils;

/**
 * Marks a preference group whose children are merged into the parent's card instead of forming a
 * card of their own.
 */
public interface SkyPreferenceGroupMerged {
}
