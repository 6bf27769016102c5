/*
 * Writes one Long into the given MutablePreferences under a long key made from the name, replacing
 * any earlier value.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class SaveLongDataEdit(private val key: String, private val value: Long) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[longPreferencesKey(key)] = value
    }
}
