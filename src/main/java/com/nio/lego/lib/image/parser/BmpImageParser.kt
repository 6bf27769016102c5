/*
 * Reads a BMP image's width and height: isSupportImageType compares readUInt16 of the header
 * buffer with BMP_HEADER, then getImageInfo fetches eight bytes at offset 18 through
 * ByteArrayUtils.findSizeBytes. Each four-byte little-endian field is reversed so that
 * ByteBuffer's big-endian getInt returns the value.
 */
package com.nio.lego.lib.image.parser

import com.nio.lego.lib.core.ext.readUInt16
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * BMP (_._._._) -- size (w, h)
 *  1-2: BMP 类型签名
 */
class BmpImageParser : IImageParser {

    override fun getSupportImageType(): ImageType {
        return ImageType.BMP
    }

    override fun isSupportImageType(buffer: ByteArray): Boolean {
        return buffer.readUInt16() == BMP_HEADER
    }

    @Throws(IOException::class)
    override fun getImageInfo(stream: InputStream, buffer: ByteArray): IntArray {
        // The result is always [type code, width, height]. An empty buffer leaves both sizes at 0.
        val imageSize = IntArray(3) { 0 }
        imageSize[0] = getSupportImageType().type

        if (buffer.isEmpty()) {
            return imageSize
        }

        val sizeBytes = ByteArrayUtils.findSizeBytes(stream, buffer, 18, 8)

        val reverseWBytes = ByteArrayUtils.reverse(ByteArrayUtils.cut(sizeBytes, 0, 4))
        val reverseHBytes = ByteArrayUtils.reverse(ByteArrayUtils.cut(sizeBytes, 4, 4))

        imageSize[1] = ByteBuffer.wrap(reverseWBytes).int
        imageSize[2] = ByteBuffer.wrap(reverseHBytes).int
        return imageSize
    }

    private val BMP_HEADER = 0x424D
}
