/*
 * Wraps a SkyLocation service and keeps a local copy of what callers registered, so that state can
 * be replayed into the service after it restarts. Each public call is forwarded to skyLocation at
 * once. The matching bookkeeping (callbacks, the stop flag, and geofences keyed by customId) is
 * then posted to a background thread through MsCommonUtils.postBackgroundThread. reStart
 * re-initialises the service with the saved bundle and replays the cache through
 * restoreLocationState. Until that replay has run, getAllSkyGeoFence also reports cached fences
 * that the service may not yet hold.
 */
package com.solmevia.mscoreclientsdk.apiimpl

import android.content.Context
import android.os.Bundle
import com.solmevia.location.pub.api.SkyGeoFenceCallback
import com.solmevia.location.pub.api.SkyLocation
import com.solmevia.location.pub.api.SkyLocationCallback
import com.solmevia.location.pub.data.LocationInfo
import com.solmevia.location.pub.data.LocationOption
import com.solmevia.location.pub.data.SkyCreateGeoFenceData
import com.solmevia.mscoreclientsdk.api.MsCoreLocationService
import com.solmevia.mscoreshare.api.BaseService
import com.solmevia.mscoreshare.core.MsCoreService
import com.solmevia.mscoreshare.utils.MsCommonUtils

class MsCoreLocationServiceImpl private constructor() : MsCoreLocationService, BaseService {
    private var hasInit = false
    private var keepBundle: Bundle? = null
    private var skyLocation: SkyLocation? = null
    private val callbacks = mutableListOf<SkyLocationCallback>()
    /**
     * Starts true, so a restore issues no requestLocation until requestLocation has been called
     * after the last stop.
     */
    private var isStop = true //false 表示没有停止的动作
    /**
     * Keyed by customId, so re-adding a fence with the same id replaces both its data and its
     * callback. LinkedHashMap keeps insertion order, which is the order in which fences are
     * re-added on restore. All access goes through synchronized(geoMaps).
     */
    private var geoMaps: MutableMap<String, Pair<SkyCreateGeoFenceData, SkyGeoFenceCallback?>> = LinkedHashMap()

    override fun initService(context: Context, msCoreService: MsCoreService?) {
        skyLocation = msCoreService?.getService(SkyLocation::class.java)
    }

    override fun reStart() {
        // Skipped when initSkyLocationService was never called, since there is then no bundle to
        // reuse.
        keepBundle?.let { skyLocation?.initSkyLocation(it) }
        //把 callback/geo 添加到 sdkservice里面，只有重启的时候做
        MsCommonUtils.postBackgroundThread { restoreLocationState() }
    }

    /**
     * Replays the cache in a fixed order: callbacks first, then the pending location request, then
     * the geofences, and only then sets hasInit so getAllSkyGeoFence stops merging cached fences.
     * It calls skyLocation's single-fence addGeoFence directly, so nothing is queued back into
     * geoMaps.
     */
    fun restoreLocationState() {
        callbacks.forEach { skyLocation?.receiveLocation(it) }
        if (!isStop) {
            skyLocation?.requestLocation()
        }
        geoMaps.forEach {
            val value = it.value
            skyLocation?.addGeoFence(value.first, value.second)
        }
        hasInit = true
    }

    override fun initSkyLocationService(bundle: Bundle) {
        keepBundle = bundle
        skyLocation?.initSkyLocation(bundle)
    }

    override fun requestLocation() {
        skyLocation?.requestLocation()
        // Clears the stop flag so that a later restore repeats the location request.
        MsCommonUtils.postBackgroundThread { resumeLocationRequest() }
    }

    override fun updateLocationConfig(locationConfig: LocationOption) {
        skyLocation?.updateLocationConfig(locationConfig)
    }

    override fun receiveLocation(callback: SkyLocationCallback) {
        skyLocation?.receiveLocation(callback)
        MsCommonUtils.postBackgroundThread { addLocationCallback(callback) }
    }

    override fun removeAllLocationBack() {
        skyLocation?.removeAllLocationBack()
        MsCommonUtils.postBackgroundThread { clearLocationCallbacks() }
    }

    override fun removeLocationBack(callback: SkyLocationCallback) {
        skyLocation?.removeLocationBack(callback)
        MsCommonUtils.postBackgroundThread { removeLocationCallback(callback) }
    }

    override fun getLastLocation(): LocationInfo? {
        return skyLocation?.getLastLocation()
    }

    override fun addGeoFence(skyGeoFences: List<SkyCreateGeoFenceData>, skyGeoFenceCallback: SkyGeoFenceCallback?) {
        skyLocation?.addGeoFence(skyGeoFences, skyGeoFenceCallback)
        MsCommonUtils.postBackgroundThread {
            addGeoFenceEntries(skyGeoFences, skyGeoFenceCallback)
        }
    }

    override fun addGeoFence(skyGeoFence: SkyCreateGeoFenceData, skyGeoFenceCallback: SkyGeoFenceCallback?) {
        addGeoFence(mutableListOf(skyGeoFence), skyGeoFenceCallback)
    }

    override fun getAllSkyGeoFence(): MutableList<SkyCreateGeoFenceData> {
        // With no service attached, the result starts from an empty list. For example, if the
        // service holds fence A and the cache holds A and B, the result before restore is A, B.
        // The contains check relies on SkyCreateGeoFenceData equality to keep A from being listed
        // twice.
        val allGeoFence = (skyLocation?.getAllSkyGeoFence() ?: arrayListOf()) as MutableList<SkyCreateGeoFenceData>
        // Before the restart has re-registered them, also report the locally cached fences
        if (!hasInit) {
            synchronized(geoMaps) {
                for (entry in geoMaps) {
                    if (!allGeoFence.contains(entry.value.first)) {
                        allGeoFence.add(entry.value.first)
                    }
                }
            }
        }
        return allGeoFence
    }

    override fun removeGeoFence(customId: String) {
        skyLocation?.removeGeoFence(customId)
        MsCommonUtils.postBackgroundThread { removeGeoFenceById(customId) }
    }

    override fun removeGeoFence(removeCustomIds: List<String>) {
        skyLocation?.removeGeoFence(removeCustomIds)
        MsCommonUtils.postBackgroundThread {
            removeGeoFenceByIds(removeCustomIds)
        }
    }

    override fun removeAllGeoFence(isDelPersist: Boolean) {
        skyLocation?.removeAllGeoFence(isDelPersist)
        // The cache is cleared whatever isDelPersist says, so no fence is replayed on the next
        // restart.
        MsCommonUtils.postBackgroundThread { clearGeoFences() }
    }

    override fun stop() {
        skyLocation?.stop()
        MsCommonUtils.postBackgroundThread { markLocationStopped() }
    }

    fun markLocationStopped() {
        isStop = true
    }

    fun resumeLocationRequest() {
        isStop = false
    }

    fun removeLocationCallback(callback: SkyLocationCallback) {
        callbacks.remove(callback)
    }

    fun addLocationCallback(callback: SkyLocationCallback) {
        // Duplicate registrations, judged by equals, are stored once, so restore registers each
        // callback only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun clearLocationCallbacks() {
        callbacks.clear()
    }

    private fun removeGeoFenceById(customId: String) {
        synchronized(geoMaps) { geoMaps.remove(customId) }
    }

    private fun removeGeoFenceByIds(removeCustomIds: List<String>) {
        synchronized(geoMaps) {
            removeCustomIds.forEach {
                geoMaps.remove(it)
            }
        }
    }

    fun clearGeoFences() {
        synchronized(geoMaps) { geoMaps.clear() }
    }

    private fun addGeoFenceEntries(skyGeoFences: List<SkyCreateGeoFenceData>, skyGeoFenceCallback: SkyGeoFenceCallback?) {
        synchronized(geoMaps) {
            for (skyGeofence in skyGeoFences) {
                val regionData = Pair(skyGeofence, skyGeoFenceCallback)
                geoMaps[skyGeofence.customId] = regionData
            }
        }
    }

    companion object {
        val instance: MsCoreLocationServiceImpl by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MsCoreLocationServiceImpl()
        }
    }

}
