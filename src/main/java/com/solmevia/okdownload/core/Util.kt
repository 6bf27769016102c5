/*
 * Sends the download code's debug lines to SkyLog under their tag.
 */
package com.solmevia.okdownload.core

import com.solmevia.skylog.SkyLog

object Util {
    @JvmStatic
    fun d(tag: String, msg: String) {
        SkyLog.d(tag, msg as Any?)
    }
}
