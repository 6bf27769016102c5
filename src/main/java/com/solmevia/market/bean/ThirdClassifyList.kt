/*
 * Holds a page of AppInfo entries and its end_flag string, which Moshi serializes under the
 * snake_case keys named in the @Json annotations.
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.AppInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class ThirdClassifyList : Serializable {

    @Json(name = "app_list")
    var appList: List<AppInfo>? = null

    @Json(name = "end_flag")
    var endFlag: String? = ""
}
