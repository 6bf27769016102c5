/*
 * Rewrites http or https image URIs to ask the CDN for a thumbnail whose width and height are
 * rounded up to fixed steps, and leaves any other URI unchanged.
 */
package com.nio.lego.lib.image.engine

import android.net.Uri
import com.nio.lego.lib.core.AppContext

object ImageCut {

    /**
     * Rounds a size up to the next step, so 450 gives 600. 1200 matches the earlier 901..1200
     * range and gives 1200, while anything above 10000 falls back to 300.
     */
    private fun getCutHit(size: Int): Int {
        return when (size) {
            in 1..300 -> 300
            in 301..600 -> 600
            in 601..900 -> 900
            in 901..1200 -> 1200
            in 1200..10000 -> 1500
            else -> 300
        }
    }

    /**
     * 判断只有http or https 的图片链接，才进行CDN动态裁剪
     * 1. 判断是否为http https开头，不是不做裁剪
     * 2. 需要按定锚点进行裁剪[300,600,900,1200,1500] width != 0 or height != 0
     * 3. 进行CDN裁剪，返回可访问URL
     */
    fun imageCut(uri: Uri?, width: Int = 0, height: Int = 0): Uri? {
        try {
            // Cutting runs unless the custom value equals false, and it also needs a non-null URI
            // and at least one non-zero size.
            if (AppContext.getCustomValue("cdn_cut_enable") != false && (width != 0 || height != 0) && uri != null) {
                // A URI that already contains the thumbnail marker is left alone, so the parameter
                // is never added twice.
                if ((uri.scheme == "http" || uri.scheme == "https") && !uri.toString().contains(".eu.example") && !uri.toString().contains("imageMogr2/thumbnail/")) {
                    val uriBuilder = Uri.parse(uri.toString()).buildUpon()
                    val sb = StringBuilder("imageMogr2/thumbnail/")
                    // A non-positive size adds no step, so width 450 with height 0 yields
                    // imageMogr2/thumbnail/600x/ignore-error/1.
                    if (width > 0) {
                        sb.append(getCutHit(width).toString())
                    }
                    sb.append("x")
                    if (height > 0) {
                        sb.append(getCutHit(height).toString())
                    }
                    sb.append("/ignore-error/1")
                    uriBuilder.appendQueryParameter("", sb.toString())
                    return uriBuilder.build()
                }
            }
        } catch (e: Throwable) {
        }
        // Reached when cutting is skipped or any step throws, and returns the input URI as given.
        return uri
    }
}
