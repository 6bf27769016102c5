/*
 * Search result page mapped by Moshi; app_list has no default and must be passed, while
 * context_data and offset default to null.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class SearchContent(
    @Json(name = "app_list")
    val appList: List<AppBaseInfo>?,
    @Json(name = "context_data")
    val contextData: String? = null,
    @Json(name = "offset")
    val offset: Int? = null
)
