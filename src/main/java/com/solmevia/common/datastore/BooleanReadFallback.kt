/*
 * Rethrows any exception that is not an IOException. An IOException is printed and replaced by an
 * empty Preferences, in which every key lookup misses.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Preferences>.emitEmptyOnIOException(e: Throwable) {
    if (e !is IOException) throw e
    e.printStackTrace()
    emit(emptyPreferences())
}
