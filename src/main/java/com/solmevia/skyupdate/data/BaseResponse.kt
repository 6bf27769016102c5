/*
 * Generic envelope of a status code, a T payload, a timestamp and a message, read and written by a
 * generated Moshi adapter.
 */
package com.solmevia.skyupdate.data

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class BaseResponse<T : Any?> : Serializable {
  var code: Int = 0

  var data: T? = null

  var timestamp: Long = 0

  var msg: String=""

}
