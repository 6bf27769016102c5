/*
 * Search-suggestion request with a required keyword and an optional device category that defaults
 * to null.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchSuggestRequest(
  @Json(name = "keyword")
  val keyword: String,
  @Json(name = "device_category")
  val deviceCategory: String? = null,
)
