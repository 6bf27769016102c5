/*
 * Adapter contract where isLoggable gates on priority and tag, with two log overloads, one taking
 * feature.
 */
package com.solmevia.skylog

interface LogAdapter {

    fun isLoggable(priority: Int, tag: String?): Boolean

    fun log(priority: Int, tag: String?, message: String)

    fun log(feature: Int, priority: Int, tag: String?, message: String)

}
