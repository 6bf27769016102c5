/*
 * Wraps a single CategoryListInfo list that Moshi reads and writes under the key "list".
 */
package com.solmevia.market.bean

import com.solmevia.common.bizdata.CategoryListInfo
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class MainClassifyList : Serializable {

    var list: List<CategoryListInfo>? = null
}
