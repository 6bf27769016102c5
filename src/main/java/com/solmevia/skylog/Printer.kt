/*
 * Logging front-end contract: level shortcuts d, e, w, i, v, json and xml each take an integer
 * feature and a tag, alongside a general log call and adapter management.
 */
package com.solmevia.skylog

import android.content.Context

interface Printer {

    fun d(feature: Int, tag: String, obj: Any?)

    fun d(feature: Int, tag: String, message: String, vararg args: Any)

    fun e(feature: Int, tag: String, message: String, vararg args: Any)

    fun e(feature: Int, tag: String, throwable: Throwable)

    fun e(feature: Int, tag: String, throwable: Throwable?, message: String, vararg args: Any)

    fun w(feature: Int, tag: String, message: String, vararg args: Any)

    fun i(feature: Int, tag: String, message: String, vararg args: Any)

    fun v(feature: Int, tag: String, message: String, vararg args: Any)

    fun json(feature: Int, tag: String, json: String)

    fun xml(feature: Int, tag: String, xml: String)

    fun clearLogAdapters()

    /**
     * The only member whose tag, message and throwable are all nullable; the shortcuts take a
     * non-null tag.
     */
    fun log(feature: Int, priority: Int, tag: String?, message: String?, throwable: Throwable?)

    fun initConfig(config: SkyLogWriteConfig, context: Context)

    fun addAdapter(adapter: LogAdapter)
}
