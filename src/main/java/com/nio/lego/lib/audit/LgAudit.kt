/*
 * Sends moderation requests for text and image URLs through a network provider that is registered
 * under a fixed key when the object is first used. Each callback method builds a parameter map
 * from the biz type, content type and optional content, then launches a coroutine in the given
 * scope. That coroutine calls the single or batch endpoint and reports through the listener:
 * response data on success, and a message on a non-success response or on any thrown error. The
 * Flow overload wraps the single-request callback so that it emits one result or is cancelled on
 * failure.
 */
package com.nio.lego.lib.audit

import com.nio.lego.lib.audit.bean.AuditBean
import com.nio.lego.lib.audit.data.AuditApi
import com.nio.lego.lib.audit.env.HostConstants
import com.nio.lego.lib.audit.listener.AuditBatchListener
import com.nio.lego.lib.audit.listener.AuditListener
import com.nio.lego.lib.audit.network.AuditNetWorkFactory
import com.nio.lego.lib.core.network.LgNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

object LgAudit {

    private const val LG_NETWORK_AUDIT_KEY = "lg_network_audit_key"

    /**
     * Runs once, on first access to the object, so every request below finds its provider under
     * LG_NETWORK_AUDIT_KEY; the host is read from HostConstants at that moment.
     */
    init {
        LgNetwork.registerProvider(
            LG_NETWORK_AUDIT_KEY, AuditNetWorkFactory(
                HostConstants.host
            )
        )
    }

    /**
     * 单次审核
     *
     * @param bizType 业务类型，此参数跟审核保持统一的枚举值，请看 auditBizType
     *
     * @param contentType 内容类型，通过配置选择，只支持具体值，图片，文字，文字和图片
     * 这三项配置 请看：auditContentType
     *
     * @param text 文字，为String类型
     * @param imageUrl 图片url，图片url请传正常可以访问的列表
     * @param scope 该接口是在内部开启一个携程在IO线程进行接口请求，通过接口回调来完成结果的回显，如果外部需要对携程管理，可以自定义scope，如第六个参数传入
     *
     *
     */
    fun audit(
        @AuditBizType bizType: String,
        @AuditContentType contentType: String,
        imageUrl: String? = null,
        text: String? = null,
        callback: AuditListener? = null,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ) {
        // By default each call creates a new IO-dispatched scope that this object does not keep;
        // pass a scope to tie the request to a lifecycle.
        scope.launch {
            try {
                // Null inputs leave their keys out; for example, text "hi" with no image sends
                // only biz_type, content_type and text, and toMap passes a read-only copy.
                val map = mutableMapOf<String, String>()
                map["biz_type"] = bizType
                map["content_type"] = contentType
                text?.let {
                    map["text"] = text
                }
                imageUrl?.let {
                    map["image"] = imageUrl
                }
                val response = LgNetwork.with(LG_NETWORK_AUDIT_KEY).getService(AuditApi::class.java)
                    .auditSingle(map.toMap())
                // success() picks the branch; on failure displayMsg is forwarded as is and may be
                // null.
                if (response.success()) {
                    callback?.onAuditSuccess(response.data)
                } else {
                    callback?.onAuditFail(response.displayMsg)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                callback?.onAuditFail(e.message)
            }
        }
    }

    /**
     * 批量审核
     *
     * @param bizType 业务类型，此参数跟审核保持统一的枚举值，请看 auditBizType
     *
     * @param contentType 内容类型，通过配置选择，只支持具体值，图片，文字，文字和图片
     * 这三项配置 请看：auditContentType
     *
     * @param urls 图片集合，图片url请传正常可以访问的列表
     * @param texts 文字集合，SDK内部开启一个CoroutineScope携程去进行接口的调用，自动切线程,这里是通过接口回调来进行结果的回显
     *
     * @param scope 该接口是在内部开启一个携程在IO线程进行接口请求，通过接口回调来完成结果的回显，如果外部需要对携程管理，可以自定义scope，如第六个参数传入
     *
     */
    fun auditBatch(
        @AuditBizType bizType: String,
        @AuditContentType contentType: String,
        urls: List<String>,
        texts: List<String>? = null,
        callback: AuditBatchListener? = null,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ) {
        scope.launch {
            try {
                // Values are Any because lists are sent; image_list is always included even when
                // urls is empty, while text_list appears only when texts is non-null.
                val map = mutableMapOf<String, Any>()
                map["biz_type"] = bizType
                map["content_type"] = contentType
                texts?.let {
                    map["text_list"] = texts
                }
                map["image_list"] = urls
                val response = LgNetwork.with(LG_NETWORK_AUDIT_KEY).getService(AuditApi::class.java)
                    .auditBatch(map)
                if (response.success()) {
                    callback?.onAuditSuccess(response.data)
                } else {
                    callback?.onAuditFail(response.displayMsg)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                callback?.onAuditFail(e.message)
            }
        }
    }

    /**
     * 单次审核，结果以Flow形式返回，失败时取消该Flow
     */
    fun audit(
        @AuditBizType bizType: String,
        @AuditContentType contentType: String,
        imageUrl: String? = null,
        text: String? = null,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): Flow<AuditBean?> {
        // The inner call resolves to the callback overload because a listener is passed, so the
        // request runs in scope, not in the collector's coroutine.
        return callbackFlow<AuditBean?> {
            audit(bizType, contentType, imageUrl, text, object : AuditListener {
                override fun onAuditFail(msg: String?) {
                    // Cancels the producer with the message, or an empty one if msg is null, so a
                    // failure emits no value.
                    cancel(msg ?: "")
                }

                override fun onAuditSuccess(auditBean: AuditBean?) {
                    // Runs on the request coroutine's thread and blocks it until the flow's buffer
                    // accepts the value, then ends the flow after its one value.
                    trySendBlocking(auditBean)
                    close()
                }

            }, scope)
            // callbackFlow requires awaitClose to keep the producer open until the callback fires.
            // The flow ends after the one success value, when onAuditFail cancels it, or when the
            // collector stops collecting.
            awaitClose { cancel() }
        }
    }
}
