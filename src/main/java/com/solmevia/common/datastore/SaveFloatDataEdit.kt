/*
 * Writes one Float into the given MutablePreferences under a float key made from the name,
 * replacing any earlier value.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal class SaveFloatDataEdit(private val key: String, private val value: Float) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[floatPreferencesKey(key)] = value
    }
}
