/*
 * Converts AppInfo to and from a JSON object with Moshi. Reading matches each key against a fixed
 * name table and hands the value to one of three shared delegate adapters. It records which keys
 * appeared, then copies only those values into a fresh AppInfo. Writing emits all nine properties
 * in a fixed order through the same delegates. The delegates are resolved once from the Moshi
 * instance given to the constructor, so the adapter depends on ApkInfo being adaptable by that
 * instance.
 */
package com.solmevia.common.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfo>() {
    /**
     * The position of each name here is the index selectName returns, so the cases in fromJson
     * must keep this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "apk", "app_id", "channel_app_id", "channel_id", "channel_version_id",
            "ext_info", "recommend_id", "res", "uri")

    /**
     * A single adapter serves both apk and res, since both hold ApkInfo.
     */
    private val nullableApkInfoAdapter: JsonAdapter<ApkInfo?> = moshi.adapter(ApkInfo::class.java,
            emptySet(), "apk")

    /**
     * Shared by all six String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "appId")

    /**
     * A parameterized Map<String, String> type lets Moshi resolve a map adapter for ext_info.
     */
    private val nullableMapOfStringNullableStringAdapter: JsonAdapter<Map<String, String?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "extInfo")

    /**
     * The capacity 29 is the exact length of "GeneratedJsonAdapter(AppInfo)".
     */
    public override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("AppInfo").append(')') }

    public override fun fromJson(reader: JsonReader): AppInfo {
        var apk: ApkInfo? = null
        var appId: String? = null
        var channelAppId: String? = null
        var channelId: String? = null
        var channelVersionId: String? = null
        var extInfo: Map<String, String?>? = null
        var recommendId: String? = null
        var res: ApkInfo? = null
        var uri: String? = null
        // Each property gets its own bit, but each flag lives in a separate variable, so a flag is
        // either 0 or its one bit.
        var apkSet = 0 // 1shl 0
        var appIdSet = 0 // 1shl 1
        var channelAppIdSet = 0 // 1shl 2
        var channelIdSet = 0 // 1shl 3
        var channelVersionIdSet = 0 // 1shl 4
        var extInfoSet = 0 // 1shl 5
        var recommendIdSet = 0 // 1shl 6
        var resSet = 0 // 1shl 7
        var uriSet = 0 // 1shl 8
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still sets the flag and stores null, which matches the
                    // default.
                    apk = nullableApkInfoAdapter.fromJson(reader)
                    apkSet = apkSet or (1 shl 0)
                }
                1 -> {
                    appId = nullableStringAdapter.fromJson(reader)
                    appIdSet = appIdSet or (1 shl 1)
                }
                2 -> {
                    channelAppId = nullableStringAdapter.fromJson(reader)
                    channelAppIdSet = channelAppIdSet or (1 shl 2)
                }
                3 -> {
                    channelId = nullableStringAdapter.fromJson(reader)
                    channelIdSet = channelIdSet or (1 shl 3)
                }
                4 -> {
                    channelVersionId = nullableStringAdapter.fromJson(reader)
                    channelVersionIdSet = channelVersionIdSet or (1 shl 4)
                }
                5 -> {
                    extInfo = nullableMapOfStringNullableStringAdapter.fromJson(reader)
                    extInfoSet = extInfoSet or (1 shl 5)
                }
                6 -> {
                    recommendId = nullableStringAdapter.fromJson(reader)
                    recommendIdSet = recommendIdSet or (1 shl 6)
                }
                7 -> {
                    res = nullableApkInfoAdapter.fromJson(reader)
                    resSet = resSet or (1 shl 7)
                }
                8 -> {
                    uri = nullableStringAdapter.fromJson(reader)
                    uriSet = uriSet or (1 shl 8)
                }
            }
        }
        reader.endObject()

        // Assignment happens only after the whole object is read. For example, {"app_id":"x"}
        // leaves appIdSet at 2, and 2 and 2 equals 2, so only appId is set while the rest keep
        // their null defaults.
        val result = AppInfo()
        if (apkSet and (1 shl 0) == 1 shl 0)
            result.apk = apk
        if (appIdSet and (1 shl 1) == 1 shl 1)
            result.appId = appId
        if (channelAppIdSet and (1 shl 2) == 1 shl 2)
            result.channelAppId = channelAppId
        if (channelIdSet and (1 shl 3) == 1 shl 3)
            result.channelId = channelId
        if (channelVersionIdSet and (1 shl 4) == 1 shl 4)
            result.channelVersionId = channelVersionId
        if (extInfoSet and (1 shl 5) == 1 shl 5)
            result.extInfo = extInfo
        if (recommendIdSet and (1 shl 6) == 1 shl 6)
            result.recommendId = recommendId
        if (resSet and (1 shl 7) == 1 shl 7)
            result.res = res
        if (uriSet and (1 shl 8) == 1 shl 8)
            result.uri = uri
        return result
    }

    /**
     * Whether null properties show up in the output depends on the writer's serializeNulls
     * setting.
     */
    public override fun toJson(writer: JsonWriter, value_: AppInfo?) {
        if (value_ == null) {
            // Only a null AppInfo itself is rejected; null properties are passed to the delegates.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("apk")
        nullableApkInfoAdapter.toJson(writer, value_.apk)

        writer.name("app_id")
        nullableStringAdapter.toJson(writer, value_.appId)

        writer.name("channel_app_id")
        nullableStringAdapter.toJson(writer, value_.channelAppId)

        writer.name("channel_id")
        nullableStringAdapter.toJson(writer, value_.channelId)

        writer.name("channel_version_id")
        nullableStringAdapter.toJson(writer, value_.channelVersionId)

        writer.name("ext_info")
        nullableMapOfStringNullableStringAdapter.toJson(writer, value_.extInfo)

        writer.name("recommend_id")
        nullableStringAdapter.toJson(writer, value_.recommendId)

        writer.name("res")
        nullableApkInfoAdapter.toJson(writer, value_.res)

        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)

        writer.endObject()
    }
}
