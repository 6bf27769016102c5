/*
 * Writes log messages to logcat, sending any message over 3072 characters as a series of
 * consecutive chunks, one Log.println call each.
 */
package com.nio.lego.lib.bocote.printer

import android.util.Log

internal open class AndroidPrinter : BasePrinter() {
    companion object {
        private const val BLOCK_SIZE = 3 * 1024
    }

    @Suppress("ConstantConditionIf")
    override fun println(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        if (message != null && message.length > BLOCK_SIZE) {
            val builder = StringBuilder()
            var i = 0
            while (i < message.length) {
                // For 7000 characters the pieces cover 0–3072, 3072–6144 and 6144–7000.
                val end = if (i + BLOCK_SIZE > message.length) message.length else i + BLOCK_SIZE
                val piece = if (i == 0) {
                    builder.append(message.substring(i, end)).append("\n").toString()
                } else {
                    // Pieces after the first start with " \n" so each continuation begins on its
                    // own line.
                    builder.append(" \n").append(message.substring(i, end)).append("\n").toString()
                }
                // Clearing the builder keeps each piece to only its own chunk.
                builder.delete(0, builder.length)
                Log.println(priority, tag, piece)
                i += BLOCK_SIZE
            }
        } else if (message != null) {
            Log.println(priority, tag, message)
        }
        throwable?.printStackTrace()
    }
}
