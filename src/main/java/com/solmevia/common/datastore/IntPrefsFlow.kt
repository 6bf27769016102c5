/*
 * Cold Int flow: each collect subscribes to source afresh with a new IntPrefsCollector and emits
 * once per upstream snapshot, even when the value is unchanged.
 */
package com.solmevia.common.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class IntPrefsFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Int,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(IntPrefsCollector(collector, key, defaultValue))
    }
}
