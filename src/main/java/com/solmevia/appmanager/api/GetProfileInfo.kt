package com.solmevia.appmanager.api

import com.squareup.moshi.JsonClass

/**
 * 响应体
 */
@JsonClass(generateAdapter = true)
data class GetProfileInfo(
    var profile: ProfileInfo?
)
