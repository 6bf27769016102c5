/*
 * Service contract whose addGeoFence takes a SkyGeoFence plus a required callback, and whose
 * removeGeoFence takes no arguments.
 */
package com.solmevia.location.pub.api

import android.os.Bundle

/**
* Function: 定位服务接口
 */
interface SkyLocationService {

    fun initSkyLocationService(bundle: Bundle)

    fun requestLocation()

    fun stop()

    fun receiveLocation(callback: SkyLocationCallback)

    fun addGeoFence(skyGeoFence: SkyGeoFence, skyGeoFenceCallback: SkyGeoFenceCallback)

    fun removeGeoFence()

}
