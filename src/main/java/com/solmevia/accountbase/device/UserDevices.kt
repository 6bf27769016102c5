/*
 * Groups an account's devices with a version number and extra data, and makes them Parcelable. The
 * device list is written with writeTypedList and rebuilt through DeviceInfo's CREATOR, between
 * accountId/version and ext.
 */
package com.solmevia.accountbase.device

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Description:
 * 用户设备组
 */

@Keep
class UserDevices() : Parcelable {
    var accountId: String = ""
    var version: Int = -1 // 版本号
    /**
     * CopyOnWriteArrayList lets the list be read while another thread changes it, since each write
     * copies the array.
     */
    var device_info: CopyOnWriteArrayList<DeviceInfo> = CopyOnWriteArrayList() // 设备信息
    var ext: String = ""  // UserDevices 扩展数据，如：设备ID关系map

    constructor(parcel: Parcel) : this() {
        accountId = parcel.readString().toString()
        version = parcel.readInt()
        // readTypedList fills the default empty device_info in place, reading the count and
        // entries that writeTypedList wrote.
        parcel.readTypedList(device_info, DeviceInfo.CREATOR)
        ext = parcel.readString().toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeInt(version)
        parcel.writeTypedList(device_info)
        parcel.writeString(ext)
    }

    companion object CREATOR : Parcelable.Creator<UserDevices> {
        override fun createFromParcel(parcel: Parcel): UserDevices {
            return UserDevices(parcel)
        }

        override fun newArray(size: Int): Array<UserDevices?> {
            return arrayOfNulls(size)
        }
    }
}
