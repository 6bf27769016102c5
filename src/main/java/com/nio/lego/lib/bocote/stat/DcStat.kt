/*
 * Turns tracked events into JSON strings and queues them on DcWriter. Begin and end events are
 * paired through an LRU cache of start times keyed by eventId, and the end event writes the
 * elapsed milliseconds. init, setDataCollectionEnabled and trackScreenEvent add nothing beyond the
 * interface defaults.
 */
package com.nio.lego.lib.bocote.stat

import android.util.LruCache
import com.nio.lego.lib.core.utils.DeviceUtils
import com.nio.lego.lib.core.utils.JsonUtils
import java.util.Properties

internal class DcStat : LgBaseStat {
    // [eventId, startTimeMillis]
    private val durationEventsCache: LruCache<String, Long> = LruCache(128)

    /**
     * For example, trackEvent("a", empty map, null) yields only network, event_time and key,
     * because empty custom properties are omitted.
     */
    private fun buildJsonString(eventId: String, category: String?, properties: Properties?): String {
        val jsonObject = Properties()
        jsonObject["network"] = DeviceUtils.getConnectedTypeGroup()
        if(category != null) {
            jsonObject["category"] = category
        }
        jsonObject["event_time"] = System.currentTimeMillis()
        jsonObject["key"] = eventId
        if(properties != null && properties.size > 0) {
            jsonObject["custom"] = properties
        }
        return JsonUtils.toJson(jsonObject)
    }

    override fun init() {

    }

    override fun setDataCollectionEnabled(enabled: Boolean) {
        super.setDataCollectionEnabled(enabled)
    }

    override fun trackBeginEvent(eventId: String, statMap: LgStatMap, category: String?) {
        durationEventsCache.put(eventId, System.currentTimeMillis())
    }

    override fun trackEndEvent(eventId: String, statMap: LgStatMap, category: String?) {
        // The entry is not removed here, so a second end for the same id measures again from the
        // same begin.
        val startTime = durationEventsCache[eventId]
        if (startTime != null) {
            val durationTime = System.currentTimeMillis() - startTime
            val properties = Properties().apply {
                this["duration_time"] = durationTime
                // This is applied after duration_time, so a statMap key named duration_time
                // replaces the computed value.
                this.putAll(statMap)
            }
            DcWriter.get().enqueueString(buildJsonString(eventId, category, properties))
        }
    }

    override fun trackEvent(eventId: String, statMap: LgStatMap, category: String?) {
        val properties = Properties().apply {
            this.putAll(statMap)
        }
        DcWriter.get().enqueueString(buildJsonString(eventId, category, properties))
    }

    override fun trackScreenEvent(screenName: String, pageGroup1: String?, pageGroup2: String?, pageGroup3: String?, statMap: LgStatMap?) {
        super.trackScreenEvent(screenName, pageGroup1, pageGroup2, pageGroup3, statMap)
    }
}
