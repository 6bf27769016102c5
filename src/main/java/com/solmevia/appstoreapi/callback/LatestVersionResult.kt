/*
 * A callback whose single one-way method delivers the latest AppVersionInfo, which may be null.
 */
package com.solmevia.appstoreapi.callback

import com.solmevia.appstoreapi.model.AppVersionInfo
import com.solmevia.skyranger.annotation.method.oneway
import com.solmevia.skyranger.annotation.type.Callback

@Callback
interface LatestVersionResult {
    @oneway
    fun success(result: AppVersionInfo?)
}
