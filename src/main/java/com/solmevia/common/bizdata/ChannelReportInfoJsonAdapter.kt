/*
 * Reads and writes ChannelReportInfo as a JSON object with six string members. Reading walks the
 * object once, matching each name against a fixed option list whose index picks the field, and
 * holds values in locals until the object is built; writing emits all six members in the same
 * fixed order.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChannelReportInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelReportInfo>() {
    /**
     * The position of each name here is the number selectName returns, so the when branches below
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channel_app_id", "channel_version_id",
        "channel_recommend_id", "channel_analysis_id", "channel_source",
        "third_party_channel_id")

    /**
     * One adapter serves all six fields, since each is a plain String with no qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "channelAppId")

    override fun fromJson(reader: JsonReader): ChannelReportInfo {
        var channelAppId: String? = null
        var channelVersionId: String? = null
        var channelRecommendId: String? = null
        var channelAnalysisId: String? = null
        var channelSource: String? = null
        var thirdPartyChannelId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"channel_source":"web","extra":1} gives index 4 and then -1, yielding
            // channelSource "web" and empty strings elsewhere; a repeated key overwrites its
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown members and their values, nested ones included, are dropped so extra
                    // keys do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a known key fails with an error naming the property
                // and the key, while a missing key does not.
                0 -> channelAppId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("channelAppId", "channel_app_id", reader)
                1 -> channelVersionId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("channelVersionId", "channel_version_id", reader)
                2 -> channelRecommendId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("channelRecommendId", "channel_recommend_id", reader)
                3 -> channelAnalysisId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("channelAnalysisId", "channel_analysis_id", reader)
                4 -> channelSource = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("channelSource", "channel_source", reader)
                5 -> thirdPartyChannelId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("thirdPartyChannelId", "third_party_channel_id", reader)
            }
        }
        reader.endObject()
        // Keys that never appeared fall back to empty strings, matching the constructor defaults.
        return ChannelReportInfo(
            channelAppId = channelAppId ?: "",
            channelVersionId = channelVersionId ?: "",
            channelRecommendId = channelRecommendId ?: "",
            channelAnalysisId = channelAnalysisId ?: "",
            channelSource = channelSource ?: "",
            thirdPartyChannelId = thirdPartyChannelId ?: "",
        )
    }

    override fun toJson(writer: JsonWriter, value: ChannelReportInfo?) {
        // A null object is refused rather than written as JSON null; callers needing null must
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_app_id")
        stringAdapter.toJson(writer, value.channelAppId)
        writer.name("channel_version_id")
        stringAdapter.toJson(writer, value.channelVersionId)
        writer.name("channel_recommend_id")
        stringAdapter.toJson(writer, value.channelRecommendId)
        writer.name("channel_analysis_id")
        stringAdapter.toJson(writer, value.channelAnalysisId)
        writer.name("channel_source")
        stringAdapter.toJson(writer, value.channelSource)
        writer.name("third_party_channel_id")
        stringAdapter.toJson(writer, value.thirdPartyChannelId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ChannelReportInfo"})"
}
