/*
 * Converts UpgradeInfo to and from a JSON object with the keys apk_version_code, res_version_code
 * and uri, using one typed adapter per field. fromJson clears one mask bit for each key it sees.
 * If all three keys arrived, it calls the primary constructor. Otherwise a cached reflective
 * constructor receives the mask, so Kotlin's declared defaults fill the missing fields.
 */
package com.solmevia.appmanager.search.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpgradeInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpgradeInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("apk_version_code",
        "res_version_code", "uri")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "apkVersionCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "resVersionCode")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "uri")

    @Volatile
    private var constructorRef: Constructor<UpgradeInfo>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("UpgradeInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): UpgradeInfo {
        var mask0 = -1
        // These starting values only fill argument slots; when a key is missing, its mask bit
        // stays set and the constructor's own default replaces the value.
        var apkVersionCode: Long? = 0L
        var resVersionCode: Int? = 0
        var uri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a numeric field fails here with a
                    // JsonDataException rather than falling back to 0.
                    apkVersionCode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "apkVersionCode", "apk_version_code", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    resVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resVersionCode", "res_version_code", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    // A null uri is accepted and still counts as present.
                    uri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared, meaning all three keys were read; the !! cannot
        // fail here because nulls for the numeric fields were rejected above.
        if (mask0 == -8) {
            return UpgradeInfo(
                apkVersionCode = apkVersionCode!!,
                resVersionCode = resVersionCode!!,
                uri = uri
            )
        } else {
            // Missing fields: the synthetic defaults constructor fills them from the mask
            val localConstructor = this.constructorRef ?: UpgradeInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // For example, JSON holding only apk_version_code gives mask0 = -1 & ~1 = -2, so bits
            // 1 and 2 stay set and resVersionCode becomes 0 and uri null; the trailing null is the
            // marker argument.
            return localConstructor.newInstance(apkVersionCode, resVersionCode, uri, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpgradeInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apk_version_code")
        longAdapter.toJson(writer, value_.apkVersionCode)
        writer.name("res_version_code")
        intAdapter.toJson(writer, value_.resVersionCode)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value_.uri)
        writer.endObject()
    }
}
