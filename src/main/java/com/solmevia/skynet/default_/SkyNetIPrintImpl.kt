/*
 * Passes each SkyNet print level to the SkyLog call of the same level. The error overload that
 * takes a Throwable hands it to SkyLog ahead of the message.
 */
package com.solmevia.skynet.default_

import com.solmevia.skylog.SkyLog
import com.solmevia.skynet.interfa.SkyNetIPrint

/**
 * The default SkyNet printer: writes through SkyLog.
 */
class SkyNetIPrintImpl : SkyNetIPrint {
    override fun debug(tag: String, message: String) = SkyLog.d(tag, message)

    override fun error(tag: String, message: String) = SkyLog.e(tag, message)

    override fun error(tag: String, message: String, e: Throwable) = SkyLog.e(tag, e, message)

    override fun warning(tag: String, message: String) = SkyLog.w(tag, message)

    override fun info(tag: String, message: String) = SkyLog.i(tag, message)
}
