/*
 * Pages app search results for one fixed keyword through the search API. Keys pair the server's
 * contextData cursor with its offset. A null key marks the first load, the only one that runs the
 * text audit and reports the search track. Each loaded page is passed to the exposure reporter.
 */
package com.solmevia.search.repo

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult.Error
import androidx.paging.PagingSource.LoadResult.Page
import androidx.paging.PagingState
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.bizdata.SearchRequest
import com.solmevia.common.net.FastNet
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.textAudit
import com.solmevia.search.api.ISearchApi

class SearchResultRepo(private val keyword: String):
    PagingSource<Pair<String, Int>, AppBaseInfo>() {

    private val searchApi: ISearchApi by lazy { FastNet.create(ISearchApi::class.java) }

    /**
     * Returning null restarts a refresh from the first page, so the audit and tracking run again.
     */
    override fun getRefreshKey(state: PagingState<Pair<String, Int>, AppBaseInfo>): Pair<String, Int>? =
        null

    override suspend fun load(params: LoadParams<Pair<String, Int>>): LoadResult<Pair<String, Int>, AppBaseInfo> {
        // An empty keyword, or a first load failing textAudit, returns an empty page with no keys,
        // so paging stops without a request.
        if (keyword.isEmpty()) return Page(data = emptyList(), null, null)
        if (params.key == null && !textAudit(keyword)) return Page(data = emptyList(), null,
            null
        )

        if (params.key == null) TrackManager.reportTrack("0x5403000a", hashMapOf(
            "search_keyword" to keyword))

        return try {
            val response = searchApi.search(SearchRequest(
                keyword = keyword,
                limit = params.loadSize,
                deviceCategory = "phone",
                contextData = params.key?.first,
                offset = params.key?.second
            ))
            val data = response.data
            val dataList = data?.appList ?: emptyList()
            val contextData = data?.contextData
            // A next key exists only when apps came back and contextData is non-empty. For
            // example, 20 apps with cursor "c" and offset 40 give ("c", 40), while a missing
            // offset becomes 0.
            val key = if (dataList.isNotEmpty() && contextData != null && contextData.isNotEmpty()) {
                contextData to (data?.offset ?: 0)
            } else null
            AppEventReporter.exposure(dataList, false)
            Page(data = dataList, prevKey = null, nextKey = key)
        } catch (e: Exception) {
            // Any exception from the request becomes LoadResult.Error rather than propagating out
            // of load.
            Error(e)
        }
    }
}
