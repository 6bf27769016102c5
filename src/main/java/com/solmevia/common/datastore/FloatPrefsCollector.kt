/*
 * Maps each Preferences snapshot to the Float stored under key, or to defaultValue when that key
 * is absent, and forwards the result downstream.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class FloatPrefsCollector(
    private val downstream: FlowCollector<Float>,
    private val key: String,
    private val defaultValue: Float,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[floatPreferencesKey(key)] ?: defaultValue)
    }
}
