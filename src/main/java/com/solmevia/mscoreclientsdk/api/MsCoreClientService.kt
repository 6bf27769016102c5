/*
 * Two lookups return an Int APK version for a given client SDK version string.
 */
package com.solmevia.mscoreclientsdk.api

import androidx.annotation.Keep

@Keep
interface MsCoreClientService {
    fun getMsCoreApkVersion(clientSdkVersion: String): Int

    fun getAccountApkVersion(clientSdkVersion: String): Int
}
