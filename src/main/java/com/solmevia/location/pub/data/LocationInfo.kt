package com.solmevia.location.pub.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The last position the location service received (SkyLocation.getLastLocation).
 */
@Parcelize
class LocationInfo(
    val latitude: Double,
    val longitude: Double,
) : Parcelable
