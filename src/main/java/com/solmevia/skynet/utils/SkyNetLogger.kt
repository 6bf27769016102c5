package com.solmevia.skynet.utils

interface SkyNetLogger {
    fun log(message: String)

    fun getLevel(): Level

    /**
     * Mirrors HttpLoggingInterceptor.Level one to one; getLogLevel maps each constant to the one
     * with the same name.
     */
    enum class Level {
        //No logs.
        NONE,

        /**
         * Logs request and response lines.
         */
        BASIC,

        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,

        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY
    }
}
