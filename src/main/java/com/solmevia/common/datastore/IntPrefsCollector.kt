/*
 * Maps each Preferences snapshot to the Int stored under key, or to defaultValue when that key is
 * absent, and forwards the result downstream.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class IntPrefsCollector(
    private val downstream: FlowCollector<Int>,
    private val key: String,
    private val defaultValue: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[intPreferencesKey(key)] ?: defaultValue)
    }
}
