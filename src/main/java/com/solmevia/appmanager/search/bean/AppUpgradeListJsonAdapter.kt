/*
 * Reads and writes AppUpgradeList as a JSON object with one key, app_list, and hands the list
 * itself to a nested list adapter obtained from the Moshi instance. fromJson records in a bit mask
 * whether the key appeared. If it did, the object is built with the plain constructor. If it did
 * not, a cached reflective constructor applies the declared default.
 */
package com.solmevia.appmanager.search.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppUpgradeListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppUpgradeList>() {
    /**
     * selectName returns 0 for app_list because it is position 0 in these options, and returns -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_list")

    private val nullableListOfAppInfoAdapter: JsonAdapter<List<AppInfo>?> =
        moshi.adapter<List<AppInfo>?>(Types.newParameterizedType(List::class.java,
            AppInfo::class.java), emptySet(), "appList")

    @Volatile
    private var constructorRef: Constructor<AppUpgradeList>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AppUpgradeList").append(')')
    }

    override fun fromJson(reader: JsonReader): AppUpgradeList {
        // All bits start set, and clearing bit 0 records that app_list was read, so -1 means the
        // key was absent and -2 means it was present.
        var mask0 = -1
        var appList: List<AppInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appList = nullableListOfAppInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    reader.skipName()
                    // An unknown key is skipped together with its whole value, so extra fields do
                    // not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return AppUpgradeList(
                appList = appList
            )
        } else {
            // Missing fields: the synthetic defaults constructor fills them from the mask
            val localConstructor = this.constructorRef ?: AppUpgradeList::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            return localConstructor.newInstance(appList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AppUpgradeList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_list")
        nullableListOfAppInfoAdapter.toJson(writer, value_.appList)
        writer.endObject()
    }
}
