/*
 * Writes one Int into the given MutablePreferences under an int key made from the name, replacing
 * any earlier value.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal class SaveIntDataEdit(private val key: String, private val value: Int) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[intPreferencesKey(key)] = value
    }
}
