/*
 * Pluggable rule deciding whether an item view counts as visible.
 */
package com.solmevia.common.track

import android.view.View

interface RecyclerExposureStrategy {
    fun isItemVisible(position: Int, itemView: View): Boolean
}
