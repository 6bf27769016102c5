/*
 * Holds the mutable settings for one blur request: state, radius, tint color, corner radii, mode,
 * region and gradient. The cornerRadius setter expands a single corner radius into
 * cornerRadiusRect, both at construction and later, so cornerRadiusRect is the corner value that
 * gets passed on. The nested Builder changes one config object and returns that same object from
 * build.
 */
package com.solmevia.skydesign.utils.blur

import android.graphics.Rect

import androidx.annotation.ColorInt
import androidx.annotation.IntRange

class SkyBlurConfig(
    blurState: Int = 1,
    @IntRange(from = 0) blurRadius: Int? = null,
    @ColorInt color: Int? = null,
    cornerRadius: Int? = null,
    blurMode: Int = 0,
    blurRegion: Rect? = null,
    cornerRadiusRect: Rect? = null,
    blurGradient: Int? = null,
) {
    /**
     * Creates a config with blurState 1 and every other setting at its default.
     */
    constructor() : this(1)

    /**
     * Leaves blurGradient null.
     */
    constructor(
        blurState: Int = 1,
        @IntRange(from = 0) blurRadius: Int? = null,
        @ColorInt color: Int? = null,
        cornerRadius: Int? = null,
        blurMode: Int = 0,
        blurRegion: Rect? = null,
        cornerRadiusRect: Rect? = null,
    ) : this(blurState, blurRadius, color, cornerRadius, blurMode, blurRegion, cornerRadiusRect, null)

    @IntRange(from = 0)
    var blurRadius: Int? = blurRadius

    @ColorInt
    var color: Int? = color

    var blurGradient: Int? = blurGradient

    var cornerRadius: Int? = cornerRadius
        set(value) {
            // For example, setting 8 replaces cornerRadiusRect with Rect(8,8,8,8), while setting
            // null keeps the current rect instead of clearing it.
            cornerRadiusRect = value?.run { Rect(value, value, value, value) } ?: cornerRadiusRect
            field = value
        }

    //如果需要设置封闭圆角的不同值，使用这个方法
    var cornerRadiusRect: Rect? = cornerRadiusRect

    /**
     * This block must come after the cornerRadiusRect initializer, because an initializer that ran
     * later would undo the override.
     */
    init {
        // 通过 setter 让统一圆角半径覆盖 cornerRadiusRect
        this.cornerRadius = cornerRadius
    }

    var blurState: Int = blurState

    var blurMode: Int = blurMode

    var blurRegion: Rect? = blurRegion

    class Builder {
        private val config: SkyBlurConfig = SkyBlurConfig()

        fun setBlurState(blurState: Int): Builder {
            config.blurState = blurState
            return this
        }

        fun setBlurRadius(blurRadius: Int?): Builder {
            config.blurRadius = blurRadius
            return this
        }

        /**
         * 封闭圆角的半径
         */
        fun setBlurCorner(cornerRadius: Int?): Builder {
            config.cornerRadius = cornerRadius
            return this
        }

        //如果需要设置封闭圆角的角度，两种方法选其中之一
        fun setBlurCorner(blurRadiusRect: Rect?): Builder {
            // Whichever corner setter runs last wins, so a later non-null setBlurCorner(Int)
            // replaces this rect.
            config.cornerRadiusRect = blurRadiusRect
            return this
        }

        fun setBlurColor(@ColorInt color: Int?): Builder {
            config.color = color
            return this
        }

        fun setBlurMode(blurMode: Int): Builder {
            config.blurMode = blurMode
            return this
        }

        fun setBlurRegion(region: Rect?): Builder {
            config.blurRegion = region
            return this
        }

        fun setBlurGradient(gradient: Int?): Builder {
            config.blurGradient = gradient
            return this
        }

        /**
         * This returns the builder's own object, so further Builder calls still change a config
         * that was already built.
         */
        fun build(): SkyBlurConfig {
            return config
        }
    }
}
