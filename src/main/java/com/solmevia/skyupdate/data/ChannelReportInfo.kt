/*
 * Immutable, serializable record of channel reporting identifiers, mapped by @Json to snake_case
 * keys such as channel_app_id; every field defaults to an empty string when the constructor omits
 * it.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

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
    val thirdPartyChannelId: String = ""
) : Serializable
