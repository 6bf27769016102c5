/*
 * Sends debug and error messages to SkyLog under the fixed tags LoggerD and LoggerE, or under a
 * caller tag prefixed with Logger_.
 */
package com.solmevia.market.util

import com.solmevia.skylog.SkyLog

object Logger {
    @JvmStatic
    fun d(message: String?) {
        SkyLog.d(
            "LoggerD",
            message
        )
    }

    @JvmStatic
    fun e(message: String?) {
        // Error variants pass message.toString(), so a null message is logged as the text "null",
        // while debug variants pass it through unchanged.
        SkyLog.e(
            "LoggerE",
            message.toString()
        )
    }
    @JvmStatic
    fun d(tag:String,message: String?) {
        SkyLog.d(
            "Logger_${tag}",
            message
        )
    }

    @JvmStatic
    fun e(tag:String,message: String?) {
        SkyLog.e(
            "Logger_${tag}",
            message.toString()
        )
    }
}
