/*
 * Describes one request parameter whose identity is its key plus its value.
 */
package com.solmevia.skynet.core

/**
 * 请求参数, 相等性只比较 key 和 value.
 */
data class SkyNetParam @JvmOverloads constructor(
    val key: String,
    val value: String?,
    var isFormUrl:Boolean = false
) {

    /**
     * isFormUrl is ignored, so params differing only in that flag compare equal and collapse to
     * one entry in a set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SkyNetParam

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // A null value hashes as 0, consistent with equals treating two null values as equal.
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
