/*
 * Turns an I/O failure while reading preferences into one emitted empty Preferences after printing
 * its stack trace; any other throwable is rethrown unchanged.
 */
package com.solmevia.common.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyOnIoError(e: Throwable) {
    if (e is IOException) {
        e.printStackTrace()
        emit(emptyPreferences())
    } else {
        throw e
    }
}
