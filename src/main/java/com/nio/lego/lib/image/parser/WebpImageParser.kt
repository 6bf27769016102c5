/*
 * Reports the width and height of a RIFF-headed image by letting BitmapFactory decode only its
 * bounds. Only the four-byte RIFF signature is checked. The header buffer and the entire rest of
 * the stream are first copied into one byte array, so the whole file is held in memory.
 */
package com.nio.lego.lib.image.parser

import android.graphics.BitmapFactory
import com.nio.lego.lib.core.ext.readUInt32
import com.nio.lego.lib.core.utils.IoUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * WebP (_._._._.) -- size (w, h)
 * 0-3: RIFF 签名
 */
class WebpImageParser : IImageParser {

    override fun getSupportImageType(): ImageType {
        return ImageType.WEBP
    }

    override fun isSupportImageType(buffer: ByteArray): Boolean {
        return buffer.readUInt32() == RIFF_HEADER
    }

    @Throws(IOException::class)
    override fun getImageInfo(stream: InputStream, buffer: ByteArray): IntArray {
        val imageSize = IntArray(3) { 0 }
        imageSize[0] = getSupportImageType().type

        // 将已读取的头部数据与流中剩余的 bytes 合并，BitmapFactory 才能完整解码
        val os = ByteArrayOutputStream()
        os.write(buffer)
        os.write(stream.readBytes())
        val inputStream = ByteArrayInputStream(os.toByteArray())
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decoding fills outWidth and outHeight without allocating
        // pixels. If decoding fails they stay -1.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, options)
        imageSize[1] = options.outWidth
        imageSize[2] = options.outHeight
        // Only the in-memory streams are closed here. The stream that was passed in stays open for
        // its caller.
        IoUtils.closeQuietly(os)
        IoUtils.closeQuietly(inputStream)
        return imageSize
    }

    private val RIFF_HEADER = 0x52494646L
    private val WEBP_HEADER = 0x57454250L
    private val VP8_HEADER = 0x565038L
}
