/*
 * Single switch whose answer LogAdapter.addLogAdapter returns from its adapter's isLoggable for
 * every priority and tag.
 */
package com.solmevia.common.basesdk.log

fun interface ILogEnable {
    fun isLoggable(): Boolean
}
