/*
 * Logging extensions on any object that forward to Logger and default the tag to the receiver's
 * simple class name.
 */
@file:JvmName("LoggerKt")

package com.solmevia.market.util

fun Any.logd(message: String?) = logd(javaClass.simpleName,message)
fun Any.loge(message: String?) = loge(javaClass.simpleName,message)
fun Any.logd(tag:String,message: String?) {
    Logger.d(tag, message)
}

fun Any.loge(tag:String,message: String?) {
    Logger.e(tag,message)
}
