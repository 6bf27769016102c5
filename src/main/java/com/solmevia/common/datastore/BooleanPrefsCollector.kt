/*
 * Maps each Preferences snapshot to the Boolean stored under key, or to defaultValue when that key
 * is absent, and forwards the result to downstream.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class BooleanPrefsCollector(
    private val downstream: FlowCollector<Boolean>,
    private val key: String,
    private val defaultValue: Boolean,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A stored false is passed through as is; only a missing key falls back to defaultValue.
        downstream.emit(value[booleanPreferencesKey(key)] ?: defaultValue)
    }
}
