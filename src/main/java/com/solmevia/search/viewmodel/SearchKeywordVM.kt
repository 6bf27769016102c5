/*
 * Holds a suggested keyword and a search keyword as two StateFlows that both start empty. They are
 * set through the setters and read as read-only flows through the getters.
 */
package com.solmevia.search.viewmodel

import android.app.Application
import com.solmevia.common.base.BaseVM
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 分享给其他页面的VM
 */
class SearchKeywordVM(application: Application) : BaseVM(application) {

    private val _suggestKeyword = MutableStateFlow("")
    private val suggestKeyword: StateFlow<String> = _suggestKeyword

    private val _searchKeyword = MutableStateFlow("")
    private val searchKeyword: StateFlow<String> = _searchKeyword

    fun getSuggestKeyword(): StateFlow<String> = suggestKeyword

    fun getSearchKeyword(): StateFlow<String> = searchKeyword

    /**
     * StateFlow skips a value equal to the current one, so setting the same keyword again emits
     * nothing.
     */
    fun setSuggestKeyword(keyword: String) {
        _suggestKeyword.value = keyword
    }

    fun setSearchKeyword(keyword: String) {
        _searchKeyword.value = keyword
    }
}
