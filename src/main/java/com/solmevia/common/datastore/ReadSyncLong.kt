/*
 * Copies a Long preference into the ref's element, using the default when the key is absent; the
 * result is always true.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlin.jvm.internal.Ref

internal suspend fun Ref.LongRef.readSync(
    preferences: Preferences,
    key: String,
    defaultValue: Long
): Boolean {
    element = preferences[longPreferencesKey(key)] ?: defaultValue
    return true
}
