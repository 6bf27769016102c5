/*
 * Bottom tab bar controller that inflates its own content view, holding a divider line and a
 * SlidingTabStrip, and attaches it to a given root container. init must come first, because it
 * adds the content and hands the items to the strip. show and hide switch the root container's
 * visibility, and most selection queries go to the strip. setTabSelectedCallbacks stores a
 * callback map with weak keys and registers this object with the strip through setITabBar.
 * onTabSelected turns a position into a class name from mTabClassNameList and passes it to every
 * callback.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.solmevia.skydesign.R

import java.util.ArrayList
import java.util.WeakHashMap

open class SkyBottomTabBar(
    private val mContext: Context,
    private val mRootView: ViewGroup?
) : IBottomTabBar {

    private val mTabClassNameList = ArrayList<String>()

    /**
     * Weak keys let a callback be garbage-collected once nothing else holds it; this class never
     * reads the values.
     */
    var mTabSelectedCallbacks: WeakHashMap<SkyOnTabSelectedCallback, Any>? = null

    var topLine: View
    var mTabs: SlidingTabStrip
    var tabContent: View

    init {
        tabContent = LayoutInflater.from(mContext)
            .inflate(R.layout.sky_tab_bar_view, null)
        topLine = tabContent.findViewById(R.id.view_line)
        mTabs = tabContent.findViewById(R.id.tabs)
    }

    override fun changeDividerColor(lineResColor: Int?) {
        if (lineResColor != null) {
            topLine.setBackgroundColor(mContext.getColor(lineResColor))
        }
    }

    override fun getTabsContainer(): View? {
        return mTabs
    }

    override fun getSelectedPosition(): Int {
        return mTabs.getSelectedPosition()
    }

    override fun getSelectTabName(): String {
        // A null name and an empty name both give an empty string.
        if (mTabs.getName() == null || mTabs.getName()!!.isEmpty()) {
            return ""
        }
        return mTabs.getName()!!
    }

    override fun selectPosition(position: Int) {
        mTabs.selectTab(position)
    }

    override fun showDivider(showing: Boolean?) {
        if (showing == true)
            topLine.visibility = View.VISIBLE
        else
            topLine.visibility = View.GONE
    }


    override fun hide() {
        mRootView?.visibility = View.GONE
    }

    override fun show() {
        mRootView?.visibility = View.VISIBLE
        // The layout params exist only after init has added tabContent to mRootView; before that
        // this block is skipped.
        val layoutParams = tabContent.layoutParams
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            tabContent.layoutParams = layoutParams
        }
    }

    override fun init(tabBarList: List<SkyBarItem>) {
        // Must be called only once: a second call would add tabContent again, and ViewGroup throws
        // when a child already has a parent.
        mRootView?.addView(tabContent)
        mTabs.visibility = View.VISIBLE
        mTabs.setTabTitles(tabBarList)
    }


    override fun onTabSelected(position: Int) {
        mTabSelectedCallbacks?.let {
            // Locks on the map, so this loop cannot run at the same time as other code
            // synchronised on the same map.
            synchronized(it) {
                for (callback in it.keys) {
                    // Positions past the end of the class-name list are ignored: with three names,
                    // position 3 sends nothing.
                    if (getTabClassNameList().size > position) {
                        callback.onTabSelected(getTabClassNameList()[position])
                    }
                }
            }
        }
    }


    fun setTabSelectedCallbacks(tabSelectedCallbacks: WeakHashMap<SkyOnTabSelectedCallback, Any>?) {
        this.mTabSelectedCallbacks = tabSelectedCallbacks
        mTabs.setITabBar(this)
    }

    fun setViewPager(viewPager: ViewPager?) {
        mTabs.setViewPager(viewPager)
    }

    fun getTabClassNameList(): List<String> {
        return mTabClassNameList
    }


    override fun getTabCount(): Int {
        return mTabs.getTabCount()
    }
}
