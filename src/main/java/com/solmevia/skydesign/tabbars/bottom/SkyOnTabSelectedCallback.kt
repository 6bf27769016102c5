/*
 * Declares a single callback that receives a selected tab's class name, possibly null.
 */
package com.solmevia.skydesign.tabbars.bottom

interface SkyOnTabSelectedCallback {

    fun onTabSelected(tabClassName: String?)
}
