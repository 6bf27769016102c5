/*
 * Copies a Float preference into the ref's element, using the default when the key is absent; the
 * result is always true.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlin.jvm.internal.Ref

internal suspend fun Ref.FloatRef.readSync(
    preferences: Preferences,
    key: String,
    defaultValue: Float
): Boolean {
    element = preferences[floatPreferencesKey(key)] ?: defaultValue
    return true
}
