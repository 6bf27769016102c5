/*
 * Acts as one stat sink that forwards each tracking and collection call to the implementations
 * passed to init(vararg). Until that init has run, forwarded calls are dropped, and only its first
 * call takes effect. It also offers scrambleId, which turns an association id into a salted,
 * URL-safe hash.
 */
package com.nio.lego.lib.bocote

import android.util.Base64
import com.nio.lego.lib.bocote.stat.LgBaseStat
import com.nio.lego.lib.bocote.stat.LgStatMap
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean

/**
 *  Bocote Stat
 */
object LgDevStat : LgBaseStat {

    private val isInitialized = AtomicBoolean()
    @Volatile
    private var statList: List<LgBaseStat> = mutableListOf()

    /**
     * Only delegates to the interface's own init and leaves isInitialized unset, so forwarding
     * stays off until init(vararg) is called.
     */
    override fun init() {
        super.init()
    }

    override fun setDataCollectionEnabled(enabled: Boolean) {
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

    override fun trackScreenEvent(screenName: String,
                                  pageGroup1: String?,
                                  pageGroup2: String?,
                                  pageGroup3: String?,
                                  statMap: LgStatMap?) {
        if (isInitialized.get()) {
            statList.forEach {
                it.trackScreenEvent(screenName, pageGroup1, pageGroup2, pageGroup3, statMap)
            }
        }
    }

    fun init(vararg statArr: LgBaseStat) {
        if (isInitialized.compareAndSet(false, true)) {
            statList = listOf(*statArr)
            statList.forEach {
                it.init()
            }
        }
    }

    /**
     * 对关联ID进行混淆（加盐 SHA-1，URL 安全的 Base64 编码）
     * @param input 关联ID，为空时返回 null
     */
    fun scrambleId(input: String?): String? {
        var id: String? = null
        // Any exception leaves id null, so the caller gets null just as for null input.
        try {
            input?.let {
                val md = MessageDigest.getInstance("SHA-1")
                md.update(("dataresearchanddevelopmentteam$input").toByteArray())
                // A SHA-1 digest is 20 bytes, so without padding the result is 27 characters,
                // using - and _ in place of + and /.
                id = Base64.encodeToString(md.digest(), Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
            }
        } catch (e: Exception) {
        }
        return id
    }
}
