/*
 * Parcelable request body of client metadata: timestamp, language, firmware and app versions,
 * token, MAC address and a diff-support flag. Moshi serializes it with snake_case keys such as
 * access_token and mac_addr.
 */
package com.solmevia.common.bean

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class CommonBody(
    var timestamp: Long = 0,
    var lang: String? = "CN",
    @Json(name= "firmware_version")
    var firmwareVersion: String? = "",
    @Json(name= "access_token")
    var token: String? = "",
    @Json(name= "mac_addr")
    var macAddress: String? = "",
    @Json(name= "support_diff")
    var supportDiff: String? = "n",
    @Json(name= "apk_version_code")
    var apkVersionCode: Int = 0,
    @Json(name= "res_version_code")
    var resVersionCode: Int = 0
) : Parcelable
