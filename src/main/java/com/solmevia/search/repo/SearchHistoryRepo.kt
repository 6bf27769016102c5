/*
 * Persists the search history as one JSON-encoded string list under a single key in the common
 * preferences DataStore, reading the current snapshot and replacing the whole list on every write.
 */
package com.solmevia.search.repo

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.solmevia.common.datastore.getCommonDataStore
import com.solmevia.common.moshi.Moshior
import com.solmevia.common.util.AppUtil
import kotlinx.coroutines.flow.first

class SearchHistoryRepo {

    /**
     * Returns an empty list when nothing has been stored yet.
     */
    suspend fun readHistorySearch(): List<String> =
        getCommonDataStore(AppUtil.context).data.first()[historyDataKey]?.let { Moshior.toObj<List<String>>(it) } ?: listOf()

    suspend fun writeHistorySearch(data: List<String>) {
        getCommonDataStore(AppUtil.context).edit {
            // Overwrites the stored value, so callers pass the complete list.
            it[historyDataKey] = Moshior.toJson(data)
        }
    }

    companion object {
        private val historyDataKey = stringPreferencesKey("search.history_search_list")
    }
}
