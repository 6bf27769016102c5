package com.solmevia.appcom.skybasecore.skeleton.core

/**
 * A placeholder shown over content while it loads.
 */
interface Skeleton {
    val isShowing: Boolean

    fun showSkeleton()

    fun hideSkeleton()
}
