/*
 * Parcelable install request whose four identifying strings are required and non-null.
 */
package com.solmevia.appstoreapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InstallMetaParams @JvmOverloads constructor(
    val appId: String,
    val iconUrl: String,
    val appName: String,
    val appPackageName: String,
    val priority: Priority = Priority.NORMAL,
    val appChannel: String? = null,
    val reportInfoJson: String? = null
) : Parcelable
