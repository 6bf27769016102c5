/*
 * Reads a PNG's width and height by matching the four-byte signature, then fetching eight bytes at
 * offset 16 with findSizeBytes. Both values are stored as big-endian four-byte integers, so
 * ByteBuffer reads them without reversing.
 */
package com.nio.lego.lib.image.parser

import com.nio.lego.lib.core.ext.readUInt32
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * PNG (_._._._.)-(size:w,h)
 *  1-4: PNG 类型前缀
 *  17-20: size 图像宽度的大小
 *  21-24: size 图像高度的大小
 */
class PngImageParser : IImageParser {

    override fun getSupportImageType(): ImageType {
        return ImageType.PNG
    }

    override fun isSupportImageType(buffer: ByteArray): Boolean {
        return buffer.readUInt32() == PNG_HEADER
    }

    @Throws(IOException::class)
    override fun getImageInfo(stream: InputStream, buffer: ByteArray): IntArray {
        val imageSize = IntArray(3) { 0 }
        imageSize[0] = getSupportImageType().type

        if (buffer.isEmpty()) {
            return imageSize
        }

        val sizeBytes = ByteArrayUtils.findSizeBytes(stream, buffer, 16, 8)

        // wrap(sizeBytes, 4, 4) sets the position to 4, so getInt reads bytes 4 to 7.
        imageSize[1] = ByteBuffer.wrap(sizeBytes, 0, 4).int
        imageSize[2] = ByteBuffer.wrap(sizeBytes, 4, 4).int
        return imageSize
    }

    private val PNG_HEADER = 0x89504E47L
}
