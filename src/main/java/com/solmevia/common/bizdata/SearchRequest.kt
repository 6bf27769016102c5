/*
 * Request body for a search, serialized by a generated Moshi adapter; keyword and limit are
 * required and the rest default to null, alongside device category string constants.
 */
package com.solmevia.common.bizdata

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 搜索请求
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class SearchRequest(
    @Json(name = "keyword")
    val keyword: String,
    @Json(name = "limit")
    val limit: Int,
    @Json(name = "device_category")
    val deviceCategory: String? = null,
    @Json(name = "context_data")
    val contextData: String? = null,
    @Json(name = "offset")
    val offset: Int? = null,
)

const val CATEGORY_PHONE = "phone"

const val CATEGORY_CAR = "vehicle"
