/*
 * A single search suggestion, with type set to TYPE_APP or TYPE_KEYWORD and an optional app or
 * keyword payload.
 */
package com.solmevia.search.model

import com.solmevia.common.bizdata.AppBaseInfo

data class SearchSuggestItem(
    val type: Int,
    val keyword: String,
    val suggestApp: AppBaseInfo? = null,
    val suggestKeyword: String? = null
) {
    companion object {
        const val TYPE_APP = 0
        const val TYPE_KEYWORD = 1
    }
}
