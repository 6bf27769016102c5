/*
 * Holds search suggestions as nullable lists of apps and keywords under snake_case JSON keys.
 */
package com.solmevia.common.bizdata

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchSuggestContent(
  @Json(name = "app_list") val appList: List<AppBaseInfo>?,
  @Json(name = "keyword_list") val keywordList: List<String>?,
)
