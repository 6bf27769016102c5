/*
 * A serializable tree node whose children list may hold null entries. @Json maps three fields to
 * snake_case keys, while id and name are keyed by their own names.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
class CategoryListInfo : Serializable {
    var id: String? = ""
    var name: String? = ""
    var children: List<CategoryListInfo?>? = null
    @Json(name = "icon_url")
    var iconUrl: String? = ""
    @Json(name = "background_url")
    var backgroundUrl: String? = ""
    @Json(name = "app_icon_url")
    var appIconUrl: String? = ""
}
