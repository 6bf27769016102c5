/*
 * Adapts a String collector so it can receive Preferences snapshots, forwarding the string stored
 * under the key for each one.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class StringPrefFlowCollector(
    private val collector: FlowCollector<String>,
    private val key: String,
    private val defaultValue: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Every snapshot, an empty one included, yields exactly one downstream emission; a missing
        // key emits the default.
        collector.emit(value[stringPreferencesKey(key)] ?: defaultValue)
    }
}
