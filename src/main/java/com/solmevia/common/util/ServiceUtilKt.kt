/*
 * Extension helpers that fetch the account service and current account info from MsCoreManager and
 * return null on failure, plus a display nickname that falls back to a string resource.
 */
@file:JvmName("ServiceUtilKt")

package com.solmevia.common.util

import android.content.Context

import com.solmevia.accountbase.AccountInfoResult
import com.solmevia.common.R
import com.solmevia.mscoreclientsdk.MsCoreManager
import com.solmevia.mscoreshare.api.MsCoreAccountService

fun Any?.accountInfo(): AccountInfoResult? {
  return try {
    MsCoreManager.getAccountService()?.getAccountInfo()
  } catch (e: Throwable) {
    e.printStackTrace()
    null
  }
}

fun Any.accountService(): MsCoreAccountService? {
  return try {
    MsCoreManager.getAccountService()
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}

fun Context?.getAccountNickname(): String {
  var strUserName = this.accountInfo()?.nickname
  if (strUserName == null) {
    // With no nickname, the string resource is read from this context or else the app context, and
    // an empty string is the last fallback.
    strUserName = (this ?: AppUtil.context)?.getString(R.string.nio_user) ?: ""
  }
  return strUserName
}
