/*
 * Writes one String into the given MutablePreferences under a string key made from the name,
 * replacing any earlier value.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SaveStringDataEdit(private val key: String, private val value: String) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[stringPreferencesKey(key)] = value
    }
}
