/*
 * Wraps one nullable device name as a Parcelable; toString prints it, or null when unset.
 */
package com.solmevia.activatepub.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class DeviceStatus(
    val device_name: String? = null
) : Parcelable {
    override fun toString(): String {
        return "DeviceStatus(device_name=$device_name)"
    }
}
