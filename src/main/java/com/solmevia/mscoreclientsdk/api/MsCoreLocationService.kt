/*
 * Declares location and geofence calls: setup from a Bundle, adding, listing and removing fences
 * by custom id, location requests and stop, and registered location callbacks.
 */
package com.solmevia.mscoreclientsdk.api

import android.os.Bundle
import com.solmevia.location.pub.api.SkyGeoFenceCallback
import com.solmevia.location.pub.api.SkyLocationCallback
import com.solmevia.location.pub.data.LocationInfo
import com.solmevia.location.pub.data.LocationOption
import com.solmevia.location.pub.data.SkyCreateGeoFenceData

interface MsCoreLocationService {
    fun initSkyLocationService(bundle: Bundle)
    fun addGeoFence(
        skyGeoFence: SkyCreateGeoFenceData,
        skyGeoFenceCallback: SkyGeoFenceCallback? = null
    )
    /**
     * List overload of addGeoFence; the callback stays optional and defaults to null.
     */
    fun addGeoFence(skyGeoFences: List<SkyCreateGeoFenceData>, skyGeoFenceCallback: SkyGeoFenceCallback? = null)
    /**
     * isDelPersist defaults to true, so a bare call passes true.
     */
    fun removeAllGeoFence(isDelPersist: Boolean = true)
    fun getAllSkyGeoFence(): List<SkyCreateGeoFenceData>
    fun removeGeoFence(customId: String)
    fun removeGeoFence(removeCustomIds: List<String>)
    fun requestLocation()
    fun stop()
    fun getLastLocation(): LocationInfo?
    fun receiveLocation(callback: SkyLocationCallback)
    /**
     * Counterpart of receiveLocation, taking the same SkyLocationCallback type.
     */
    fun removeLocationBack(callback: SkyLocationCallback)
    fun removeAllLocationBack()
    fun updateLocationConfig(locationConfig: LocationOption)
}
