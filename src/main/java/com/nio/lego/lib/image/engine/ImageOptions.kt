/*
 * A mutable holder of per-request options passed to ImageEngine methods. Most setters return the
 * same instance for chaining, and each getter reports the stored value or its default.
 */
package com.nio.lego.lib.image.engine

class ImageOptions {
    //动画时长
    private var _animateDuration: Int = 0
    private var _resizeWidth: Int = 0
    private var _resizeHeight: Int = 0
    private var _isCdnResize = true
    /**
     * These stay null until override is called, which lets a reader tell an unset size from an
     * explicit one. override always sets both together.
     */
    private var _overrideW: Int? = null
    private var _overrideH: Int? = null
    private var _scaleType: ScaleType = ScaleType.FIT_CENTER
    private var _skipMemoryCache: Boolean = false
    /**
     * The defaults are FIT_CENTER scaling, AUTOMATIC disk caching, memory caching on and CDN
     * resizing enabled.
     */
    private var _diskCacheStrategy: DiskCacheStrategy =
        DiskCacheStrategy.AUTOMATIC

    fun skipMemoryCache(skip: Boolean): ImageOptions {
        _skipMemoryCache = skip
        return this
    }

    fun isSkipMemoryCache() = _skipMemoryCache

    fun animateDuration(duration: Int): ImageOptions {
        _animateDuration = duration
        return this
    }

    fun getAnimateDuration() = _animateDuration

    fun getResizeWidth() = _resizeWidth


    fun setResizeWidth(width: Int): ImageOptions {
        _resizeWidth = width
        return this

    }

    fun getResizeHeight() = _resizeHeight

    fun setResizeHeight(height: Int): ImageOptions {
        _resizeHeight = height
        return this
    }

    fun getScaleType() = _scaleType

    /**
     * Returns Unit, unlike scaleType, so it cannot be chained, although both write the same field.
     */
    fun setScaleType(scaleType: ScaleType) {
        _scaleType = scaleType
    }


    fun getDiskCacheStrategy() = _diskCacheStrategy

    fun diskCacheStrategy(strategy: DiskCacheStrategy) : ImageOptions{
        _diskCacheStrategy = strategy
        return this
    }

    /**
     * Writes the same field as animateDuration but returns nothing, so no further call can be
     * chained after it.
     */
    fun setAnimateDuration(animateDuration: Int) {
        _animateDuration = animateDuration
    }

    /**
     * Denotes the information of overrideW and overrideH
     */
    fun override(w:Int,h:Int):ImageOptions {
        _overrideW = w
        _overrideH = h
        return this
    }

    fun getOverrideW(): Int? {
        return _overrideW
    }

    fun getOverrideH(): Int? {
        return _overrideH
    }

    fun isCdnResize(): Boolean {
        return _isCdnResize
    }

    fun setCdnResize(isCdnResize: Boolean): ImageOptions {
        _isCdnResize = isCdnResize
        return this
    }

    fun scaleType(scaleType: ScaleType): ImageOptions {
        _scaleType = scaleType
        return this
    }

    enum class ScaleType {
        FIT_CENTER, CENTER_CROP, CENTER_INSIDE,CIRCLE_CROP
    }

    enum class DiskCacheStrategy{
        ALL,NONE,RESOURCE,DATA,AUTOMATIC
    }
}
