/*
 * Holds six channel identifiers as strings, each bound to a snake_case JSON key, and turns the
 * whole object into a JSON string through Moshior.
 */
package com.solmevia.common.bizdata

import com.solmevia.common.moshi.Moshior
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field defaults to an empty string and is never null, so a caller can name only the fields
 * it knows; as a data class, equality and copy work field by field.
 */
@JsonClass(generateAdapter = true)
data class ChannelReportInfo(
    @Json(name = "channel_app_id")
    val channelAppId: String = "",
    @Json(name = "channel_version_id")
    val channelVersionId: String = "",
    @Json(name = "channel_recommend_id")
    val channelRecommendId: String = "",
    @Json(name = "channel_analysis_id")
    val channelAnalysisId: String = "",
    @Json(name = "channel_source")
    val channelSource: String = "",
    @Json(name = "third_party_channel_id")
    val thirdPartyChannelId: String = "",
) : Serializable {
    /**
     * This report info as the JSON that the install engine carries.
     */
    fun toJsonV2(): String = Moshior.toJson(this)
}
