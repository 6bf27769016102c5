/*
 * Geofence contract where fences go in as SkyCreateGeoFenceData, singly or as a list, with a
 * callback that defaults to null. Removal is by custom ID, by ID list, or all at once with a
 * Boolean flag, and no removal call takes a callback.
 */
package com.solmevia.location.pub.api

import androidx.annotation.Keep
import com.solmevia.location.pub.data.SkyCreateGeoFenceData
import com.solmevia.skyranger.annotation.type.ValidityCheck
import com.solmevia.skyranger.annotation.type.VersionCode

/**
 * 地理围栏能力
 */
@ValidityCheck
@VersionCode("1.0.0")
@Keep
interface SkyGeoFence {

    /**
     * 添加地理围栏
     */
    @Keep
    fun addGeoFence(skyGeoFence: SkyCreateGeoFenceData, skyGeoFenceCallback: SkyGeoFenceCallback? = null)

    /**
     * 添加地理围栏
     */
    @Keep
    fun addGeoFence(skyGeoFences: List<SkyCreateGeoFenceData>, skyGeoFenceCallback: SkyGeoFenceCallback? = null)

    /**
     * 移除地理围栏
     */
    @Keep
    fun removeGeoFence(customId: String)

    /**
     * 移除多个地理围栏
     */
    @Keep
    fun removeGeoFence(removeCustomIds: List<String>)

    /**
     * 移除所有地理围栏
     */
    @Keep
    fun removeAllGeoFence(isDelPersist: Boolean)


    /**
     * Non-null list of the same data type the add calls accept.
     */
    @Keep
    fun getAllSkyGeoFence(): List<SkyCreateGeoFenceData>
}
