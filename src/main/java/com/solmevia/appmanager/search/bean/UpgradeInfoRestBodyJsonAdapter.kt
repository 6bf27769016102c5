/*
 * Serializes UpgradeInfoRestBody as an object holding app_list, and delegates each element to the
 * UpgradeInfo adapter that Moshi supplies for the parameterized list type. Parsing follows the
 * same mask scheme as the other wrapper. A key that is seen clears bit 0, and a missing key routes
 * construction through the reflective defaults constructor.
 */
package com.solmevia.appmanager.search.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpgradeInfoRestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpgradeInfoRestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("app_list")

  private val nullableListOfUpgradeInfoAdapter: JsonAdapter<List<UpgradeInfo>?> =
      moshi.adapter<List<UpgradeInfo>?>(Types.newParameterizedType(List::class.java,
      UpgradeInfo::class.java), emptySet(), "appList")

  @Volatile
  private var constructorRef: Constructor<UpgradeInfoRestBody>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UpgradeInfoRestBody").append(')')
  }

  override fun fromJson(reader: JsonReader): UpgradeInfoRestBody {
    var mask0 = -1
    var appList: List<UpgradeInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appList = nullableListOfUpgradeInfoAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means app_list was present, even if its value was JSON null.
    if (mask0 == -2) {
      return UpgradeInfoRestBody(
        appList = appList
      )
    } else {
      // Missing fields: the synthetic defaults constructor fills them from the mask
      val localConstructor = this.constructorRef ?: UpgradeInfoRestBody::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(appList, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpgradeInfoRestBody?) {
    if (value_ == null) {
      // Only the outer value is rejected here; a null appList is handed on to the nullable list
      // adapter.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_list")
    nullableListOfUpgradeInfoAdapter.toJson(writer, value_.appList)
    writer.endObject()
  }
}
