/*
 * Builds the list of available app upgrades by sending each installed package's name and version
 * code to the server. Each returned app is mapped to an UpgradeAppInfo, with its channel report
 * info turned into a JSON string. Entries the user chose to ignore for that exact version are then
 * dropped. Any exception during the request, the mapping or the ignore query returns whatever was
 * mapped so far, without the ignore filter.
 */
package com.solmevia.appmanager.search

import android.annotation.SuppressLint
import com.solmevia.appmanager.api.IAppManagerApi
import com.solmevia.appmanager.search.bean.UpgradeInfo
import com.solmevia.appmanager.search.bean.UpgradeInfoRestBody
import com.solmevia.appstoreapi.model.UpgradeAppInfo
import com.solmevia.common.bizdata.ChannelReportInfo
import com.solmevia.common.moshi.Moshior
import com.solmevia.common.net.FastNet
import com.solmevia.common.util.create
import com.solmevia.common.util.PackageUtil
import com.solmevia.mine.mineinterface.MineApiClient
import com.solmevia.skylog.SkyLog
import java.lang.reflect.ParameterizedType

object GetUpgradeManager {
    private const val TAG = "GetUpgradeManager"

    private val iAppManagerApi: IAppManagerApi by lazy {
        FastNet.create<IAppManagerApi>()
    }

    @SuppressLint("TooGenericExceptionCaught")
    suspend fun getUpgradeAppList(): List<UpgradeAppInfo> {
        val finalList = mutableListOf<UpgradeAppInfo>()
        val installInfoList = PackageUtil.queryAllInstalledPackage(false)
        val upgradeInfoList: MutableList<UpgradeInfo> = mutableListOf()
        // One request entry per installed package, with the package name as uri and
        // longVersionCode as apkVersionCode.
        for (index in installInfoList.indices) {
            val upgradeInfo = UpgradeInfo()
            upgradeInfo.uri = installInfoList[index].packageName
            upgradeInfo.apkVersionCode = installInfoList[index].longVersionCode
            upgradeInfoList.add(upgradeInfo)
        }

        try {
            val response = iAppManagerApi.getUpgradeInfo(UpgradeInfoRestBody(upgradeInfoList))
            // If data or appList is null, nothing is added and the result is an empty list.
            response.data?.appList?.forEach {
                finalList.add(
                    UpgradeAppInfo(
                        it.baseApp?.id,
                        it.baseApp?.iconUrl,
                        it.baseApp?.name,
                        it.baseApp?.uri,
                        it.baseApp?.apk?.versionCode,
                        it.baseApp?.apk?.versionName,
                        it.baseApp?.apk?.fileSize,
                        it.baseApp?.channel,
                        it.baseApp?.channelReportInfo?.let { info ->
                            try {
                                // The anonymous subclass's generic superclass yields
                                // ChannelReportInfo as the first type argument, giving Moshi the
                                // adapter type.
                                Moshior.moshi.adapter<ChannelReportInfo>(
                                    (object : Moshior.MoshiTypeReference<ChannelReportInfo>() {}.javaClass
                                        .genericSuperclass as ParameterizedType).actualTypeArguments.first()
                                ).indent("").toJson(info)
                            } catch (e: Exception) {
                                // A serialization failure leaves an empty string for this one
                                // field and keeps the app entry; a null channelReportInfo leaves
                                // the field null.
                                e.printStackTrace()
                                ""
                            }
                        }
                    )
                )
            }

            val ignoreInfo = MineApiClient.queryIgnoreData()
            SkyLog.d(TAG, "ignoreInfo size:${ignoreInfo.size}")
            // Both app id and version name must match, so ignoring app 7 at version 2.0 hides that
            // upgrade, but a later 2.1 for app 7 still appears.
            return finalList.filterNot { updateInfo ->
                ignoreInfo.any {
                    it.appID == updateInfo.appId && it.appVersion == updateInfo.appVersionName
                }
            }
        } catch (e: Exception) {
            // If queryIgnoreData throws, the fully mapped list is returned unfiltered; if the
            // request throws, the list is empty.
            SkyLog.e(TAG, "getUpgradeAppList error:$e")
            SkyLog.d(TAG, "result size:${finalList.size}")
            return finalList
        }
    }

}
