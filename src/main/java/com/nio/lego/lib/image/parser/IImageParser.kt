/*
 * Format parser contract: recognise a format from header bytes, then return [type, width, height].
 */
package com.nio.lego.lib.image.parser

import java.io.IOException
import java.io.InputStream

interface IImageParser {
    fun getSupportImageType(): ImageType

    fun isSupportImageType(buffer: ByteArray): Boolean

    @Throws(IOException::class)
    fun getImageInfo(stream: InputStream, buffer: ByteArray): IntArray
}
