package com.solmevia.market.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.common.util.dp2px
import com.solmevia.market.adapter.mainclassify.MainClassifyAdapter

/**
 * Spacing between the topic cards of the more-topics list: each card but the first is set 24dp below the one
 * before it; the adapter's header and footer rows get none.
 */
class AllTopicDecoration(private val adapter: MainClassifyAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - adapter.headerLayoutCount
        if (position in 1 until adapter.data.size) outRect.top = 24.dp2px()
    }
}
