/*
 * Parcelable pairing of a location provider type with its LocationOption, serialized through a
 * custom Parceler. The companion's write and create must keep the same order, chooseType first and
 * then locationOption.
 */
package com.solmevia.location.pub.data

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.RequiresApi

import com.solmevia.location.pub.cons.LocationConst

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class SkyLocationConfig constructor(
    val chooseType: LocationConst.SkyLocationType = LocationConst.SkyLocationType.Baidu,
    val locationOption: LocationOption
) : Parcelable {

    override fun toString(): String {
        return "SkyLocationConfig(chooseType=$chooseType, locationOption=$locationOption)"
    }

    private companion object : Parceler<SkyLocationConfig> {
        /**
         * Fallback used when the parcel holds no LocationOption; only intervalTime is set, to
         * 3000, and the other fields keep their defaults.
         */
        private fun generateLocation() =
            LocationOption(
                intervalTime = 3000
            )

        /**
         * Reads in write order, and a null type falls back to Baidu.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        @Suppress("DEPRECATION")
        override fun create(parcel: Parcel): SkyLocationConfig =
            SkyLocationConfig(
                parcel.readParcelable<LocationConst.SkyLocationType>(javaClass.classLoader) ?: LocationConst.SkyLocationType.Baidu,
                parcel.readParcelable<LocationOption>(javaClass.classLoader)?: generateLocation()
            )


        /**
         * Both values are written with flags 0, ignoring the flags argument.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        override fun SkyLocationConfig.write(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(chooseType, 0)
            parcel.writeParcelable(locationOption, 0)
        }
    }
}
