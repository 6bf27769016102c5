/*
 * Carries five nullable version strings, each defaulting to null, as a Parcelable generated by
 * parcelize; toString prints all five, showing null for any left unset.
 */
package com.solmevia.activatepub.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DeviceOTA(
    val kernel_version: String? = null,
    val solmevia_version: String? = null,
    val base_band_version: String? = null,
    val android_version: String? = null,
    val rom_version: String? = null
    ) : Parcelable {
    override fun toString(): String {
        return "DeviceOTA(kernel_version=$kernel_version, solmevia_version=$solmevia_version, " +
                "base_band_version=$base_band_version, android_version=$android_version, rom_version=$rom_version)"
    }
}
