/*
 * Reads a GIF's width and height: the three-byte signature identifies the format, and
 * findSizeBytes fetches four bytes at offset 6. Each two-byte little-endian field is reversed and
 * prefixed with two zero bytes, so ByteBuffer's big-endian getInt returns it as a non-negative
 * Int.
 */
package com.nio.lego.lib.image.parser

import com.nio.lego.lib.core.ext.readUInt24
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * GIF (_._._._) -- size (w, h)
 *  1-3: GIF 类型签名
 */
class GifImageParser : IImageParser {

    override fun getSupportImageType(): ImageType {
        return ImageType.GIF
    }

    override fun isSupportImageType(buffer: ByteArray): Boolean {
        return buffer.readUInt24() == GIF_HEADER
    }

    @Throws(IOException::class)
    override fun getImageInfo(stream: InputStream, buffer: ByteArray): IntArray {
        val imageSize = IntArray(3) { 0 }
        imageSize[0] = getSupportImageType().type

        if (buffer.isEmpty()) {
            return imageSize
        }

        val sizeBytes = ByteArrayUtils.findSizeBytes(stream, buffer, 6, 4)

        val gapLength = 2
        val wBytes = ByteArray(gapLength)
        val hBytes = ByteArray(gapLength)

        // For example, width bytes 40 01 reverse to 01 40 and are padded to 00 00 01 40, which
        // gives 320.
        val totalWBytes = ByteArrayUtils.merge(wBytes, ByteArrayUtils.reverse(ByteArrayUtils.cut(sizeBytes, 0, 2)))
        val totalHBytes = ByteArrayUtils.merge(hBytes, ByteArrayUtils.reverse(ByteArrayUtils.cut(sizeBytes, 2, 2)))

        imageSize[1] = ByteBuffer.wrap(totalWBytes).int
        imageSize[2] = ByteBuffer.wrap(totalHBytes).int
        return imageSize
    }

    private val GIF_HEADER = 0x474946L
}
