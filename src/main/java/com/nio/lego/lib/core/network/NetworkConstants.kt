/*
 * Shares networking defaults, chiefly a Gson builder.
 */
package com.nio.lego.lib.core.network

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

object NetworkConstants {

    const val HTTP_TIMEOUT = 60L

    /**
     * Maps fieldName to field_name. When serializing only, it skips fields and classes whose names
     * start with an underscore. The builder is one shared mutable instance.
     */
    val gsonBuilder: GsonBuilder =
        GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .addSerializationExclusionStrategy(object : ExclusionStrategy {
                override fun shouldSkipField(field: FieldAttributes?): Boolean =
                    field?.name?.startsWith("_") == true

                override fun shouldSkipClass(clazz: Class<*>?): Boolean =
                    clazz?.simpleName?.startsWith("_") == true
            })
}
