/*
 * Byte-array helpers that the image parsers use to fetch a fixed-length size field at a known
 * offset, from a header buffer plus the rest of the stream, and to reorder it for ByteBuffer
 * reads. findSizeBytes builds on cut and merge. reverse changes its argument in place and returns
 * the same array.
 */
package com.nio.lego.lib.image.parser

import java.io.IOException
import java.io.InputStream
import kotlin.math.abs

/**
 * Byte 数组工具类
 */
object ByteArrayUtils {
    /**
     * 切割 Byte 数组
     * @param start (从 0 开始)
     * @param length 切割 Bytes 的长度
     */
    fun cut(source: ByteArray, start: Int, length: Int): ByteArray {
        // Needs start + length <= source.size, or indexing throws.
        val bytes = ByteArray(length)
        repeat(length) { index ->
            bytes[index] = source[start + index]
        }
        return bytes
    }

    @Throws(IOException::class)
    fun findSizeBytes(
        stream: InputStream,
        buffer: ByteArray,
        frontLength: Int,
        sizeLength: Int
    ): ByteArray {
        // Assumes the stream sits just past the buffer, and offset counts the bytes between the
        // buffer's end and the field. For example, frontLength 16 with a 10-byte buffer gives
        // offset 6, so 6 bytes are skipped and then 8 are read.
        val offset = frontLength - buffer.size
        val sizeBytes: ByteArray
        if (offset >= 0) {
            if (offset != 0) {
                stream.skip(offset.toLong())
            }
            sizeBytes = ByteArray(sizeLength)
            stream.read(sizeBytes, 0, sizeLength)
        } else {
            // Here the field starts inside the buffer. With a 20-byte buffer, frontLength 18 and
            // sizeLength 8, offset is -2 and gap is 6, so 6 more bytes are read and appended.
            val gapBytesLength = sizeLength - abs(offset)
            var totalBytes = buffer
            if (gapBytesLength > 0) {
                val gapBytes = ByteArray(gapBytesLength)
                stream.read(gapBytes, 0, gapBytesLength)
                totalBytes = merge(totalBytes, gapBytes)
            }
            sizeBytes = cut(totalBytes, frontLength, sizeLength)
        }
        return sizeBytes
    }

    /**
     * 数组合并
     */
    fun merge(b1: ByteArray, b2: ByteArray): ByteArray {
        val total = ByteArray(b1.size + b2.size)
        System.arraycopy(b1, 0, total, 0, b1.size)
        System.arraycopy(b2, 0, total, b1.size, b2.size)
        return total
    }

    /**
     * 数组反转
     */
    fun reverse(source: ByteArray): ByteArray {
        val range: Int = source.size
        val halfRange = (range shr 1)
        if (halfRange > 0) {
            repeat(halfRange) {
                val b = source[it]
                source[it] = source[range - 1 - it]
                source[range - 1 - it] = b
            }
        }
        return source
    }
}
