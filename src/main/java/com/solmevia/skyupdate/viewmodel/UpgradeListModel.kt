/*
 * Builds the request body for the upgrade-list call and posts it to the caller's URL through
 * UpgradeApi. Moshi first parses a base map, and an empty map is used if that yields null or
 * throws. The app list is then added under "app_list" before the request is sent.
 */
package com.solmevia.skyupdate.viewmodel

import com.solmevia.skylog.SkyLog
import com.solmevia.skyupdate.basesdk.net.FastNet
import com.solmevia.skyupdate.basesdk.net.moshi.Moshior
import com.solmevia.skyupdate.data.AppUpgradeInfo
import com.solmevia.skyupdate.data.AppUpgradeList
import com.solmevia.skyupdate.data.BaseResponse
import com.solmevia.skyupdate.viewmodel.api.UpgradeApi
import java.lang.reflect.ParameterizedType
import retrofit2.http.Body
import retrofit2.http.Url

internal object UpgradeListModel {

    suspend fun getUpgradeList(@Body body: List<AppUpgradeInfo>, @Url url:String): BaseResponse<AppUpgradeList> {
        val moshi = Moshior.moshi
        // The anonymous MoshiTypeReference subclass keeps Map<String, Any> in its generic
        // superclass, so actualTypeArguments.first() recovers the full parameterized type that
        // erasure would otherwise drop.
        val map: MutableMap<String, Any> =
            try {
                (
                        moshi.adapter<Map<String, Any>>(
                            (object : Moshior.MoshiTypeReference<Map<String, Any>>() {}.javaClass
                                .genericSuperclass as ParameterizedType).actualTypeArguments.first()
                        ).fromJson("")
                        )?.toMutableMap() ?: mutableMapOf()
            } catch (e: Exception) {
                e.printStackTrace()
                mutableMapOf()
            }
        // Replaces any "app_list" entry from the parsed map, and the list is sent as a JSON array
        // under this key.
        map["app_list"] = body
        SkyLog.d("UpgradeModel", "request->net create")
        // Request or conversion failures are not caught here and reach the suspending caller.
        return FastNet.create(UpgradeApi::class.java).getAppUpgradeList(map, url)
    }

}
