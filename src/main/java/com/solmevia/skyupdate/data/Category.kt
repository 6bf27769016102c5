/*
 * A category node that can link to an optional child category, forming a nested chain.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class Category : Serializable {
  var child: Category? = null
  var id: String? = ""
  var name: String? = ""
}
