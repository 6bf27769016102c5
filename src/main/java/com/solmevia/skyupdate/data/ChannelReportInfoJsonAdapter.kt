/*
 * Converts ChannelReportInfo to and from a JSON object with six string keys, reading every known
 * key through one shared String adapter and skipping unknown keys. fromJson records which keys
 * appeared in an int mask. When all six are present it calls the constructor directly. Otherwise
 * it looks up, by reflection, the constructor that takes the mask plus a marker argument, and
 * caches it in constructorRef for later calls. toJson always writes all six keys in one fixed
 * order.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChannelReportInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelReportInfo>() {
    /**
     * The position of each name here is the index selectName returns, and index n also picks the
     * mask bit 1 shl n cleared in fromJson, so reordering this list means changing both the when
     * branches and the masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channel_app_id",
            "channel_version_id", "channel_recommend_id", "channel_analysis_id", "channel_source",
            "third_party_channel_id")

    /**
     * A single non-null String adapter serves all six properties; the last argument only names the
     * property in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "channelAppId")

    /**
     * Holds the reflective constructor after its first lookup. Two threads may both look it up,
     * and whichever stores last is kept, which gives the same constructor either way.
     */
    @Volatile
    private var constructorRef: Constructor<ChannelReportInfo>? = null

    /**
     * The capacity 39 is the length of the fixed text appended below.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ChannelReportInfo").append(')') }

    override fun fromJson(reader: JsonReader): ChannelReportInfo {
        var channelAppId: String? = null
        var channelVersionId: String? = null
        var channelRecommendId: String? = null
        var channelAnalysisId: String? = null
        var channelSource: String? = null
        var thirdPartyChannelId: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped, or the reader would be left
                    // positioned on an orphan value and the next hasNext/selectName would fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present but holds JSON null throws, naming both the property
                    // and the JSON key. An absent key leaves the variable null and its mask bit
                    // set. A duplicate key overwrites the earlier value.
                    channelAppId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelAppId", "channel_app_id", reader)
                    // Clears bit 0; the five branches below clear bits 1 to 5 in the same way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    channelVersionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelVersionId", "channel_version_id", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    channelRecommendId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelRecommendId", "channel_recommend_id", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    channelAnalysisId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelAnalysisId", "channel_analysis_id", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    channelSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelSource", "channel_source", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    thirdPartyChannelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thirdPartyChannelId", "third_party_channel_id", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing the low six bits gives 0xffffffc0, so this holds only when
        // every key appeared, and none of the non-null assertions below can see null.
        if (mask0 == 0xffffffc0.toInt()) {
            return ChannelReportInfo(
                    channelAppId = channelAppId!!,
                    channelVersionId = channelVersionId!!,
                    channelRecommendId = channelRecommendId!!,
                    channelAnalysisId = channelAnalysisId!!,
                    channelSource = channelSource!!,
                    thirdPartyChannelId = thirdPartyChannelId!!
            )
        } else {
            // Example: only channel_app_id and channel_source present gives mask 0xffffffee, with
            // bits 1, 2, 3 and 5 still set, so this path is taken. The constructor with the extra
            // Int and marker parameters is Kotlin's default-argument constructor, and each set bit
            // tells it to ignore the passed null and use that parameter's default.
            val localConstructor: Constructor<ChannelReportInfo> = this.constructorRef ?:
            ChannelReportInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Missing properties are passed as null, alongside the mask and a null marker; the set
            // bits decide which of those nulls are replaced.
            return localConstructor.newInstance(
                    channelAppId,
                    channelVersionId,
                    channelRecommendId,
                    channelAnalysisId,
                    channelSource,
                    thirdPartyChannelId,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter,
            value_: ChannelReportInfo?) {
        // Null input is rejected here rather than written as JSON null; callers needing that must
        // use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_app_id")
        stringAdapter.toJson(writer, value_.channelAppId)
        writer.name("channel_version_id")
        stringAdapter.toJson(writer, value_.channelVersionId)
        writer.name("channel_recommend_id")
        stringAdapter.toJson(writer, value_.channelRecommendId)
        writer.name("channel_analysis_id")
        stringAdapter.toJson(writer, value_.channelAnalysisId)
        writer.name("channel_source")
        stringAdapter.toJson(writer, value_.channelSource)
        writer.name("third_party_channel_id")
        stringAdapter.toJson(writer, value_.thirdPartyChannelId)
        writer.endObject()
    }
}
