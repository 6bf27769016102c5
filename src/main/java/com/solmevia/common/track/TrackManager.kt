/*
 * Turns UI clicks, exposures and load failures into tracking events sent through DataTrack under
 * one group id. Each public helper picks an event code and builds parameters, then calls one of
 * two reportTrack overloads. The single key-value form logs, checks that tracking is enabled,
 * drops null values and wraps the value in a map for the map form. The map form checks again and
 * sends. Only the single-value form catches exceptions.
 */
package com.solmevia.common.track

import android.annotation.SuppressLint
import com.solmevia.common.util.judge
import com.solmevia.datatrack.DataTrack
import com.solmevia.skylog.SkyLog

object TrackManager {
    private const val TAG = "TrackManager"

    /**
     * Group id passed both to the enabled check and to every trackEvent call.
     */
    private const val TRACE_GROUP_ID = 115150

    /**
     * The event code comes from isHd.judge over the enlarged and plain unit-click codes.
     */
    fun clickAppUnit(isHd: Boolean, position: String, appId: String) {
        reportTrack(
            isHd.judge(TrackData.EventCode.MARKET_CLICK_APP_UNIT_ENLARGE, TrackData.EventCode.MARKET_CLICK_APP_UNIT),
            hashMapOf(
                "position" to position,
                "app_id" to appId
            )
        )
    }

    /**
     * Goes through the single-value overload, so a null wallVersion sends nothing.
     */
    fun exposureAppWall(wallVersion: String?) {
        reportTrack(TrackData.EventCode.MARKET_EXPOSURE_APP_WALL, "wall_version", wallVersion)
    }

    /**
     * Nullable toString yields the text "null", so a null id is still reported as "null", unlike
     * on the single-value path.
     */
    fun exposureAppIconLoadFail(position: String?, appId: String?) {
        reportTrack(TrackData.EventCode.MARKET_EXPOSURE_APP_ICON_LOAD_FAIL,
            hashMapOf(
                "position" to position.toString(),
                "app_id" to appId.toString(),
            )
        )
    }

    fun exposureWallBgLoadFail(url: String?, wallVersion: String?) {
        reportTrack(TrackData.EventCode.MARKET_EXPOSURE_WALL_BG_LOAD_FAIL,
            hashMapOf(
                "wall_bg_url" to url.toString(),
                "wall_version" to wallVersion.toString(),
            )
        )
    }

    fun exposureAppWallStayDuration(duration: Long) {
        reportTrack(TrackData.EventCode.MARKET_EXPOSURE_APP_WALL_STAY_DURATION, "duration", duration)
    }

    fun clickSearchBar(clickSource: Int) {
        reportTrack(TrackData.EventCode.MARKET_CLICK_SEARCHBAR, "click_source", clickSource)
    }

    fun clickUserAvatar(clickSource: Int) {
        reportTrack(TrackData.EventCode.MARKET_CLICK_USER_AVATAR, "click_source", clickSource)
    }

    fun exposureDiscoveryPage() {
        reportTrack(TrackData.EventCode.MARKET_EXPOSURE_DISCOVERY_PAGE, HashMap<String, String>())
    }

    fun exposureDiscoveryTopic(position: Int, topicId: String?) {
        reportTrack(TrackData.EventCode.MARKET_EXPOSURE_TOPIC, hashMapOf("position" to position.toString(), "topic_id" to topicId.toString()))
    }

    /**
     * isY6 selects the card-6 code over the plain topic code; the parameter key is the same either
     * way.
     */
    fun clickTopicCard(isY6: Boolean, appTopicId: String?) {
        if (isY6) {
            reportTrack(TrackData.EventCode.MARKET_CLICK_TOPIC_CARD_6, "topic_id", appTopicId)
        } else {
            reportTrack(TrackData.EventCode.MARKET_CLICK_TOPIC, "topic_id", appTopicId)
        }
    }

    fun clickTopicCard6Item(appTopicId: String?, appId: String?) {
        reportTrack(TrackData.EventCode.MARKET_CLICK_TOPIC_CARD_6_ITEM, hashMapOf("topic_id" to appTopicId.toString(), "app_id" to appId.toString()))
    }

    fun clickMoreTopic() {
        reportTrack(TrackData.EventCode.MARKET_CLICK_MORE_TOPIC, HashMap<String, String>())
    }

    fun exposureHotClassify(position: Int, classifyId: String?) {
        reportTrack(TrackData.EventCode.MARKET_EXPOSURE_HOT_CLASSIFY, hashMapOf("position" to position.toString(), "classify_id" to classifyId.toString()))
    }

    /**
     * A null classifyId is dropped by the single-value overload, so no event is sent.
     */
    fun clickHotClassify(classifyId: String?) {
        reportTrack(TrackData.EventCode.MARKET_CLICK_HOT_CLASSIFY, "classify_id", classifyId)
    }

    fun clickAllClassify() {
        reportTrack(TrackData.EventCode.MARKET_CLICK_ALL_CLASSIFY, HashMap<String, String>())
    }

    fun clickAllClassifyItem(softType: String?, classifyId: String?) {
        reportTrack(TrackData.EventCode.MARKET_CLICK_ALL_CLASSIFY_ITEM, hashMapOf("soft_type" to softType.toString(), "classify_id" to classifyId.toString()))
    }

    /**
     * Event code given as a literal rather than taken from TrackData.EventCode.
     */
    fun clickInstall(appId: String, sceneName: String, isUpdate: Boolean) {
        reportTrack("0x5403000b", hashMapOf("app_id" to appId, "scene" to sceneName, "is_update" to isUpdate.toString()))
    }

    fun clickSearchSuggest(keyword: String, clickSuggestAppId: String?, clickSuggestKeyword: String?) {
        reportTrack("0x54030009", hashMapOf("search_keyword" to keyword,
            "click_suggest_app_id" to clickSuggestAppId.toString(), "click_suggest_keyword" to clickSuggestKeyword.toString()))
    }

    /**
     * toString runs before the null check, so a null topicId is sent as "null" instead of being
     * dropped.
     */
    fun exposureSpecialTopic(topicId: String?) {
        reportTrack(TrackData.EventCode.MARKET_EXPOSURE_SPECIAL_TOPIC, "topic_id", topicId.toString())
    }

    fun clickSpecialTopicItem(appId: String?) {
        reportTrack(TrackData.EventCode.MARKET_CLICK_SPECIAL_TOPIC_ITEM, "app_id", appId.toString())
    }

    @SuppressLint("TooGenericExceptionCaught")
    fun <T> reportTrack(eventCode: String, key: String, value: T) {
        try {
            // Logs before the enabled check, so calls are logged even when tracking is off.
            SkyLog.d(TAG, "reportTrack eventCode:$eventCode key:$key value:$value")
            if (!DataTrack.get().isTrackEnabled(TRACE_GROUP_ID)) {
                return
            }
            // Null values return without reporting. Any other value is turned into a string, e.g.
            // duration 1500L becomes "1500".
            value ?: return
            val strValue = value.toString()
            val paramsMap = HashMap<String, String>()
            paramsMap[key] = strValue
            reportTrack(eventCode, paramsMap)
        } catch (e: Exception) {
            SkyLog.e(TAG, "reportTrack error:$e")
        }
    }

    /**
     * Not wrapped in try, so direct callers see any exception from DataTrack. It repeats the
     * enabled check so direct calls honour it too.
     */
    fun reportTrack(eventCode: String, params: HashMap<String, String>) {
        if (!DataTrack.get().isTrackEnabled(TRACE_GROUP_ID)) {
            return
        }
        SkyLog.e(TAG, "reportTrack eventCode:$eventCode paramsMap:$params")
        DataTrack.get().trackEvent(TRACE_GROUP_ID, eventCode, params)
    }

}
