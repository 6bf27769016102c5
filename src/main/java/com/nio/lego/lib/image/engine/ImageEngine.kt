/*
 * Declares the contract that an image loading backend implements to show images in an ImageView,
 * fetch bitmaps or save a download to a file. Overloads differ by placeholder type (resource Int
 * or Drawable), by source type (Uri or String), and by whether a typed ImageRequestListener,
 * animation duration, corner radius or thumbnail URL is supplied. Every method takes an optional
 * ImageOptions that defaults to null.
 */
package com.nio.lego.lib.image.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

/**
 * Only the String-source loadImageBitmap returns a value, a non-null Bitmap, and every other
 * method returns nothing.
 */
interface ImageEngine {
    /**
     * 普通图片加载
     * PS:
     * 1. 返回内容绑定到ImageView
     * 2. 不需要监听加载的，如果需要监听成功或者失败，请看下面接口
     */
    fun loadImage(
        context: Context,
        placeholder: Int,
        imageView: ImageView,
        uri: Uri?,
        options: ImageOptions? = null
    )

    /**
     * This differs from the Uri overload only in its source type, so a call that passes a bare
     * null literal as the source cannot choose between the two and will not compile.
     */
    fun loadImage(
        context: Context,
        placeholder: Int,
        imageView: ImageView,
        imagePath: String?,
        options: ImageOptions? = null
    )

    fun loadImage(
        context: Context,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri?,
        options: ImageOptions? = null
    )

    fun loadImage(
        context: Context,
        placeholder: Drawable,
        imageView: ImageView,
        imagePath: String?,
        listener: ImageRequestListener<Drawable>,
        options: ImageOptions? = null
    )

    /**
     * Defaults such as animateDuration = 300 belong to this interface. Kotlin does not let
     * overriding implementations redeclare them, so calls made through an implementation's type
     * still use 300.
     */
    fun loadImageWithAnimate(
        context: Context,
        placeholder: Drawable?,
        imageView: ImageView,
        uri: Uri?,
        animateDuration: Int = 300,
        options: ImageOptions? = null
    )

    /**
     * Takes one radius for each corner plus a drawable resource id, whereas loadThumbnailCorner
     * takes a single roundingRadius.
     */
    fun loadImageCorner(
        context: Context,
        @DrawableRes resourceId: Int,
        topLeftRadius: Int,
        topRightRadius: Int,
        bottomLeftRadius: Int,
        bottomRightRadius: Int,
        imageView: ImageView,
        uri: Uri?,
        options: ImageOptions? = null
    )

    /**
     * 加载缩略图
     * PS：
     * 1. 主要是为了加载缩略图，所以采用了uri进行展示
     */
    fun loadThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView,
        uri: Uri?,
        options: ImageOptions? = null
    )

    /**************加载圆形的图***************/
    /**
     * 加载中用 placeholder包着的图片占位
     */
    fun loadCircleImage(
        context: Context,
        uri: String?,
        placeholder: Int,
        imageView: ImageView,
        options: ImageOptions? = null
    )

    fun loadThumbnailCorner(
        context: Context,
        @DrawableRes resourceId: Int,
        roundingRadius: Int,
        imageView: ImageView,
        uri: Uri?,
        options: ImageOptions? = null
    )


    fun loadThumbnailWithAnimate(
        context: Context,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView,
        uri: Uri?,
        animateDuration: Int = 300,
        options: ImageOptions? = null
    )

    /**
     * 获取bitmap
     */
    fun loadImageBitmap(
        context: Context,
        uri: String?,
        options: ImageOptions? = null
    ): Bitmap

    /**
     * 使用bitmap渲染
     */
    fun loadImageBitmap(
        context: Context,
        placeholder: Drawable,
        imageView: ImageView,
        imagePath: String?,
        listener: ImageRequestListener<Bitmap>,
        options: ImageOptions? = null
    )

    //两步加载工具类

    /**
     * 图片加载（网络）
     */
    fun loadNetImage(
        context: Context,
        placeholder: Int,
        imageView: ImageView,
        url: Uri?,
        thumbnailUrl: Uri?,
        requestListener: ImageRequestListener<Drawable>,
        options: ImageOptions? = null
    )

    /**
     * 图片加载（网络）
     */
    fun loadNetImage(
        fragment: Fragment,
        placeholder: Int,
        imageView: ImageView,
        url: Uri?,
        thumbnailUrl: Uri?,
        requestListener: ImageRequestListener<Drawable>,
        options: ImageOptions? = null
    )

    /**
     * Takes the same inputs as loadNetImage, except that the listener is typed to Bitmap instead
     * of Drawable.
     */
    fun loadNetImageBitmap(
        context: Context,
        placeholder: Int,
        imageView: ImageView,
        url: Uri?,
        thumbnailUrl: Uri?,
        requestListener: ImageRequestListener<Bitmap>,
        options: ImageOptions? = null
    )

    /**
     * Unlike the other sources here, uri is non-null. The method returns nothing, so the outcome
     * reaches the caller through the ImageDownloadListener.
     */
    fun downloadImage(
        context: Context,
        uri: Uri,
        savedFilePath: String,
        imageDownloadListener: ImageDownloadListener,
        options: ImageOptions? = null
    )
}
