/*
 * Describes one device of an account as twelve mutable string fields and makes it Parcelable, so
 * UserDevices can carry lists of it. The Parcel constructor starts from the defaults and then
 * overwrites each field. Reading and writing must therefore list the twelve fields in the same
 * order.
 */
package com.solmevia.accountbase.device

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Description:
 * 设备信息
 */
@Keep
class DeviceInfo(
    var device_id: String = "", // 设备ID
    var device_type: String = "", // 设备类型
    var device_name: String = "", // 设备名称
    var public_key: String = "", // 公钥
    var cipher_key: String = "", //二次加密key，基于服务端的密钥和设备的公钥生成，用于与sdk交互数据的加密和解密
    var security_level: String = "", // 设备安全级别
    var account_cert_sn: String = "", // 设备证书ID
    var permission: String = "", // 权限信息
    var uniq_device_id: String = "", // 设备唯一标识
    var bind_status: String = "00", // 是否在设备管理中展现可以被删除
    var trust_info: String = "", // 设备数字信任标识
    var ext: String = ""  // 其他信息JSON对象，如：最后上线时间map
):Parcelable{
    /**
     * Runs the no-argument defaults first, then replaces every field with the parcel's value,
     * including bind_status's "00" default. A null string becomes the text "null".
     */
    constructor(parcel: Parcel) : this() {
        device_id = parcel.readString().toString()
        device_type = parcel.readString().toString()
        device_name = parcel.readString().toString()
        public_key = parcel.readString().toString()
        cipher_key = parcel.readString().toString()
        security_level = parcel.readString().toString()
        account_cert_sn = parcel.readString().toString()
        permission = parcel.readString().toString()
        uniq_device_id = parcel.readString().toString()
        bind_status = parcel.readString().toString()
        trust_info = parcel.readString().toString()
        ext = parcel.readString().toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the layout the Parcel constructor reads back. A new field must go at the same
     * position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(device_id)
        parcel.writeString(device_type)
        parcel.writeString(device_name)
        parcel.writeString(public_key)
        parcel.writeString(cipher_key)
        parcel.writeString(security_level)
        parcel.writeString(account_cert_sn)
        parcel.writeString(permission)
        parcel.writeString(uniq_device_id)
        parcel.writeString(bind_status)
        parcel.writeString(trust_info)
        parcel.writeString(ext)
    }



    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        /**
         * UserDevices also passes this CREATOR to readTypedList to rebuild each device entry.
         */
        override fun createFromParcel(parcel: Parcel): DeviceInfo {
            return DeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
