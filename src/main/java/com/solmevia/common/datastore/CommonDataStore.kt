package com.solmevia.common.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The common cache store (commonDataStore) of the given context.
 */
fun getCommonDataStore(context: Context): DataStore<Preferences> = context.commonDataStore
