/*
 * A Serializable holder for one comment's author, timestamp, text and rating, with defaults set
 * for most fields.
 */
package com.solmevia.market.bean

import java.io.Serializable

class CommentParam : Serializable {
    var nickName: String? = ""
    var avatar: String? = null
    var createAt: Long? = 0
    var comment: String? = null
    var onlyRating = false
    var ratingScore: Float = 0f
}
