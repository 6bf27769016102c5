/*
 * Two top-level Preferences DataStore delegates on Context, named common_cache and settings.
 */
package com.solmevia.common.datastore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * 通用缓存
 */
val Context.commonDataStore by preferencesDataStore(name = "common_cache")

val Context.settingsDataStore by preferencesDataStore(name ="settings")
