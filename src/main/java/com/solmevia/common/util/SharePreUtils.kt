/*
 * Reads and writes boolean flags in one private SharedPreferences file shared by all keys.
 */
package com.solmevia.common.util

import android.content.Context

object SharePreUtils {
  private const val spName = "appstore_share_pre"

  fun getSharedBoolean(spKey: String, defValue: Boolean): Boolean {
    val sp = AppUtil.context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    return sp.getBoolean(spKey, defValue)
  }

  fun setSharedBoolean(spKey: String, value: Boolean) {
    val sp = AppUtil.context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    val editor = sp?.edit()
    editor?.putBoolean(spKey, value)
    // commit writes synchronously, so the value is stored when this returns.
    editor?.commit()
  }

  object Key {
    const val APP_UPDATE_TITLE_KEY = "app_update_title_key"
  }
}
