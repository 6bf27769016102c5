/*
 * Sends the app list to the upgrade service through an UpgradeApi client made by FastNet and
 * returns the parsed response. The list goes in the request body under the app_list key, and path
 * is passed on as the request address.
 */
package com.solmevia.mine.viewmodel

import android.app.Application

import com.solmevia.common.base.BaseVM
import com.solmevia.common.bean.BaseResponse
import com.solmevia.common.moshi.Moshior
import com.solmevia.common.net.FastNet
import com.solmevia.mine.api.UpgradeApi
import com.solmevia.skyupdate.data.AppUpgradeInfo
import com.solmevia.mine.api.bean.AppUpgradeList
import com.solmevia.skylog.SkyLog

import retrofit2.http.Body
import retrofit2.http.Url

class UpgradeModel(application: Application) : BaseVM(application) {

    /**
     *
     * @param list List<AppUpgradeInfo>
     * @param path String
     */
    suspend fun getUpgradeList(
        @Body list: List<AppUpgradeInfo>,
        @Url path: String
    ): BaseResponse<AppUpgradeList> {
        // Starts from the map that Moshior.toObj returns, copied into a mutable map, or from an
        // empty map when it returns null; app_list then replaces any entry of that name.
        val bodyMap = Moshior.toObj<Map<String, Any>>("")?.toMutableMap() ?: mutableMapOf()
        bodyMap["app_list"] = list
        SkyLog.d("UpgradeModel", "request->net create")
        return FastNet.create(UpgradeApi::class.java)
            .getAppUpgradeList(bodyMap, path)
    }
}
