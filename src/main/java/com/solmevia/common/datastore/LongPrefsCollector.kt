/*
 * Maps each Preferences snapshot to the Long stored under key, or to defaultValue when that key is
 * absent, and forwards the result downstream.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LongPrefsCollector(
    private val downstream: FlowCollector<Long>,
    private val key: String,
    private val defaultValue: Long,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[longPreferencesKey(key)] ?: defaultValue)
    }
}
