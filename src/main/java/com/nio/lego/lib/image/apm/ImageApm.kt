/*
 * Holds process-wide switches and limits for image load monitoring in one singleton: an enable
 * flag, error and degrade toggles, width, height and memory thresholds, and the ImageApmEngine
 * callback. Every setter returns the same object, so settings can be chained. Each value keeps its
 * default until a setter changes it.
 */
package com.nio.lego.lib.image.apm

object ImageApm {
    private var _isEnable: Boolean = false
    fun isEnable() = _isEnable
    fun setEnable(enable: Boolean): ImageApm {
        _isEnable = enable
        return this
    }

    @Deprecated("Not Support cache")
    private var _isIncludeCache: Boolean = false

    @Deprecated("Not Support cache")
    fun isIncludeCache() = false

    @Deprecated("Not Support cache")
    fun setIncludeCache(include: Boolean): ImageApm {
        _isIncludeCache = include
        return this
    }

    fun isIncludeError(): Boolean {
        return _isIncludeError
    }

    fun setIncludeError(include: Boolean): ImageApm {
        _isIncludeError = include
        return this
    }

    private var _isIncludeError: Boolean = false

    private var _isAllowDegrade: Boolean = false

    fun isAllowDegrade() = _isAllowDegrade

    fun setAllowDegrade(allowDegrade: Boolean): ImageApm {
        _isAllowDegrade = allowDegrade
        return this
    }

    private var _widthThreshold = 5000
    private var _heightThreshold = 5000

    fun getWidthThreshold() = _widthThreshold

    fun setWidthThreshold(widthThreshold: Int): ImageApm {
        _widthThreshold = widthThreshold
        return this
    }

    fun getHeightThreshold() = _heightThreshold

    fun setHeightThreshold(heightThreshold: Int): ImageApm {
        _heightThreshold = heightThreshold
        return this
    }

    /**
     * The default is 5 * 1024 * 1024 = 5,242,880, held as an Int.
     */
    private var _memoryThreshold = 5 * 1024 * 1024
    fun getMemoryThreshold(): Int {
        return _memoryThreshold
    }

    fun setMemoryThreshold(memoryThreshold: Int): ImageApm {
        _memoryThreshold = memoryThreshold
        return this;
    }

    /**
     * This stays null until setEngine is called, so callers of getEngine must handle null.
     */
    private var _engine: ImageApmEngine? = null

    fun getEngine(): ImageApmEngine? {
        return _engine
    }

    fun setEngine(imageEngine: ImageApmEngine): ImageApm {
        _engine = imageEngine
        return this
    }
}
