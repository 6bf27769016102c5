/*
 * Wraps the market API's calls for categories, topics, comments, the discovery page and the app
 * wall. The suspend methods build an IMarketApi client through FastNet and return its BaseResponse
 * directly, so callers choose the coroutine and handle thrown errors. getAppDetail instead
 * launches in viewModelScope, reports progress and outcome through optional callbacks, and on
 * success also publishes the AppInfo on appInfo.
 */
package com.solmevia.market.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solmevia.common.base.BaseVM
import com.solmevia.common.bean.BaseResponse
import com.solmevia.common.bean.LoadingChunk
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.net.FastNet
import com.solmevia.market.api.IMarketApi
import com.solmevia.market.bean.AllTopicList
import com.solmevia.market.bean.AppWallList
import com.solmevia.market.bean.CommentList
import com.solmevia.market.bean.DiscoveryPageInfo
import com.solmevia.market.bean.MainClassifyList
import com.solmevia.market.bean.ThirdClassifyList
import com.solmevia.market.bean.TopicDetail
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ClassifyViewModel(application: Application) : BaseVM(application) {
    /**
     * Default SharedFlow has no replay, so an AppInfo emitted while nobody collects is dropped and
     * late collectors never see it.
     */
    private val _appInfo = MutableSharedFlow<AppInfo>()
    val appInfo: SharedFlow<AppInfo> = _appInfo.asSharedFlow()

    /**
     * The caller's softType is sent as the single "soft_type" request parameter.
     */
    suspend fun getAllClassify(softType: String): BaseResponse<MainClassifyList> =
        FastNet.create(IMarketApi::class.java).getAllCategory(
            hashMapOf(
                "soft_type" to softType
            )
        )

    suspend fun getAllTopicList(map: Map<String, Any>): BaseResponse<AllTopicList> =
        FastNet.create(IMarketApi::class.java).getAllTopicList(map)
    suspend fun getThirdClassifyList(map: Map<String, Any>): BaseResponse<ThirdClassifyList> =
        FastNet.create(IMarketApi::class.java).getThirdClassifyList(map)

    fun getAppDetail(
        uri: String,
        loadingChunk: (LoadingChunk.() -> Unit)? = null,
        onSuccess: (BaseResponse<*>.() -> Unit)? = null,
        onError: (BaseResponse<*>?.() -> Unit)? = null
    ) {
        // The loading builder is applied once up front, so its show and dismiss lambdas are fixed
        // before the request starts.
        val chunk = loadingChunk?.let {
            LoadingChunk().apply(it)
        }
        viewModelScope.launch {
            flow {
                delay(50)
                // flowOn(Dispatchers.IO) just below moves this request and the delay off the
                // caller's dispatcher.
                emit(FastNet.create(IMarketApi::class.java).getAppDetailInfo(
                    hashMapOf(
                        "uri" to uri
                    )
                ))
            }.flowOn(Dispatchers.IO)
                .onStart {
                    chunk?.showLoading?.invoke()
                }
                .onCompletion {
                    // onCompletion runs on success and on failure, so the loading UI is dismissed
                    // either way.
                    chunk?.dismissLoading?.invoke()
                }
                .catch {
                    // Only exceptions from the request, onStart or onCompletion reach here; those
                    // thrown inside collect are not caught by this operator.
                    SkyLog.e("SkyNetError", it.localizedMessage ?: it.toString())
                    onError?.invoke(null)
                }
                .flowOn(Dispatchers.Main)
                .collect {
                    // A null response and a response whose data is null both go to onError, but
                    // only the latter passes the response itself.
                    if (it == null) {
                        onError?.invoke(null)
                    } else if (it.data != null) {
                        onSuccess?.invoke(it)
                        // onSuccess runs before the emit, and the emit suspends until current
                        // appInfo collectors receive the value.
                        _appInfo.emit(it.data!!)
                    } else {
                        onError?.invoke(it)
                    }
                }
        }

    }
    suspend fun submitComment(map: Map<String, Any?>): BaseResponse<Any> =
        FastNet.create(IMarketApi::class.java).submitComment(map)
    suspend fun getCommentList(map: Map<String, Any?>): BaseResponse<CommentList> =
        FastNet.create(IMarketApi::class.java).getCommentList(map)
    suspend fun getDiscoveryPageInfo(): BaseResponse<DiscoveryPageInfo> =
        FastNet.create(IMarketApi::class.java).getDiscoveryPageInfo()
    suspend fun getSpecialTopicList(map: Map<String, Any>): BaseResponse<TopicDetail> =
        FastNet.create(IMarketApi::class.java).getSpecialTopicList(map)
    /**
     * The flag is sent as the "only_version_code" parameter.
     */
    suspend fun getAppWallInfo(onlyGetVersion: Boolean): BaseResponse<AppWallList> =
        FastNet.create(IMarketApi::class.java).getAppWallInfo(
            hashMapOf(
                "only_version_code" to onlyGetVersion
            )
        )
}
