/*
 * Location contract that extends SkyGeoFence, so implementers must also provide every geofence
 * method. It accepts SkyLocationCallback instances through receiveLocation; removeLocationBack
 * takes the same type, and removeAllLocationBack takes no argument.
 */
package com.solmevia.location.pub.api

import androidx.annotation.Keep
import com.solmevia.location.pub.data.LocationInfo
import com.solmevia.location.pub.data.LocationOption
import com.solmevia.skyranger.annotation.type.ValidityCheck
import android.os.Bundle

@ValidityCheck
/**
* Function: 定位服务接口
 */
@Keep
interface SkyLocation: SkyGeoFence {

    @Keep
    fun initSkyLocation(bundle: Bundle)

    @Keep
    fun requestLocation()

    @Keep
    fun stop()

    @Keep
    fun receiveLocation(callback: SkyLocationCallback)

    @Keep
    fun removeLocationBack(callback: SkyLocationCallback)

    @Keep
    fun removeAllLocationBack()

    /**
     * 获取定位回调最后一次定位数据
     */
    @Keep
    fun getLastLocation(): LocationInfo?

    @Keep
    fun updateLocationConfig(locationConfig: LocationOption)
}
