package com.nio.lego.lib.image.engine

/**
 * @suppress
 * 请求资源的回调
 */
interface ImageRequestListener<T> {
    /**
     * 资源加载失败
     */
    fun onLoadFailed()

    /**
     * 资源加载成功
     */
    fun onResourceReady(resource: T)
}
