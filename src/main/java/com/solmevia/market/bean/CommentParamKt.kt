/*
 * Gives CommentParam a display name, substituting a string resource whenever the name is missing
 * or empty.
 */
@file:JvmName("CommentParamKt")

package com.solmevia.market.bean

import com.solmevia.common.R
import com.solmevia.common.util.AppUtil

fun CommentParam?.getNickName(): String =
    run {
        // This is true only for a non-null receiver whose nickName is non-null and non-empty, so
        // the default "" falls back to the resource.
        val hasNickName = this?.nickName?.isNotEmpty() == true
        if (hasNickName) {
            this!!.nickName!!
        } else {
            AppUtil.context.getString(R.string.nio_user)
        }
    }
