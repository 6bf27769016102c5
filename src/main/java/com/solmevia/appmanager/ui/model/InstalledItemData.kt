package com.solmevia.appmanager.ui.model

import android.content.Intent
import android.graphics.drawable.Drawable
import com.solmevia.common.util.AppUtil

data class InstalledItemData (
    /** package name */
    val packageName: String,
    /** app name */
    val appName: String?,
    /** app icon */
    val appIcon: Drawable?,
    /** app space usage */
    val spaceUsage: Long,
    /** checked (multiple-choose mode) */
    val checked: Boolean,
    /** app version **/
    val versionName: String?
) {
    /**
     * app open intent.<br/>
     * null: launcher Intent not found
     */
    val launchIntent: Intent? by lazy {
        // Resolved on first access and cached for this instance. It is not part of equals, so it
        // never affects diffing. clone produces a fresh instance that repeats the lookup.
        AppUtil.context.packageManager.getLaunchIntentForPackage(packageName)
    }
}
