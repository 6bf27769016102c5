/*
 * Copies a String preference into the ref's element, falling back to the default when the key is
 * absent, and always returns true.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref

internal suspend fun Ref.ObjectRef<String>.readSync(
    preferences: Preferences,
    key: String,
    defaultValue: String
): Boolean {
    element = preferences[stringPreferencesKey(key)] ?: defaultValue
    return true
}
