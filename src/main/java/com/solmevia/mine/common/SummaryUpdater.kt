/*
 * Sends summary text to RightArrowSummaryReference's own right-hand view when the preference is
 * one, and to the standard summary otherwise.
 */
package com.solmevia.mine.common

import androidx.preference.Preference

class SummaryUpdater(private val preference: Preference) {

    fun updateSummary(text: String) {
        if (preference is RightArrowSummaryReference) {
            preference.updateSummery(text)
        } else {
            preference.summary = text
        }
    }
}
