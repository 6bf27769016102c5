package com.nio.lego.lib.image.apm

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * 图片加载性能埋点回调
 */
interface ImageApmEngine {
    /**
     * 资源加载完成时回调，携带原始尺寸、显示尺寸与内存大小
     */
    fun onResourceReady(
        source: Any,
        originWidth: Int,
        originHeight: Int,
        width: Int,
        height: Int,
        memorySize: Int,
        params: Map<String, Any?>
    ): Boolean

    /**
     * 加载失败时回调
     */
    fun onLoadFailed(
        source: Any,
        e: Exception?,
        params: Map<String, Any?>
    )

    /**
     * 执行降级策略时回调
     */
    fun onDegradedStrategy(
        imageView: ImageView,
        source: Any,
        bitmap: Bitmap,
        params: Map<String, Any?>
    )
}
