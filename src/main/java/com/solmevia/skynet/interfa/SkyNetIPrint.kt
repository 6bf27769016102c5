package com.solmevia.skynet.interfa

/**
 * Description:A simple logging interface supporting multiple log levels like debug, error, warning, and info.
 */
interface SkyNetIPrint {
    /**
     * Logs a debug message.
     * @param tag A tag to identify the log source, typically the class or module name.
     * @param message The log message.
     */
    fun debug(tag: String, message: String)

    /**
     * Logs an error message.
     * @param tag A tag to identify the log source.
     * @param message The log message.
     */
    fun error(tag: String, message: String)

    /**
     * Logs an error message with a throwable.
     * @param tag A tag to identify the log source.
     * @param message The log message.
     * @param e Throwable to include stack trace.
     */
    fun error(tag: String, message: String, e: Throwable)

    /**
     * Logs a warning message.
     * @param tag A tag to identify the log source.
     * @param message The log message.
     */
    fun warning(tag: String, message: String)

    /**
     * Logs an informational message.
     * @param tag A tag to identify the log source.
     * @param message The log message.
     */
    fun info(tag: String, message: String)
}
