/*
 * A single-method callback, so a Kotlin lambda can act as an observer.
 */
package com.sky.appcomutil.networkmanager

fun interface INetworkObserver {
    fun onChange(info: SimpleNetworkInfo)
}
