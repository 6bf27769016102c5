/*
 * Parcelable point of interest holding a name, tags and address as strings, each quoted by
 * toString.
 */
package com.solmevia.location.pub.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class SkyPoi(
    /*POI点的名称*/
    val mName: String,
    /*POI点的标签*/
    val mTags: String,
    /*POI点的地址*/
    val mAddr: String,
) : Parcelable {
    override fun toString(): String {
        return "SkyPoi(mName='$mName', mTags='$mTags', mAddr='$mAddr')"
    }
}
