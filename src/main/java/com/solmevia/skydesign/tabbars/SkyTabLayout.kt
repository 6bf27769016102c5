/*
 * Material TabLayout that applies design defaults when it is built: a drawable indicator as wide
 * as the tab, centred tabs, no overscroll effect, and separate text colours for unselected and
 * selected tabs. The height and the minimum tab width come from XML attributes and fall back to
 * dimension resources. One height value drives both the indicator and the view's own layout
 * params. The minimum tab width is written into TabLayout's private field by reflection, and
 * setupWithViewPager gives every tab the small fixed width once there are more than three tabs.
 */
package com.solmevia.skydesign.tabbars

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.solmevia.skydesign.R

open class SkyTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : TabLayout(context, attrs, defStyleAttr), ISkyTabLayout {

    companion object {
        const val TAG = "SkyTabLayout"
    }

    /**
     * Kotlin initialises properties and init blocks in declaration order, so these resource values
     * are ready before init reads them as fallbacks.
     */
    private val tabItemMinWidth =
        resources.getDimensionPixelSize(R.dimen.tab_min_width_large)

    private val tabItemShotMinWidth =
        resources.getDimensionPixelSize(R.dimen.tab_min_width_small)

    private val tabBarHeight = resources.getDimensionPixelSize(R.dimen.tab_bar_height)

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.SkyTabLayoutAttrs
        )
        // The default is the full bar height, so when the attribute is absent the indicator is as
        // tall as the whole bar.
        val skyTabIndicatorHeight = typedArray.getDimensionPixelSize(
            R.styleable.SkyTabLayoutAttrs_skyTabIndicatorHeight,
            tabBarHeight
        )
        val skyTabIndicatorDrawable = typedArray.getResourceId(
            R.styleable.SkyTabLayoutAttrs_skyTabIndicatorDrawable,
            R.drawable.selected_tab_indicator
        )
        val skyTabMinWidth = typedArray.getDimensionPixelSize(
            R.styleable.SkyTabLayoutAttrs_skyTabMinWidth, tabItemMinWidth
        )
        typedArray.recycle()

        setSelectedTabIndicator(
            context.resources.getDrawable(skyTabIndicatorDrawable, null)
        )
        isTabIndicatorFullWidth = true
        tabGravity = GRAVITY_CENTER
        overScrollMode = View.OVER_SCROLL_NEVER
        setSelectedTabIndicatorHeight(skyTabIndicatorHeight)
        setTabTextColors(
            context.getColor(R.color.sky_text_color_dn_secondary),
            context.getColor(R.color.sky_text_color_dn_primary)
        )
        setSkyTabMinWidth(skyTabMinWidth)
        // When the view is inflated from XML, the parent's addView later supplies its own params,
        // so these mainly matter for views created in code.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            skyTabIndicatorHeight
        )
    }

    /**
     * If the field is absent or cannot be accessed, the error is logged and the width is left
     * unchanged.
     */
    override fun setSkyTabMinWidth(width: Int) {
        // requestedTabMinWidth 在 TabLayout 中是私有的, 通过反射设置
        try {
            val field =
                TabLayout::class.java.getDeclaredField("requestedTabMinWidth")
            field.isAccessible = true
            // field[this] = width is Kotlin's indexed-set operator for Field.set.
            field[this] = width
        } catch (e: NoSuchFieldException) {
            Log.e(TAG, e.toString())
        } catch (e: IllegalAccessException) {
            Log.e(TAG, e.toString())
        }
    }

    override fun setTabIndicatorAndTabsHeight(height: Int) {
        // Changes the existing layout params object in place, which the init block makes sure
        // exists.
        layoutParams.height = height
        setSelectedTabIndicatorHeight(height)
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        // With four pages, each tab gets tabItemShotMinWidth as a fixed width; with three or
        // fewer, the tabs keep TabLayout's own widths.
        if (tabCount > 3) {
            for (i in 0 until tabCount) {
                val layoutParams = getTabAt(i)?.view?.layoutParams
                // The tab views come from super.setupWithViewPager, and the !! assumes each one
                // already has layout params.
                layoutParams!!.width = tabItemShotMinWidth
                getTabAt(i)?.view!!.layoutParams = layoutParams
            }
        }
    }

    override fun tabsMoreThanThree() {
        // Unlike setupWithViewPager, this only lowers the minimum width, so tabs can still grow
        // wider than it.
        this.setSkyTabMinWidth(tabItemShotMinWidth)
    }
}
