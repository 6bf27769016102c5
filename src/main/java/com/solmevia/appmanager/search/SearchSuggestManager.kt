package com.solmevia.appmanager.search

import com.solmevia.appmanager.api.IAppManagerApi
import com.solmevia.appstoreapi.model.SuggestAppInfo
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.common.bizdata.SearchRequest
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.create

/**
 * Asks the server for apps matching a keyword and converts each result into a SuggestAppInfo,
 * keeping the server's order.
 */
object SearchSuggestManager {
    private const val TAG = "SearchSuggestManager"
    /**
     * Passed as the second argument of every SearchRequest.
     */
    private const val PAGE_LIMIT = 11

    private val iAppManagerApi: IAppManagerApi by lazy {
        FastNet.create<IAppManagerApi>()
    }

    suspend fun querySuggestAppList(keyword: String): List<SuggestAppInfo> {
        val resultList = mutableListOf<SuggestAppInfo>()
        // Only a truly empty keyword skips the network call; a keyword of spaces is still sent.
        if (keyword.isEmpty()) {
            LogAdapter.d(TAG, "keyword is isEmpty")
            return resultList
        }
        val searchRequest = SearchRequest(keyword, PAGE_LIMIT, "phone", null)
        // No exception is caught here, so network or parsing failures reach the caller.
        val response = iAppManagerApi.getSearchInfo(searchRequest)
        // A null data or appList gives an empty result.
        response.data?.appList?.forEach {
            resultList.add(
                SuggestAppInfo(
                    it.id,
                    it.iconUrl,
                    it.name,
                    it.uri,
                    it.apk?.versionCode,
                    it.apk?.versionName,
                    it.apk?.fileSize
                )
            )
        }
        return resultList
    }
}
