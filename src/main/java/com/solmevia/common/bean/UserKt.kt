/*
 * Gets a nullable User's nick name via checkString, using the nio_user string resource as default.
 */
@file:JvmName("UserKt")

package com.solmevia.common.bean

import com.solmevia.common.R
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.checkString

fun User?.getNickName(): String = this?.nickName.checkString(defaultValue = AppUtil.context.getString(R.string.nio_user))
