package com.solmevia.appcom.skybasecore.skeleton.core

import android.content.Context
import androidx.annotation.ColorInt
import com.solmevia.appcom.skybasecore.skeleton.mask.ShimmerDirection
import com.solmevia.skydesign.R

/**
 * How a skeleton looks: its blocks' corner radius and colours, whether a shimmer sweeps over them,
 * and how many list items a list skeleton shows. Callers set it both as properties and with
 * setX(), so the setters named so are kept beside the properties.
 */
class SkySkeletonConfig(
    @ColorInt val maskColor: Int,
    @ColorInt val shimmerColor: Int,
    val shimmerDurationInMillis: Long = 2000,
    val shimmerDirection: ShimmerDirection = ShimmerDirection.LEFT_TO_RIGHT,
    val shimmerAngle: Int = 20
) {
    @set:JvmName("maskCornerRadius")
    var maskCornerRadius = 0

    @set:JvmName("displayCount")
    var displayCount = 3

    @set:JvmName("showShimmer")
    var showShimmer = true

    fun setMaskCornerRadius(maskCornerRadius: Int) {
        this.maskCornerRadius = maskCornerRadius
    }

    fun setDisplayCount(displayCount: Int) {
        this.displayCount = displayCount
    }

    fun setShowShimmer(showShimmer: Boolean) {
        this.showShimmer = showShimmer
    }

    companion object {
        fun default(context: Context) = SkySkeletonConfig(
            context.getColor(R.color.sky_control_color_dn_alpha3),
            context.getColor(R.color.sky_control_color_dn_alpha1)
        )
    }
}
