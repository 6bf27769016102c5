/*
 * Named, lazily created instances that each hand analytics calls to their own list of LgBaseStat
 * backends. get maps a name to one shared instance, created under a lock the first time that name
 * is asked for. Each instance has to be given its backends through its own init before its
 * tracking and collection-switch calls reach anything, and calls made earlier are dropped.
 * scrambleId hashes an ID the same way for every instance.
 */
package com.nio.lego.lib.bocote

import android.util.Base64
import android.util.Log
import com.nio.lego.lib.bocote.stat.LgBaseStat
import com.nio.lego.lib.bocote.stat.LgStatMap
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class LgStat2 private constructor() : LgBaseStat {
    private val isInitialized = AtomicBoolean()
    @Volatile
    private var statList: List<LgBaseStat> = ArrayList()

    /**
     * The fixed prefix, SHA-1 digest and URL-safe unpadded Base64 give a 27-character result for
     * any non-null input. Null input or an exception gives null.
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

    /**
     * Before this instance's init, the call is dropped and not applied to backends added later.
     */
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
        // Guards this instance only: other named instances are initialized separately, and a
        // second call here is ignored.
        if (isInitialized.compareAndSet(false, true)) {
            statList = statArr.toList()
            statList.forEach { it.init() }
        }
    }

    companion object {
        private val statMap = ConcurrentHashMap<String, LgStat2>()
        private const val DEFAULT_STAT_NAME = "LEGO"

        /**
         * A null or empty name selects "LEGO", so get(), get(null) and get("LEGO") return the same
         * instance.
         */
        fun get(statName: String? = null): LgStat2 {
            val tmpStatName = if (statName.isNullOrEmpty()) {
                DEFAULT_STAT_NAME
            } else {
                statName
            }
            var instance = statMap[tmpStatName]
            if (instance == null) {
                // The map is checked again under the class lock so that two threads missing the
                // same name at once end up sharing one instance.
                synchronized(LgStat2::class.java) {
                    instance = statMap[tmpStatName]
                    if (instance == null) {
                        if (BocConfig.isDebug) {
                            Log.i(BOC_TAG, "Creating new LgStat2 : $tmpStatName")
                        }

                        instance = LgStat2()
                        statMap[tmpStatName] = instance!!
                    }
                }
            }

            return instance!!
        }
    }
}
