/*
 * Hands analytics calls to a fixed list of LgBaseStat backends supplied once through init. Until
 * init runs, every tracking and collection-switch call is dropped, not queued. It also turns IDs
 * into one-way hashed strings.
 */
package com.nio.lego.lib.bocote

import android.util.Base64
import com.nio.lego.lib.bocote.stat.LgBaseStat
import com.nio.lego.lib.bocote.stat.LgStatMap
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean

object LgStat : LgBaseStat {
    private val isInitialized = AtomicBoolean()
    @Volatile
    private var statList: List<LgBaseStat> = ArrayList()

    /**
     * Prefixes a fixed string to the input, takes its SHA-1 digest and Base64-encodes it URL-safe
     * with no padding or wrapping. The 20-byte digest becomes 27 characters. Null input, or any
     * exception, gives null.
     */
    fun scrambleId(input: String?): String? {
        if (input == null) {
            return null
        }
        return try {
            val digest = MessageDigest.getInstance("SHA-1")
            val bytes = digest.digest(("dataresearchanddevelopmentteam$input").toByteArray())
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    override fun setDataCollectionEnabled(enabled: Boolean) {
        // A setting made before init is not remembered for backends added later.
        if (isInitialized.get()) {
            statList.forEach {
                it.setDataCollectionEnabled(enabled)
            }
        }
    }

    override fun trackBeginEvent(eventId: String, statMap: LgStatMap, category: String?) {
        if (isInitialized.get()) {
            statList.forEach {
                it.trackBeginEvent(eventId, statMap, category)
            }
        }
    }

    override fun trackEndEvent(eventId: String, statMap: LgStatMap, category: String?) {
        if (isInitialized.get()) {
            statList.forEach {
                it.trackEndEvent(eventId, statMap, category)
            }
        }
    }

    override fun trackEvent(eventId: String, statMap: LgStatMap, category: String?) {
        if (isInitialized.get()) {
            statList.forEach {
                it.trackEvent(eventId, statMap, category)
            }
        }
    }

    override fun trackScreenEvent(
        screenName: String,
        pageGroup1: String?,
        pageGroup2: String?,
        pageGroup3: String?,
        statMap: LgStatMap?
    ) {
        if (isInitialized.get()) {
            statList.forEach {
                it.trackScreenEvent(screenName, pageGroup1, pageGroup2, pageGroup3, statMap)
            }
        }
    }

    fun init(vararg statArr: LgBaseStat) {
        // Only the first call takes effect; later calls are ignored, even with different backends.
        // Each backend's init() runs once, in argument order.
        if (isInitialized.compareAndSet(false, true)) {
            statList = statArr.toList()
            statList.forEach { it.init() }
        }
    }
}
