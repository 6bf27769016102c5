/*
 * Comment model decoded by Moshi, which maps snake_case keys such as create_at and up_count onto
 * camelCase fields. toString prints id, score, content, creation time and user, but not the vote
 * counts.
 */
package com.solmevia.common.bean

import android.content.Context
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CommentInfo: Serializable {
    override fun toString(): String {
        return "CommentInfo(id=$id, score=$score, content=$content, createAt=$createAt, user=${user?.toString()})"
    }
    var id:String?=null
    var content:String?=null
    var score:Int = 0
    @Json(name = "create_at")
    var createAt:Long?=0
    var user:User?=null
    @Json(name = "up_count")
    var upCount: Int = 0
    @Json(name = "down_count")
    var downCount:Int = 0

    fun getUserName(context: Context): String {
        return this.user.getNickName()
    }
}
