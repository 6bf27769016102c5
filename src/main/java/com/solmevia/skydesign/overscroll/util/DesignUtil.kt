package com.solmevia.skydesign.overscroll.util

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.solmevia.skydesign.overscroll.api.CoordinatorLayoutListener
import com.solmevia.skydesign.overscroll.api.OverScrollKernel

/**
 * Links the over-scroll layout with an AppBarLayout: the content may be dragged down only while the
 * bar is fully expanded, and up only while it is fully collapsed.
 */
object DesignUtil {
    fun checkCoordinatorLayout(content: View, kernel: OverScrollKernel, listener: CoordinatorLayoutListener) {
        val layout = content as? CoordinatorLayout ?: return
        for (i in layout.childCount - 1 downTo 0) {
            val child = layout.getChildAt(i)
            if (child is AppBarLayout) {
                child.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, offset ->
                    listener.onCoordinatorUpdate(offset >= 0, appBar.totalScrollRange + offset <= 0)
                })
            }
        }
    }
}
