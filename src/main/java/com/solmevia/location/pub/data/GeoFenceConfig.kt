/*
 * Parcelable settings for a geofence: a mode plus enter, out, stay and interval values, defaulting
 * to 4, 1, 1, 1 and 600.
 */
package com.solmevia.location.pub.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class GeoFenceConfig(
    val geoFenMode: Int = 4,
    val enterIn: Int = 1,
    val out: Int = 1,
    val stay: Int = 1,
    val interval: Int = 600,
) : Parcelable {
    override fun toString(): String {
        return "BaiduGaoFenceConfig(geoFenMode=$geoFenMode, enterIn=$enterIn, out=$out, stay=$stay, interval=$interval)"
    }

}
