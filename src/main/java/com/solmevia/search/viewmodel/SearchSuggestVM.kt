/*
 * Fetches search suggestions for a keyword on the IO dispatcher and publishes them, with
 * loadedSuggestKeyword recording which keyword the shown list belongs to. Each call cancels the
 * request that is still running. A keyword equal to the loaded one keeps the current list. An
 * empty keyword, or one that fails textAudit, gives an empty list. Failures are only logged, and
 * the previous list and keyword stay in place.
 */
package com.solmevia.search.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solmevia.common.base.BaseVM
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.common.bizdata.SearchSuggestRequest
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.textAudit
import com.solmevia.search.api.ISearchApi
import com.solmevia.search.model.SearchSuggestItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SearchSuggestVM(application: Application) : BaseVM(application) {

    private val _searchSuggestData = MutableStateFlow(emptyList<SearchSuggestItem>())
    val searchSuggestData: StateFlow<List<SearchSuggestItem>> = _searchSuggestData

    private val suggestApi by lazy { FastNet.create(ISearchApi::class.java) }
    private var suggestJob: Job? = null

    /**
     * Always set together with the list in setSuggestResult, so it names the keyword the shown
     * suggestions came from.
     */
    var loadedSuggestKeyword: String = ""
        private set

    private fun setSuggestResult(suggests: List<SearchSuggestItem>, keyword: String) {
        _searchSuggestData.value = suggests
        loadedSuggestKeyword = keyword
    }

    fun loadSearchSuggest(keyword: String) {
        // The list for this keyword is already shown, so only a pending request for another
        // keyword is cancelled. For example, after typing "ab", then "abc", then "ab" again, the
        // "abc" request is dropped and the "ab" list stays.
        if (loadedSuggestKeyword == keyword) {
            suggestJob?.cancel()
            return
        }
        suggestJob?.cancel()
        // An empty keyword clears the list without a network call.
        if (keyword.isEmpty()) {
            setSuggestResult(emptyList(), keyword)
            return
        }
        // The error is logged, and neither the list nor loadedSuggestKeyword is updated. A later
        // call with the same keyword therefore still fetches.
        val exceptionHandler = CoroutineExceptionHandler { _, e ->
            LogAdapter.e("SearchSuggestVM", e, "loadSearchSuggest")
        }
        suggestJob = viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // 关键词校验不通过时不展示联想词
            if (!textAudit(keyword)) {
                setSuggestResult(emptyList(), keyword)
                return@launch
            }
            val res = suggestApi.searchSuggest(SearchSuggestRequest(keyword, "phone"))
            // When data is null, nothing is published and the keyword is not marked as loaded.
            res.data?.let {
                val suggestItems = arrayListOf<SearchSuggestItem>()
                // App items come first, then keyword items, and a null list is skipped. For
                // example, 2 apps and 3 keywords give 5 items, with the apps at positions 0 and 1.
                it.appList?.let { appInfo ->
                    suggestItems.addAll(appInfo.map {
                        SearchSuggestItem(
                            SearchSuggestItem.TYPE_APP,
                            keyword = keyword,
                            suggestApp = it
                        )
                    })
                }
                it.keywordList?.let { list ->
                    suggestItems.addAll(list.map {
                        SearchSuggestItem(
                            SearchSuggestItem.TYPE_KEYWORD,
                            keyword = keyword,
                            suggestKeyword = it
                        )
                    })
                }
                setSuggestResult(suggestItems, keyword)
            }
        }
    }
}
