/*
 * Exposes one stored Long preference as a cold Flow: every collect starts a fresh collection of
 * the source Preferences flow and hands each snapshot to a LongPrefsCollector built from the key
 * and default.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LongPrefFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Long
) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(
            LongPrefsCollector(
                downstream = collector,
                key = key,
                defaultValue = defaultValue
            )
        )
    }
}
