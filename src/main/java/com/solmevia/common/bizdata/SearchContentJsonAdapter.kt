/*
 * Reads and writes SearchContent JSON with Moshi. fromJson records in a bitmask which defaulted
 * parameters were present. When both are present it calls the primary constructor directly;
 * otherwise it calls Kotlin's synthetic default-arguments constructor by reflection, so missing
 * values get their declared defaults. The reflected constructor is cached in constructorRef after
 * the first lookup.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class SearchContentJsonAdapter(moshi: Moshi) : JsonAdapter<SearchContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("app_list", "context_data",
            "offset")

    /**
     * Types.newParameterizedType builds List<AppBaseInfo> so the delegate adapter decodes each
     * element as AppBaseInfo.
     */
    private val nullableListOfAppBaseInfoAdapter: JsonAdapter<List<AppBaseInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AppBaseInfo::class.java),
            emptySet(), "appList")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "contextData")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "offset")

    @Volatile
    private var constructorRef: Constructor<SearchContent>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("SearchContent").append(')') }

    override fun fromJson(reader: JsonReader): SearchContent {
        var appList: List<AppBaseInfo>? = null
        var contextData: String? = null
        var offset: Int? = null
        // All bits start set, meaning "use the default"; bit 1 stands for contextData and bit 2
        // for offset, and clearing a bit marks that argument as supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // appList clears no bit because it has no default; if the key is absent it is
                // passed as null.
                0 -> appList = nullableListOfAppBaseInfoAdapter.fromJson(reader)
                1 -> {
                    contextData = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    offset = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is all ones with bits 1 and 2 cleared, so it means both keys were read; for
        // example, only context_data present leaves 0xfffffffd and takes the reflective branch.
        return if (mask0 == 0xfffffff9.toInt()) {
            SearchContent(
                appList = appList,
                contextData = contextData,
                offset = offset
            )
        } else {
            // The parameter list mirrors the synthetic constructor: the three properties, with
            // Integer for the nullable Int, then the int mask and the marker type.
            val localConstructor = this.constructorRef ?:
                    SearchContent::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, Integer::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments whose mask bit is still set are replaced by their declared defaults, null
            // in both cases here.
            localConstructor.newInstance(
                appList,
                contextData,
                offset,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws; all three keys are written every time, including null values.
     */
    override fun toJson(writer: JsonWriter, value_: SearchContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_list")
        nullableListOfAppBaseInfoAdapter.toJson(writer, value_.appList)
        writer.name("context_data")
        nullableStringAdapter.toJson(writer, value_.contextData)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value_.offset)
        writer.endObject()
    }
}
