/*
 * Asks the server whether a newer build exists for one package. It nests the package name and
 * version code under "app" on top of a Moshi-parsed base map, which falls back to an empty map on
 * failure. The body is posted to a fixed check_for_update path through UpgradeApi.getAppInfo.
 */
package com.solmevia.skyupdate.viewmodel

import com.solmevia.skylog.SkyLog
import com.solmevia.skyupdate.basesdk.net.FastNet
import com.solmevia.skyupdate.basesdk.net.moshi.Moshior
import com.solmevia.skyupdate.data.AppBaseInfo
import com.solmevia.skyupdate.data.BaseResponse
import com.solmevia.skyupdate.viewmodel.api.UpgradeApi
import java.lang.reflect.ParameterizedType

internal object UpgradeModel {

    suspend fun getAppInfoData(pkgName: String?, versionCode: Long?): BaseResponse<AppBaseInfo> {
        val moshi = Moshior.moshi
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
        // Values are nullable because both arguments may be null, and they are stored as given.
        val appMap: MutableMap<String, Any?> = HashMap()
        appMap["uri"] = pkgName
        appMap["apk_version_code"] = versionCode
        // This gives a body such as {"app":{"uri":"com.x","apk_version_code":5}} plus any keys
        // from the base map.
        map["app"] = appMap
        SkyLog.d("UpgradeModel", "request->net create")
        // The relative path goes through @Url, so Retrofit resolves it against the client's base
        // URL.
        return FastNet.create(UpgradeApi::class.java)
            .getAppInfo(map, "api/v1/{did}/polaris/b4/appstore/app/check_for_update")
    }

}
