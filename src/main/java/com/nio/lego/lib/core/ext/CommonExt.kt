package com.nio.lego.lib.core.ext

fun Any?.isNull(): Boolean = this == null

fun String?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

/** The first two bytes as a big-endian unsigned number; 0 when the array is shorter. */
fun ByteArray.readUInt16(): Int = readUInt(2).toInt()

fun ByteArray.readUInt24(): Long = readUInt(3)

fun ByteArray.readUInt32(): Long = readUInt(4)

private fun ByteArray.readUInt(count: Int): Long {
    if (size < count) return 0
    var value = 0L
    for (i in 0 until count) value = (value shl 8) or (this[i].toLong() and 0xFF)
    return value
}
