/*
 * Defines an image-loading service that shows a URL in an ImageView, with optional display
 * settings, or delivers the image as a Bitmap through a result callback.
 */
package com.nio.lego.lib.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

interface ImageProcessor {

    fun init()

    fun loadImage(view: ImageView?, url: String?)

    fun loadImage(view: ImageView?, url: String?, scaleType: ImageView.ScaleType?, showHolder: Boolean, keepOriginal: Boolean)

    fun loadImage(context: Context?, url: String?, result: IImageProcessorResult<Bitmap?>?)

    interface IImageProcessorResult<T> {
        fun onResult(value: T)
    }
}
