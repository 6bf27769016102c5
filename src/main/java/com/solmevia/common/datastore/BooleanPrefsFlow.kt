/*
 * Cold Boolean flow: each collect subscribes to source afresh with its own BooleanPrefsCollector
 * and emits once per upstream snapshot, including repeats of an unchanged value.
 */
package com.solmevia.common.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class BooleanPrefsFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Boolean,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BooleanPrefsCollector(collector, key, defaultValue))
    }
}
