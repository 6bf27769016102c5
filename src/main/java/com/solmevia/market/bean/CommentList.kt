/*
 * Moshi-mapped, serializable comment page: a mutable comment list, end_flag (default empty), an
 * integer score (default 0), the c_user_comment entry as myComment, and the score distribution as
 * a string-to-float map.
 */
package com.solmevia.market.bean

import com.solmevia.common.bean.CommentInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CommentList : Serializable {
    @Json(name = "end_flag")
    var endFlag: String? = ""

    @Json(name = "comment_list")
    var commentList: MutableList<CommentInfo>? = null

    var score: Int = 0

    @Json(name = "c_user_comment")
    var myComment: CommentInfo? = null

    @Json(name = "score_distribute_map")
    var scoreDistributeMap: Map<String, Float>? = null
}
