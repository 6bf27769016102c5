/*
 * Holds a user's account id, avatar, nio value and nick name as a Serializable Moshi model,
 * mapping the snake_case JSON keys through @Json.
 */
package com.solmevia.common.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class User : Serializable {
    @Json(name = "account_id")
    var accountId: String? = null

    var avatar: String? = null

    @Json(name = "nio_value")
    var nioValue: Long = 0

    @Json(name = "nick_name")
    var nickName: String? = ""

    override fun toString(): String {
        return "User(accountId=$accountId, avatar=$avatar, nioValue=$nioValue, nickName=$nickName)"
    }
}
