/*
 * Callback receiving each item's visibility result with its adapter position.
 */
package com.solmevia.common.track

interface RecyclerExposureListener {

    fun onExposure(visible: Boolean, position: Int)
}
