/*
 * Two flags compared by value, so equal states count as no change.
 */
package com.sky.appcomutil.networkmanager

data class SimpleNetworkInfo(val networkAvailable: Boolean, val isWifi: Boolean)
