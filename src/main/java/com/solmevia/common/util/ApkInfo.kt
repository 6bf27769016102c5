package com.solmevia.common.util

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
* @description 新版本下载信息
*/
@JsonClass(generateAdapter = true)
class ApkInfo {

    // 当前版本号
    @Json(name = "current_version_code")
    var currentVersionCode: Long = 0

    // 新版本号
    @Json(name = "target_version_code")
    var targetVersionCode: Long = 0
}
