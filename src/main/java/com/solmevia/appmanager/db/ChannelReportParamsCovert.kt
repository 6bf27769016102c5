/*
 * Room type converter that stores ChannelReportInfo as JSON text through the shared Moshior Moshi
 * instance. Each direction builds its adapter from the type argument of an anonymous
 * MoshiTypeReference subclass, and neither direction throws: reading falls back to null, writing
 * falls back to an empty string.
 */
package com.solmevia.appmanager.db

import androidx.room.TypeConverter
import com.solmevia.common.bizdata.ChannelReportInfo
import com.solmevia.common.moshi.Moshior
import java.lang.reflect.ParameterizedType

class ChannelReportParamsCovert {

    @TypeConverter
    fun fromJson(json: String?) : ChannelReportInfo? {
        // Empty text is read as null, so a null instance that toJson wrote as "" comes back as
        // null.
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            // resolve the generic type argument captured by the anonymous type reference
            val type = (object : Moshior.MoshiTypeReference<ChannelReportInfo>() {}
                .javaClass.genericSuperclass as ParameterizedType).actualTypeArguments.first()
            Moshior.moshi.adapter<ChannelReportInfo>(type).fromJson(json)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    fun toJson(instance: ChannelReportInfo?): String {
        // Stays empty when the instance is null or serialization throws.
        var json = ""
        if (instance != null) {
            try {
                // resolve the generic type argument captured by the anonymous type reference
                val type = (object : Moshior.MoshiTypeReference<ChannelReportInfo>() {}
                    .javaClass.genericSuperclass as ParameterizedType).actualTypeArguments.first()
                json = Moshior.moshi.adapter<ChannelReportInfo>(type).indent("").toJson(instance)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return json
    }

}
