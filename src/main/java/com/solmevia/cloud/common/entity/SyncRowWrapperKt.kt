/*
 * Converts a row wrapper into ContentValues for database writes, either dropping a set of skipped
 * keys or keeping only a chosen set.
 */
@file:JvmName("SyncRowWrapperKt")

package com.solmevia.cloud.common.entity

import android.content.ContentValues

fun SyncRowWrapper.toContentValues(skipColumns:Set<String> = setOf()): ContentValues {
    val cv = ContentValues()
    bundle.keySet().forEach { key ->
        if (skipColumns.contains(key)) {
            return@forEach
        }
        // Supported types are copied as they are; a null or other unsupported value becomes SQL
        // NULL, while list values such as sub-rows match no branch and are left out entirely.
        when (bundle.get(key)) {
            is Int -> cv.put(key, bundle.getInt(key))
            is Long -> cv.put(key, bundle.getLong(key))
            is Float -> cv.put(key, bundle.getFloat(key))
            is Double -> cv.put(key, bundle.getDouble(key))
            is String -> cv.put(key, bundle.getString(key))
            is ByteArray -> cv.put(key, bundle.getByteArray(key))
            !is List<*> -> cv.putNull(key)
        }
    }
    return cv
}

/**
 * Keys in containColumns that are absent from the row are not added, so the default empty set
 * yields empty ContentValues.
 */
fun SyncRowWrapper.toContentValuesWithColumns(containColumns:Set<String> = setOf()): ContentValues {
    val cv = ContentValues()
    bundle.keySet().forEach { key ->
        if (containColumns.contains(key)) {
            when (bundle.get(key)) {
                is Int -> cv.put(key, bundle.getInt(key))
                is Long -> cv.put(key, bundle.getLong(key))
                is Float -> cv.put(key, bundle.getFloat(key))
                is Double -> cv.put(key, bundle.getDouble(key))
                is String -> cv.put(key, bundle.getString(key))
                is ByteArray -> cv.put(key, bundle.getByteArray(key))
                !is List<*> -> cv.putNull(key)
            }
        }
    }
    return cv
}
