/*
 * Formatting contract with two log overloads, one adding an integer feature before priority.
 */
package com.solmevia.skylog

interface FormatStrategy {

    fun log(priority: Int, tag: String?, message: String)

    fun log(feature: Int, priority: Int, tag: String?, message: String)

}
