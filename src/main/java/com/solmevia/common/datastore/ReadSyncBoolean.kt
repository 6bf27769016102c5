/*
 * Copies a Boolean preference into the ref's element, falling back to the default when the key is
 * absent, and always returns true.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlin.jvm.internal.Ref

internal suspend fun Ref.BooleanRef.readSync(
    preferences: Preferences,
    key: String,
    defaultValue: Boolean
): Boolean {
    element = preferences[booleanPreferencesKey(key)] ?: defaultValue
    return true
}
