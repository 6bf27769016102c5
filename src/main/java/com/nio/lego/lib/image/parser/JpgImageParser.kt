package com.nio.lego.lib.image.parser

import com.nio.lego.lib.core.ext.readUInt16
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

/**
 * JPG -- size (w, h)
 *  1-2: FFD8 start of image; then segments (FF, marker, 2-byte length) up to a start-of-frame
 *  segment (SOF0-SOF15 but DHT C4, JPG C8, DAC CC), which holds precision, height, width.
 */
class JpgImageParser : IImageParser {

    override fun getSupportImageType(): ImageType {
        return ImageType.JPG
    }

    override fun isSupportImageType(buffer: ByteArray): Boolean {
        return buffer.readUInt16() == JPG_HEADER
    }

    @Throws(IOException::class)
    override fun getImageInfo(stream: InputStream, buffer: ByteArray): IntArray {
        val imageSize = IntArray(3) { 0 }
        imageSize[0] = getSupportImageType().type
        if (buffer.size < 2) {
            return imageSize
        }
        // The stream stands after buffer; the bytes of buffer past the header are read first.
        val input = DataInputStream(java.io.SequenceInputStream(buffer.inputStream(2, buffer.size - 2), stream))
        while (true) {
            var marker = input.readUnsignedByte()
            if (marker != 0xFF) return imageSize
            while (marker == 0xFF) marker = input.readUnsignedByte()
            if (marker == 0xD8 || marker == 0x01 || marker in 0xD0..0xD7) continue
            if (marker == 0xD9 || marker == 0xDA) return imageSize
            val length = input.readUnsignedShort()
            if (marker in 0xC0..0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                input.readUnsignedByte()
                imageSize[2] = input.readUnsignedShort()
                imageSize[1] = input.readUnsignedShort()
                return imageSize
            }
            input.skipBytes(length - 2)
        }
    }

    private val JPG_HEADER = 0xFFD8
}
