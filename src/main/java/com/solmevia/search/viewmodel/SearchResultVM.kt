/*
 * Serves paged search results for the current keyword. The Pager factory builds a new
 * SearchResultRepo with whatever keyword is stored when it creates a source. cachedIn keeps the
 * loaded pages for the life of viewModelScope.
 */
package com.solmevia.search.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.solmevia.common.base.BaseVM
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.search.repo.SearchResultRepo
import kotlinx.coroutines.flow.Flow

class SearchResultVM(application: Application) : BaseVM(application) {

    private var keyword: String = ""
    /**
     * Loads 30 items per page, including the first load. The next page is requested when the view
     * comes within 5 items of the end, and placeholders are not used.
     */
    val pagingDataFlow: Flow<PagingData<AppBaseInfo>> = Pager(
        PagingConfig(
            pageSize = PAGE_LIMIT,
            initialLoadSize = PAGE_LIMIT,
            prefetchDistance = 5,
            enablePlaceholders = false
        )
    ) {
        // The keyword is read only here. A change made through changeKeyword affects only sources
        // created after it.
        SearchResultRepo(keyword)
    }.flow.cachedIn(viewModelScope)

    fun changeKeyword(keyword: String): Boolean {
        // Returns false and changes nothing when the keyword is the same, and true after storing a
        // new one.
        return if (this.keyword == keyword) {
            false
        } else {
            this.keyword = keyword
            true
        }
    }

    companion object {
        private const val PAGE_LIMIT = 30
    }
}
