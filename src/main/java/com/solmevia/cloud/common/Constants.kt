/*
 * Groups fixed values into nested objects covering build checks, request settings, file sync
 * status codes, IPC component and package names, server message strings and launch sources.
 */
package com.solmevia.cloud.common

import android.content.pm.ApplicationInfo
import android.os.Build

import com.solmevia.skyranger.SkyRanger

/**
 *
 * Description :常量类
 *
 */
object Constants {
    object BuildType {
        val isUser = Build.TYPE == "user"

        /**
         * Computed once, on first access to BuildType, from SkyRanger's context. It is true only
         * on a user build whose app flags lack FLAG_DEBUGGABLE; for example, if that flag is set
         * the masked value is nonzero, so the result is false.
         */
        val official =
            isUser && (SkyRanger.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0
    }

    object RequestUrl {
        const val ACCOUNT_APP_ID = "YOUR_ACCOUNT_APP_ID"
        const val APP_DOMAIN = "https://www.wanandroid.com/"
    }

    object FileSyncStatus {
        const val START = 0
        const val DOWNLOADING = 1
        const val UPLOADING = 2
        const val UPLOAD_FINISH = 3
        const val UPLOAD_CONFIRM = 4
        const val SUCCESS = 5
        const val FAIL = 6
    }

    object IPC {
        const val SDK_SERVICE_NAME = "com.solmevia.cloudsdk.CloudSyncSdkService"
        const val SDK_PROVIDER_NAME = "com.solmevia.cloudsdk.CloudSyncSdkServerProvider"
        const val SERVICE_NAME = "com.solmevia.cloudsyncservice.CloudSyncService"
        const val SERVICE_PROVIDER = "com.solmevia.cloudsyncservice.CloudSyncServiceProvider"
        const val PACKAGE_SERVICE = "com.solmevia.mscoreservice"
        const val GUIDE_ACTIVITY_NAME = "com.solmevia.cloud.ui.guide.TransParentActivity"
        const val GUIDE_ACTION = "com.solmevia.android.intent.CLOUD_SYNC_GUIDE"
        const val CLOUD_PKG_NAME = "com.solmevia.cloud"
    }

    /**
     * These are getter properties returning literals rather than const values, so they can't be
     * used where a compile-time constant is required.
     */
    object ServerCode {
        val SUCCESS: String
            get() = "success"

        val UPLOAD_URL_EXPIRE: String
            get() = "Request has expired"

    }


    object LaunchSource {
        val SOURCE_APP: String
            get() = "app"
        val SOURCE_ACCOUNT: String
            get() = "account"
    }

}
