package com.solmevia.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    private var noScroll: Boolean = true

    /**
     * While noScroll is true, touches are neither intercepted nor consumed here, so swiping
     * never changes the page.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = when {
        noScroll -> false
        else -> super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = when {
        noScroll -> false
        else -> super.onTouchEvent(ev)
    }

    /**
     * Passing true disables swiping, and the default is true.
     */
    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }
}
