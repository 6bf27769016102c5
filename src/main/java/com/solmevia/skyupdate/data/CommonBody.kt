/*
 * Holds the shared request fields (language, version codes, timestamp and device strings) that are
 * serialized with Moshi under the snake_case names in the Json annotations, and can also be passed
 * through an Android Parcel. Every field is a var with a default, so the no-argument constructor
 * builds a usable object. The JSON adapter fills it afterward, and the Parcel constructor
 * overwrites the defaults in the same order writeToParcel uses.
 */
package com.solmevia.skyupdate.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommonBody() : Parcelable {


    /**
     * Defaults to "CN" when no value is assigned; the JSON adapter keeps this default only when
     * the key is absent.
     */
    var lang: String? = "CN"

    @Json(name = "apk_version_code")
    var apkVersionCode: Long = 0

    @Json(name = "res_version_code")
    var resVersionCode: Int = 0

    var timestamp: Long = 0

    @Json(name = "mac_addr")
    var macAddr: String? = ""

    @Json(name = "firmware_version")
    var firmwareVersion: String? = "string"

    var uid: String? = ""

    @Json(name = "support_diff")
    var supportDiff: String? = ""

    /**
     * The write order here (five strings, two longs, one int) must match the read order in the
     * Parcel constructor exactly, since a Parcel is read back by position, not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firmwareVersion)
        parcel.writeString(lang)
        parcel.writeString(supportDiff)
        parcel.writeString(uid)
        parcel.writeString(macAddr)
        parcel.writeLong(timestamp)
        parcel.writeLong(apkVersionCode)
        parcel.writeInt(resVersionCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through a static field named CREATOR, which is why
     * the companion carries that name.
     */
    companion object CREATOR : Parcelable.Creator<CommonBody> {
        override fun createFromParcel(parcel: Parcel): CommonBody {
            return CommonBody(parcel)
        }

        override fun newArray(size: Int): Array<CommonBody?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Delegating to this() runs the field initializers first, and the reads then replace every one
     * of them, including with null if a null string was written.
     */
    constructor(parcel: Parcel) : this() {
        firmwareVersion = parcel.readString()
        lang = parcel.readString()
        supportDiff = parcel.readString()
        uid = parcel.readString()
        macAddr = parcel.readString()
        timestamp = parcel.readLong()
        apkVersionCode = parcel.readLong()
        resVersionCode = parcel.readInt()
    }


}
