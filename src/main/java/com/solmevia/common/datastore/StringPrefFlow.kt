/*
 * Exposes one stored String preference as a cold Flow: every collect starts a fresh collection of
 * the source Preferences flow and maps each snapshot through a StringPrefFlowCollector to the
 * stored string or the default.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringPrefFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: String
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            StringPrefFlowCollector(
                collector = collector,
                key = key,
                defaultValue = defaultValue
            )
        )
    }
}
