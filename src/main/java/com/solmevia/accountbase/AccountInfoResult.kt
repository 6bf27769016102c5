/*
 * Holds a user's account profile as five strings and makes it Parcelable so it can be passed
 * between Android components; writeToParcel and the Parcel constructor must use the same field
 * order.
 */
package com.solmevia.accountbase

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 用户账号信息实体类
 */

@Keep
class AccountInfoResult(
    val mobile: String = "", // 手机号
    val nickname: String = "", // 用户昵称
    val avatar: String = "", // 用户头像地址
    val gender: String = "", // 性别
    val city: String = "" // 所在城市
) : Parcelable {
    /**
     * Reads in write order: mobile, nickname, avatar, gender, city. A null string read from the
     * parcel becomes the text "null" through toString().
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeString(gender)
        parcel.writeString(city)
    }

    companion object CREATOR : Parcelable.Creator<AccountInfoResult> {
        override fun createFromParcel(parcel: Parcel): AccountInfoResult {
            return AccountInfoResult(parcel)
        }

        override fun newArray(size: Int): Array<AccountInfoResult?> {
            return arrayOfNulls(size)
        }
    }
}
