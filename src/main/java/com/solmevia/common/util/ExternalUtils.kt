/*
 * Opens a URL in an HTML viewer activity by sending an explicit intent with a fixed action and
 * package, passing the URL and title as extras.
 */
package com.solmevia.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.solmevia.android.arouter.utils.TextUtils
import com.solmevia.skylog.SkyLog

object ExternalUtils {

    const val TAG = "ExternalUtils"
    private const val PRIVACY_HTML_ACTION = "com.solmevia.intent.skyhtmlview"
    private const val PRIVACY_HTML_PACKAGE_NAME = "com.android.htmlviewer"
    private const val HTML_EXTRA_URL_KEY = "SkyUrl"

    @SuppressLint("TooGenericExceptionCaught")
    fun startHtmlView(context: Context, htmlUrl: String?, title: String?) {
        // Null or empty URLs return before any intent is built.
        if (TextUtils.isEmpty(htmlUrl)) return
        try {
            val privacyIntent = Intent(PRIVACY_HTML_ACTION).apply {
                setPackage(PRIVACY_HTML_PACKAGE_NAME)
                putExtra(HTML_EXTRA_URL_KEY, htmlUrl)
                putExtra(Intent.EXTRA_TITLE, title)
            }
            context.startActivity(privacyIntent)
        } catch (e: Exception) {
            SkyLog.e(TAG, "startHtmlView fail:$e")
        }
    }
}
