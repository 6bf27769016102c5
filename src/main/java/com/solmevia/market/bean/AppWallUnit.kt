/*
 * Moshi-mapped, serializable wall entry that pairs a nullable code string with a nullable
 * AppBaseInfo.
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.AppBaseInfo
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class AppWallUnit : Serializable {
    var code: String? = null

    var app: AppBaseInfo? = null
}
