/*
 * Mutable data holder pairing a numeric ID with app ID and version.
 */
package com.solmevia.mine.bean

data class IgnoreInfoBean(var ID: Int = 0, var appID: String? = null, var appVersion: String? = null)
