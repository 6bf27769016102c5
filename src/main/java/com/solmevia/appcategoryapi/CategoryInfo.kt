/*
 * Parcelable category record read by Gson from the keys id, name, key and child, where child holds
 * one nested CategoryInfo or null.
 */
package com.solmevia.appcategoryapi

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryInfo(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("key") val key: String = "",
    @SerializedName("child") val child: CategoryInfo? = null
) : Parcelable
