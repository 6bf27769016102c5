/*
 * Wraps the AppStoreClient calls that the update flow needs, so that none of them throws to the
 * caller. These calls add and remove install callbacks, start, prioritise and pause installs, and
 * read two secure values. Each method checks its nullable argument first and does nothing when it
 * is null. Each client call sits in a try/catch that logs the exception through SkyLog, and the
 * two getters fall back to an empty string. A callback is added for one app id but removed by the
 * callback object alone.
 */
package com.solmevia.skyupdate.utils

import android.annotation.SuppressLint
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.model.InstallMetaParams
import com.solmevia.appstoreapi.model.Priority
import com.solmevia.skylog.SkyLog
import com.solmevia.skyupdate.basesdk.net.moshi.Moshior
import com.solmevia.skyupdate.data.AppBaseInfo
import com.solmevia.skyupdate.data.ChannelReportInfo
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object AppStoreApi {
    private val TAG = AppStoreApi::class.java.simpleName

    fun addCallBack(callback: IAppInstallCallback, focusedAppId: String?) {
        try {
            // A null focusedAppId skips registration without any log entry.
            if (focusedAppId != null) {
                AppStoreClient.addInstallCallback(callback, focusedAppId)
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "addCallBack error:$e")
        }

    }

    @get:SuppressLint("TooGenericExceptionCaught")
    val deviceIdForApi: String?
        get() {
            try {
                // Reads the device id through the secure message channel with a fixed key. Any
                // exception yields an empty string, so DevicesUtils.getUDID treats a failure the
                // same as an empty answer and uses its fallback.
                return AppStoreClient.getMessageForSecure("get_device_id_for_update_sdk")
            } catch (e: Exception) {
                SkyLog.e(TAG, "getDeviceIdForApi error:$e")
            }

            return ""
        }

    fun pauseDownload(appID: String?) {
        try {
            if (appID != null) {
                AppStoreClient.pauseInstall(appID)
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "pauseDownload error:$e")
        }

    }

    fun removeCallBack(callback: IAppInstallCallback?) {
        try {
            if (callback != null) {
                AppStoreClient.removeInstallCallback(callback)
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "removeCallBack error:$e")
        }

    }

    /**
     * 使用appstore 下载
     * @param appID
     */
    fun startDownLoad(appID: String?) {
        try {
            if (appID != null) {
                AppStoreClient.installLatestVersion(appID)
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "startDownLoad error:$e")
        }

    }


    fun startDownLoadAsPriority(appInfo: AppBaseInfo?) {
        try {
            // Only id is checked here, while uri is forced with !!. A null uri throws inside the
            // try, so the install is skipped and logged. Icon and name default to empty strings,
            // and the request is sent with HIGHEST priority and no callback.
            if (appInfo?.id != null) {
                val data =
                    InstallMetaParams(
                        appInfo?.id!!,
                        appInfo?.iconUrl ?: "",
                        appInfo?.name ?: "",
                        appInfo?.uri!!,
                        Priority.HIGHEST, appInfo?.channel,
                        appInfo?.channelReportInfo?.run {
                            // A null channelReportInfo passes null, and a serialisation failure
                            // passes an empty string.
                            try {
                                // The anonymous MoshiTypeReference subclass records
                                // ChannelReportInfo in its generic superclass, and that type
                                // argument is read back here to build the adapter.
                                val type: Type =
                                    (object : Moshior.MoshiTypeReference<ChannelReportInfo>() {}.javaClass
                                        .genericSuperclass as ParameterizedType).actualTypeArguments.first()
                                Moshior.moshi.adapter<ChannelReportInfo>(type).indent("")
                                    .toJson(this)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }
                        }
                    )
                AppStoreClient.install(data, null)
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "startDownLoadAsPriority error:$e")
        }

    }


    @SuppressLint("TooGenericExceptionCaught")
    fun getENVForApi(): String? {
        try {
            // Same pattern as deviceIdForApi, using the api environment key.
            return AppStoreClient.getMessageForSecure("get_api_env_for_update_sdk")
        } catch (e: Exception) {
            SkyLog.e(TAG, "getENVForApi error:$e")
        }
        return ""
    }
}
