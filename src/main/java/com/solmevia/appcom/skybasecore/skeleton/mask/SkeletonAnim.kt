/*
 * Lifecycle hooks for skeleton animations, each a no-op unless overridden.
 */
package com.solmevia.appcom.skybasecore.skeleton.mask

interface SkeletonAnim{
    fun start() {}
    fun stop() {}
    fun update() {}
}
