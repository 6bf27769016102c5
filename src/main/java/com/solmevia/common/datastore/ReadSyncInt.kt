/*
 * Copies an Int preference into the ref's element, or the default when absent (missing key,
 * default 0 gives 0); always returns true.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlin.jvm.internal.Ref

internal suspend fun Ref.IntRef.readSync(
    preferences: Preferences,
    key: String,
    defaultValue: Int
): Boolean {
    element = preferences[intPreferencesKey(key)] ?: defaultValue
    return true
}
