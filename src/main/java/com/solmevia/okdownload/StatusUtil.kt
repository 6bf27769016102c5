package com.solmevia.okdownload

object StatusUtil {
    /**
     * The Status stored under code; a code that no Status has gives UNKNOWN.
     */
    @JvmStatic
    fun getStatus(code: Int): Status = Status.values().firstOrNull { it.statusCode == code } ?: Status.UNKNOWN
}
