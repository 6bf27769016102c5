/*
 * Parcelable error with a required integer code and three nullable text details.
 */
package com.solmevia.appstoreapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorInfo(
    val code: Int,
    val msg: String?,
    val otherPackageName: String?,
    val storagePath: String?
) : Parcelable
