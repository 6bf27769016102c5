/*
 * Answers two separate dark-mode questions: one from the app's current configuration, one from the
 * system UiModeManager.
 */
package com.solmevia.skydesign.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

/**
 * APP 是否是深色模式
 */
internal fun isAppNightMode(context: Context): Boolean {
    // The mask keeps only the night bits of uiMode.
    val currentNight = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return currentNight == Configuration.UI_MODE_NIGHT_YES
}

/**
 * 系统是否是深色模式
 */
internal fun isSysNightMode(context: Context): Boolean {
    val uiModeMgr = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    // If the service is missing, or the mode is auto or custom, the result is false.
    return uiModeMgr != null && uiModeMgr.nightMode == UiModeManager.MODE_NIGHT_YES
}
