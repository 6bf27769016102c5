/*
 * Carries a login's token and data-center value and makes them Parcelable, writing token before
 * dataCenter.
 */
package com.solmevia.accountbase

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 功能：登录结果
 */

@Keep
class LoginResult(
    val token: String = "", // 用户的身份标识
    val dataCenter: String = "" // 登录标识，表标用户所属的数据中心
) : Parcelable {
    /**
     * Reads in the same order as writeToParcel; because both fields are strings, swapping the
     * reads would silently swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(dataCenter)
    }

    companion object CREATOR : Parcelable.Creator<LoginResult> {
        override fun createFromParcel(parcel: Parcel): LoginResult {
            return LoginResult(parcel)
        }

        override fun newArray(size: Int): Array<LoginResult?> {
            return arrayOfNulls(size)
        }
    }
}
