/*
 * Single-method sink that writes one finished message with feature, priority and optional tag.
 */
package com.solmevia.skylog

interface LogStrategy {

    fun log(feature: Int, priority: Int, tag: String?, message: String)

}
