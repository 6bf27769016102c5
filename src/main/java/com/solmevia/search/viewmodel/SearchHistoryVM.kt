/*
 * Keeps the user's search keywords, newest first, and publishes them as a StateFlow. The list is
 * read from SearchHistoryRepo on the IO dispatcher when the VM is created. Clearing and saving
 * both wait for that read to finish before they change the list, then write the new list back
 * through the repo.
 */
package com.solmevia.search.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solmevia.common.base.BaseVM
import com.solmevia.search.repo.SearchHistoryRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 搜索历史缓存
 */
class SearchHistoryVM(application: Application) : BaseVM(application) {

    private val _searchHistoryData = MutableStateFlow<List<String>>(emptyList())
    val searchHistoryData: StateFlow<List<String>> = _searchHistoryData

    private val searchHistoryRepo = SearchHistoryRepo()
    private val historyMutex = Mutex()
    /**
     * Starts when the VM is constructed. The join() calls below stop a late read from overwriting
     * a change made before the load finished.
     */
    private val initJob: Job = viewModelScope.launch(Dispatchers.IO) {
        _searchHistoryData.value = searchHistoryRepo.readHistorySearch()
    }

    fun clearSearchHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            initJob.join()
            _searchHistoryData.value = emptyList()
            searchHistoryRepo.writeHistorySearch(_searchHistoryData.value)
        }
    }

    fun saveSearchHistory(keyword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            initJob.join()
            // The mutex makes each read-modify-write run one at a time, so two saves running
            // together both keep their keyword.
            historyMutex.withLock {
                // Any earlier copy of the keyword is removed and the keyword is put in front, then
                // the list is cut to 10. For example, [a, b, c] saved with b becomes [b, a, c].
                // With ten entries and a new keyword, the oldest entry is dropped.
                _searchHistoryData.value = _searchHistoryData.value.toMutableList().apply {
                    removeIf { it == keyword }
                    add(0, keyword)
                }.take(MAX_SEARCH_HISTORY_COUNT)
                searchHistoryRepo.writeHistorySearch(_searchHistoryData.value)
            }
        }
    }

    companion object {
        private const val MAX_SEARCH_HISTORY_COUNT = 10
    }
}
