/*
 * Asks the app API for the profile matching the task's package and version code, returning null
 * when the response carries no data.
 */
package com.solmevia.appmanager.install

import com.solmevia.appmanager.api.ProfileInfo
import com.solmevia.appmanager.api.ProfileInfoRestBody

suspend fun InstallDispatcher.fetchProfileInfo(task: InstallTask): ProfileInfo? {
    val request = ProfileInfoRestBody(
        task.metaInfo.appPackageName,
        task.nonnullVersionInfo.appVersionCode.toString()
    )
    return appApi.getProfileInfo(request).data?.profile
}
