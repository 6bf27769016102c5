/*
 * Forwards deprecated level-named log calls to one optional listener, and exposes an LgLog
 * instance as the newer entry point. Each of d, i, w, e and exception passes an android.util.Log
 * priority with the tag, message and throwable. Until setListener is called, or after it is given
 * null, those calls drop the message.
 */
package com.nio.lego.lib.core.log

import android.util.Log
import com.nio.lego.lib.bocote.LgLog

/**
 * 核心包日志工具
 */
object CoreLog {

    private var coreLogListener: CoreLogListener? = null

    val log: LgLog = LgLog.get("")

    @Deprecated("use CoreLog.log")
    fun d(tag: String, msg: String?) {
        coreLogListener?.println(Log.DEBUG, tag, msg, null)
    }

    @Deprecated("use CoreLog.log")
    fun e(tag: String, msg: String?) {
        coreLogListener?.println(Log.ERROR, tag, msg, null)
    }

    @Deprecated("use CoreLog.log")
    fun exception(tag: String, msg: String?, throwable: Throwable?) {
        coreLogListener?.println(Log.ERROR, tag, msg, throwable)
    }

    @Deprecated("use CoreLog.log")
    fun i(tag: String, msg: String?) {
        coreLogListener?.println(Log.INFO, tag, msg, null)
    }

    @Deprecated("use CoreLog.log")
    fun setListener(listener: CoreLogListener?) {
        coreLogListener = listener
    }

    @Deprecated("use CoreLog.log")
    fun w(tag: String, msg: String?) {
        coreLogListener?.println(Log.WARN, tag, msg, null)
    }

}
