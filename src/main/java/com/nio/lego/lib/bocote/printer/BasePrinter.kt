/*
 * Gives a shared set of d/i/w/e entry points that map to Android log priorities, fill in a default
 * tag where none is passed, cut oversize messages and hand the result to the subclass's println.
 * Subclasses decide where output goes and may override the default tag.
 */
package com.nio.lego.lib.bocote.printer

import android.util.Log

/**
 * @comment 提供 log 打印能力
 */
abstract class BasePrinter {
    companion object {
        private const val MAX_SIZE = 1024 * 1024
    }

    /**
     * Keeps at most the first 1,048,576 characters of a message, so subclasses never see more than
     * that; a null message passes through unchanged.
     */
    private fun preparePrintln(
        priority: Int,
        tag: String,
        message: String?,
        throwable: Throwable?,
    ) {
        if (message != null && message.length > MAX_SIZE) {
            val newMessage = message.substring(0, MAX_SIZE)
            println(priority, tag, newMessage, throwable)
        } else {
            println(priority, tag, message, throwable)
        }
    }

    abstract fun println(priority: Int, tag: String, message: String?, throwable: Throwable?)

    /**
     * Used as the tag by every overload that takes no tag; empty unless a subclass overrides it.
     */
    open fun getDefaultTag(): String {
        return ""
    }

    fun d(tag: String, message: String?) {
        preparePrintln(Log.DEBUG, tag, message, null)
    }

    fun e(tag: String, message: String?) {
        preparePrintln(Log.ERROR, tag, message, null)
    }

    fun i(tag: String, message: String?) {
        preparePrintln(Log.INFO, tag, message, null)
    }

    fun w(tag: String, message: String?) {
        preparePrintln(Log.WARN, tag, message, null)
    }

    fun d(message: String?) {
        preparePrintln(Log.DEBUG, getDefaultTag(), message, null)
    }

    fun e(tag: String, message: String?, throwable: Throwable?) {
        preparePrintln(Log.ERROR, tag, message, throwable)
    }

    fun i(message: String?) {
        preparePrintln(Log.INFO, getDefaultTag(), message, null)
    }

    fun w(message: String?) {
        preparePrintln(Log.WARN, getDefaultTag(), message, null)
    }

    fun e(message: String?) {
        preparePrintln(Log.ERROR, getDefaultTag(), message, null)
    }

    /**
     * Passes a null message, so subclasses get only the throwable.
     */
    fun e(throwable: Throwable?) {
        preparePrintln(Log.ERROR, getDefaultTag(), null, throwable)
    }

    fun e(message: String?, throwable: Throwable?) {
        preparePrintln(Log.ERROR, getDefaultTag(), message, throwable)
    }
}
