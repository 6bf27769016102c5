/*
 * Carries a device's model, serial and two IMEI fields as a Parcelable, each nullable and
 * defaulting to null, with the parcel code generated by parcelize.
 */
package com.solmevia.activatepub.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 设备激活接口类
 */
@Parcelize
class ActivateInfo(
    val model: String? = null,
    val sn: String? = null,
    val imei1: String? = null,
    val imei2: String? = null
) : Parcelable {
    override fun toString(): String {
        return "ActivateInfo( model=$model, sn=$sn, imei1=$imei1, imei2=$imei2)"
    }
}
