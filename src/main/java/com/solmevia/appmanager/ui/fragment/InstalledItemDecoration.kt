package com.solmevia.appmanager.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.common.util.dp2px

/**
 * Spacing of the installed list: a gap under every row.
 */
class InstalledItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = 8.dp2px()
    }
}
