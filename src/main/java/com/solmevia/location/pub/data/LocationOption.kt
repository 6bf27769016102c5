/*
 * Parcelable location request options: an interval, the needIpoInfos flag and locatoinMOde,
 * defaulting to 0, false and 1 when not given.
 */
package com.solmevia.location.pub.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class LocationOption(
    val intervalTime: Int = 0,
    val needIpoInfos: Boolean = false,
    val locatoinMOde: Int = 1
) : Parcelable {


    override fun toString(): String {
        return "LocationOption(intervalTime=$intervalTime, " +
            "needIpoInfos=$needIpoInfos, locatoinMOde=$locatoinMOde)"
    }
}
