/*
 * Wraps an Android Bundle as one row of pushed sync data, with typed getters and setters for each
 * column key. Nested rows are stored as parcelable lists of further wrappers, so a row and its
 * sub-rows can be parcelled together.
 */
package com.solmevia.cloud.common.entity

import android.os.Bundle
import android.os.Parcelable

import com.solmevia.cloud.common.Constants

import kotlinx.parcelize.Parcelize

/**
 *业务侧推送数据
 *
 * 允许的格式为 [Int]、[Long]、[Float]、[Double]、[String]和[ByteArray]
 *
 * @see [Bundle]
 */
@Parcelize
class SyncRowWrapper(
    private val initialCapacity:Int = 0,
    val bundle:Bundle = if (initialCapacity != 0) Bundle(initialCapacity) else Bundle()
):Parcelable {

    companion object {
        private const val TAG: String = "SyncRowWrapper"

    }

    private inline fun <reified T> checkNull(key:String):Boolean {
        return !bundle.containsKey(key) || bundle.get(key) !is T
    }

    fun getByteArray(key:String):ByteArray? {
        return bundle.getByteArray(key)
    }

    /**
     * Bundle.getDouble returns 0.0 for a missing key, so the key and type checks let a caller tell
     * an absent or mistyped column (null) from a stored 0.0; the Float, Int, Long and String
     * getters work the same way.
     */
    fun getDouble(key:String):Double? {
        return if (bundle.containsKey(key) && bundle.get(key) is Double) bundle.getDouble(key) else null
    }

    fun getFloat(key:String):Float? {
        return if (bundle.containsKey(key) && bundle.get(key) is Float) bundle.getFloat(key) else null
    }

    fun getInt(key:String):Int? {
        return if (bundle.containsKey(key) && bundle.get(key) is Int) bundle.getInt(key) else null
    }

    fun getLong(key:String):Long? {
        return if (bundle.containsKey(key) && bundle.get(key) is Long) bundle.getLong(key) else null
    }

    fun getString(key:String):String? {
        return if (bundle.containsKey(key) && bundle.get(key) is String) bundle.getString(key) else null
    }

    /**
     * This never returns null: a missing key gives a new empty list that is not stored back, so
     * adding to it leaves the row unchanged.
     */
    fun getSubRows(key:String): ArrayList<SyncRowWrapper> {
        return bundle.getParcelableArrayList(key) ?: arrayListOf()
    }

    fun putByteArray(key:String, value:ByteArray) {
        bundle.putByteArray(key, value)
    }

    fun putDouble(key:String, value:Double) {
        bundle.putDouble(key, value)
    }

    fun putFloat(key:String, value:Float) {
        bundle.putFloat(key, value)
    }

    fun putInt(key:String, value:Int) {
        bundle.putInt(key, value)
    }

    fun putLong(key:String, value:Long) {
        bundle.putLong(key, value)
    }

    /**
     * A null value still creates the key; getString then returns null, and toContentValues writes
     * SQL NULL for it.
     */
    fun putString(key:String, value:String?) {
        bundle.putString(key, value)
    }

    fun putSubRows(key:String, value:ArrayList<SyncRowWrapper>) {
        bundle.putParcelableArrayList(key, value)
    }

    override fun toString():String {
        // Returns an empty string when Constants.BuildType.official is set; otherwise it lists
        // every key, for example SyncRowWrapper[id=3, name=a].
        return if (Constants.BuildType.official) ""
        else bundle.keySet()
            .joinToString(separator = ", ",
                prefix = TAG + "[",
                postfix = "]",
                transform = { key -> "$key=${bundle.get(key)}" })
    }
}
