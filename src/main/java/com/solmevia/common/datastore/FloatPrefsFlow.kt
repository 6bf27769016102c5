/*
 * Cold Float flow: each collect subscribes to source afresh with a new FloatPrefsCollector and
 * emits once per upstream snapshot, even when the value is unchanged.
 */
package com.solmevia.common.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class FloatPrefsFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Float,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect(FloatPrefsCollector(collector, key, defaultValue))
    }
}
