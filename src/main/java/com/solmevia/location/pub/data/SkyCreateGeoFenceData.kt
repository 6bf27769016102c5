/*
 * Parcelable request describing a geofence to create: centre coordinates, radius, the caller's
 * customId, an optional GeoFenceConfig and a persistence flag. isPersisted is the only var, so it
 * can be changed after construction. Equality and hashing depend on customId alone.
 */
package com.solmevia.location.pub.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * @property isPersisted 创建的围栏是否想要进行持久化
 */
@Parcelize
class SkyCreateGeoFenceData(
    val latitude: Double,
    val longitude: Double,
    val radius: Float,
    val customId: String,
    val geoFenceConfig: GeoFenceConfig? = null,
    var isPersisted: Boolean = false,
    val geoFenType: Int = 1,
    val keyWord: String = "",
    @Deprecated("这个属性废弃掉")
    val inRangerTime: Int = 5000,
    @Deprecated("这个属性废弃掉")
    val outRangerTime: Int = 30000
) : Parcelable {

    /**
     * Two requests with the same customId are equal even when their coordinates or radius differ,
     * so a set or map of these keeps one entry per customId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SkyCreateGeoFenceData

        if (customId != other.customId) return false

        return true
    }

    /**
     * Hashes only customId, matching equals so that equal objects share a hash.
     */
    override fun hashCode(): Int {
        return customId.hashCode()
    }

    override fun toString(): String {
        return "SkyCreateGeoFenceData(latitude=$latitude, longitude=$longitude, " +
            "radius=$radius, customId='$customId', " +
            "baiduGaoFenceConfig=$geoFenceConfig, isPersisted=$isPersisted, " +
            "geoFenType=$geoFenType, keyWord='$keyWord', " +
            "inRangerTime=$inRangerTime, outRangerTime=$outRangerTime)"
    }
}
