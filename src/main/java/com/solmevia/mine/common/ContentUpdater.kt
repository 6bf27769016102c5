/*
 * Routes text to SwitchContentArrowPreference's updateContent when applicable, otherwise sets the
 * wrapped preference's summary.
 */
package com.solmevia.mine.common

import androidx.preference.Preference

class ContentUpdater(private val preference: Preference) {

    fun updateContent(text:String){
        preference.apply {
            if(this is SwitchContentArrowPreference) this.updateContent(text) else this.summary = text
        }
    }

}
