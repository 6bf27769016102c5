/*
 * Checks that both positions lie in 0 until itemCount and that the adapter reports the same view
 * type for each; any out-of-range position gives false.
 */
package com.solmevia.common.util

import androidx.recyclerview.widget.RecyclerView

fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.isSameType(
    pA: Int,
    pB: Int,
): Boolean {
    val itemsSize = itemCount
    if (pA < 0 || pA >= itemsSize) {
        return false
    }
    if (pB < 0 || pB >= itemsSize) {
        return false
    }
    if (getItemViewType(pA) != getItemViewType(pB)) {
        return false
    }
    return true
}
