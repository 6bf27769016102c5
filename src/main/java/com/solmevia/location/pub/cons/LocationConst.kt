/*
 * Constants for the location and geofence APIs, plus a Parcelable enum naming location providers.
 */
package com.solmevia.location.pub.cons

import android.os.Parcel
import android.os.Parcelable

/**
* Function: 类似的定位库的区分
 */
class LocationConst {

    /**
     * Parcels by ordinal alone, so Tencent is written as 1 and read back as values()[1].
     * Reordering or inserting constants changes what an already written int decodes to, and an int
     * outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    enum class SkyLocationType: Parcelable {
        Baidu,
        Tencent,
        GaoTong;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(ordinal)
        }

        /**
         * Named CREATOR, the field name Android's Parcelable lookup expects.
         */
        companion object CREATOR : Parcelable.Creator<SkyLocationType> {
            override fun createFromParcel(parcel: Parcel): SkyLocationType {
                return values()[parcel.readInt()]
            }

            override fun newArray(size: Int): Array<SkyLocationType?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * Result codes reuse 1 and 2 across groups, so ADDGEOFENCE_SUCCESS equals
         * GEOFEN_CREATE_FINISHED; callers must know which group a value belongs to.
         */
        const val ADDGEOFENCE_SUCCESS = 1
        const val ADDGEOFENCE_FAILED = 2
        const val GEOFEN_CREATE_FINISHED = 1
        const val GEOFEN_RECEIVENOTIFY = 2

        /**
         * Trigger codes run 1 to 7 and are not bit flags: IN|OUT is 3, which is STAYED, while
         * IN_OUT is 4.
         */
        const val GEOFENCE_IN = 1
        const val GEOFENCE_OUT = 2
        const val GEOFENCE_STAYED = 3
        const val GEOFENCE_IN_OUT = 4
        const val GEOFENCE_IN_STAYED = 5
        const val GEOFENCE_OUT_STAYED = 6
        const val GEOFENCE_IN_OUT_STAYED = 7

        const val GeoFen_CircleType = 1 //围栏为圆形
        const val GeoFen_DistrictType = 2 //围栏为行政区域

        const val Hight_Accuracy = 1 //精度模式
        const val Battery_Saving = 2 //省电模式
        const val Device_Sensors = 3 //设备感应
        const val Fuzzy_Locating = 4 // 粗定位模式

        const val SKYPOI = "SKYPOI"


        /**
         * Each key's value is its own name.
         */
        const val BAIDU_GEOFENC_CONFIG = "BAIDU_GEOFENC_CONFIG"
        const val SKY_LOCATION_CONFIG = "SKY_LOCATION_CONFIG"
        const val SKY_LOCATION_DATA = "SKY_LOCATION_DATA"
        const val SKY_MINI_GLOBAL_RADIUS = "SKY_MINI_GLOBAL_RADIUS"
        const val SKY_GEOFENC_DATA = "SKY_GEOFENC_DATA"

        const val LOCATION_SUC = 1
        const val LOCATION_FAILED = 2
        const val LOCATION_TYPE = "LOCATION_TYPE"
        const val LOCATION_ACTION = "com.solmevia.mscoreservice.location"
        const val LOCATION_FAILED_MSG = "LOCATION_FAILED_MSG"
        const val SEND_TYPE = "send_type"
        const val LOCATION_CREATE_STATUS = "location_create_status"
        const val LOCATION_CUSTOMID = "location_customId"
    }

}
