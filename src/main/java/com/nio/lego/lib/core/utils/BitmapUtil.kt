/*
 * Turns encoded image bytes or a Bitmap into a JPEG file on disk, optionally rotating the image
 * and stamping the current time in its lower-right corner. The byte-array buildJpegFile decodes,
 * rotates, calls buildBitmapWithWaterMask if asked, then compresses and writes. The Bitmap
 * overload only compresses and writes. Both methods that take a Bitmap recycle it, so callers must
 * not use it afterwards.
 */
package com.nio.lego.lib.core.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

object BitmapUtil {
    val FORMAT_INIT: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

    fun buildBitmapWithWaterMask(mBitmap: Bitmap): Bitmap {
        val w = mBitmap.width
        val h = mBitmap.height
        // The copy has the source's size and is always ARGB_8888, whatever config the source has.
        val watermarkedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(watermarkedBitmap)
        canvas.drawBitmap(mBitmap, 0f, 0f, null)
        val paint = Paint()

        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val time = format.format(Date())
        //水印颜色
        paint.color = Color.WHITE
        //水印字大小
        paint.textSize = 40f
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.setShadowLayer(1f, 2f, 2f, 0xFF666666.toInt())
        val bounds = Rect()
        // The measured text box places the text 80 px left of the right edge, with its baseline
        // one text-height above the bottom; for a 1920x1080 image and a 300x30 box, x = 1540 and y
        // = 1050.
        paint.getTextBounds(time, 0, time.length, bounds)

        //居右下角显示水印
        canvas.drawText(time, (w - bounds.width() - 80).toFloat(), (h - bounds.height()).toFloat(), paint)
        canvas.save()
        canvas.restore()
        // The source is recycled once it has been drawn onto the copy, so only the returned bitmap
        // stays usable.
        mBitmap.recycle()
        return watermarkedBitmap
    }

    fun buildJpegFile(bitmap: Bitmap, newFilePath: String?, quality: Int = 100) {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        bitmap.recycle()
        var fos: FileOutputStream? = null
        try {
            val file = File(newFilePath)
            // An existing file at the path is replaced by a new empty one, and any missing parent
            // directories are created first.
            if (file.exists()) {
                file.delete()
            }
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            fos = FileOutputStream(file)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()
            baos.close()
        } catch (e: Exception) {
            // Failures are printed and swallowed here, so the caller gets no signal that the write
            // failed.
            e.printStackTrace()
            IoUtils.closeQuietly(fos)
        }
    }

    fun buildJpegFile(data: ByteArray, newFilePath: String?, rotateAngle: Int, enableWatermark: Boolean, quality: Int = 100) {


        val matrix = Matrix()

        var mBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        // Angle 90 rotates by 180, and multiples of 180 rotate by the angle plus 90 (0 becomes 90,
        // 180 becomes 270). Any other value, such as 270, leaves the image unrotated.
        if (rotateAngle == 90) {
            matrix.setRotate(180f)
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.width, mBitmap.height, matrix, false)

        } else if (rotateAngle % 180 == 0) {
            matrix.setRotate((rotateAngle + 90).toFloat())
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.width, mBitmap.height, matrix, false)
        }
        if (enableWatermark){
            mBitmap = buildBitmapWithWaterMask(mBitmap)
        }

        //将Bitmap转换成数据流功能类
        val baos = ByteArrayOutputStream()
        mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        mBitmap.recycle()
        var fos: FileOutputStream? = null
        // The exception is kept so the stream can be closed quietly before it is rethrown to the
        // caller.
        var failure: Exception? = null
        try {
            val file = File(newFilePath)
            if (file.exists()) {
                file.delete()
            }
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            fos = FileOutputStream(file)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            IoUtils.closeQuietly(fos)
            failure = e
        }
        if (failure != null) {
            throw failure
        }
    }


}
