/*
 * Writes one Boolean into the given MutablePreferences under a boolean key made from the name,
 * replacing any earlier value.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class SaveBooleanDataEdit(private val key: String, private val value: Boolean) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[booleanPreferencesKey(key)] = value
    }
}
