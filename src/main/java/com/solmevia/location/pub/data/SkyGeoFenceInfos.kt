/*
 * Parcelable description of an existing geofence: its id, status text, the caller's customId and
 * centre coordinates. Without an equals override it keeps identity equality, unlike
 * SkyCreateGeoFenceData.
 */
package com.solmevia.location.pub.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class SkyGeoFenceInfos(
    /*围栏的id*/
    val fenId: String,
    /*围栏的状态*/
    val status: String,
    /*客户传递下来自定义id*/
    val customId: String,
    val latitude: Double,
    val longitude: Double
): Parcelable {
    override fun toString(): String {
        return "SkyGaoFenceInfos(fenId='$fenId', status='$status', customId='$customId', " +
                "latitude=$latitude, longitude=$longitude)"
    }
}
