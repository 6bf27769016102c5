/*
 * Horizontal tab strip that builds one equal-width view per SkyBarItem inside an inner
 * LinearLayout and gives the selected tab its own text color and filled drawable. setTabTitles
 * stores the items and calls notifyDataSetChanged, which rebuilds the views and then runs
 * updateTabStyles; selectTab moves the highlight and restyles. A tap on a visible tab, unless the
 * switch-state flag is set, reports its index to the IBottomTabBar and moves the ViewPager.
 * Per-channel color gaps let callers blend a TextView's color between selected and normal by a
 * ratio. The selected index is kept across configuration changes through SavedState.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solmevia.skydesign.R
import java.util.ArrayList
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
open class SlidingTabStrip : LinearLayout {
    /**
     * Written only from restored state, just before it is passed to selectTab.
     */
    private var currentPosition: Int = 0
    private var currentPositionOffset: Float = 0f
    private var selectedPosition: Int = 0
    private var selectTabTextColor: Int = Color.BLACK
    private var lastSelectedPosition: Int = -1
    private var tabTextSize: Int = 0
    /**
     * Number of views built by the last notifyDataSetChanged; updateTabStyles loops up to this
     * count, not the list size.
     */
    private var tabCount: Int = 0

    private var tabTitleItems: List<SkyBarItem> = ArrayList()

    private var tabsContainer: LinearLayout? = null
    private var defaultTabLayoutParams: LayoutParams? = null

    private var normalTabTextColor: Int = 0
    /**
     * Color for unselected tabs in updateTabStyles; it starts as normalTabTextColor, but
     * setNormalTabTextColor changes only this field, so the gaps and the blend helpers keep using
     * the resource color.
     */
    private var tabTextColor: Int = 0
    private var iTabBar: IBottomTabBar? = null

    private var viewPager: ViewPager? = null
    private var locale: Locale? = null

    /**
     * Signed selected-minus-normal channel gaps filled by getColorData; they can be negative.
     */
    private var colorRedData: Int = 0
    private var colorGreenData: Int = 0
    private var colorBlueData: Int = 0

    /**
     * When true, tab taps are dropped; changed only through setInSwitchState.
     */
    private var bInSwitchState = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(
        context: Context?,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    init {
        // LinearLayout skips drawing itself by default; this turns drawing back on for the strip.
        setWillNotDraw(false)
        tabsContainer = LinearLayout(getContext())
        tabsContainer?.orientation = HORIZONTAL
        tabsContainer?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        tabsContainer?.gravity = Gravity.CENTER_VERTICAL
        // Tabs go into this inner container rather than the strip itself, so notifyDataSetChanged
        // can clear them without touching anything else.
        addView(tabsContainer)
        normalTabTextColor = getContext().resources.getColor(R.color.sky_text_color_dn_secondary, null)
        tabTextColor = normalTabTextColor
        selectTabTextColor = getContext().resources.getColor(R.color.sky_text_color_dn_primary, null)
        // Zero width with weight 1 makes every tab take an equal share of the container width.
        defaultTabLayoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
        defaultTabLayoutParams?.gravity = Gravity.CENTER_VERTICAL
        if (locale == null) {
            locale = getResources().getConfiguration().locale
        }
        // Both colors are loaded above, so the gaps start from the resource colors.
        getColorData()
    }

    private fun addTab(position: Int, pageTitle: SkyBarItem) {
        // Items whose getView returns null get no view in the container.
        val tabView = pageTitle.getView(getContext())
        if (tabView != null) {
            addTab(position, tabView)
        }
    }

    private fun addTab(position: Int, tab: View) {
        tab.isFocusable = true
        // Each listener captures the position it was built with, so it reports that index even if
        // the list changes later.
        tab.setOnClickListener {
            // Clicks are ignored while a tab switch is in progress
            if (bInSwitchState) {
                return@setOnClickListener
            }

            if (tab.visibility == View.VISIBLE) {
                // The listener is notified before the pager moves; the click does not call
                // selectTab, so the highlight changes only when selectTab is called.
                iTabBar?.onTabSelected(position)
                viewPager?.setCurrentItem(position)
            }
        }
        // Detaching first keeps the same view from being added to this container twice.
        tabsContainer?.removeView(tab)
        tabsContainer?.addView(tab, position, defaultTabLayoutParams)
    }

    private fun getColorData() {
        // Per-channel gap from the normal to the selected color, computed at init and again when
        // the selected color is set.
        colorRedData = Color.red(selectTabTextColor) - Color.red(normalTabTextColor)
        colorGreenData = Color.green(selectTabTextColor) - Color.green(normalTabTextColor)
        colorBlueData = Color.blue(selectTabTextColor) - Color.blue(normalTabTextColor)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateTabStyles() {
        // If selectedPosition is outside 0 until tabCount, every tab is styled as unselected
        // instead of throwing.
        for (i in 0 until tabCount) {
            val tab = tabTitleItems[i]
            if (i == selectedPosition) {
                tab.titleView?.setTextColor(selectTabTextColor)
                // getDrawable returns a resource id; true asks for the selected image, which is
                // set as the background.
                tab.imageView?.background = this.getResources()
                    .getDrawable(tab.getDrawable(context, true), null)
            } else {
                tab.titleView?.setTextColor(tabTextColor)
                tab.imageView?.background = this.getResources()
                    .getDrawable(tab.getDrawable(context, false), null)
            }
        }
    }

    fun getName(): String? {
        // Reads selectedPosition; an empty list throws here.
        val tab = tabTitleItems[selectedPosition]
        return tab.name
    }

    fun getTabCount(): Int {
        return tabTitleItems.size
    }

    fun notifyDataSetChanged() {
        tabsContainer?.removeAllViews()
        // tabCount is updated before styling so updateTabStyles matches the views just built.
        this.tabCount = tabTitleItems.size
        for (i in 0 until tabCount) {
            val pageTitle = tabTitleItems[i]
            addTab(i, pageTitle)
        }
        // Restyles with the existing selectedPosition, so a new list keeps the old index
        // highlighted.
        updateTabStyles()
    }

    public final override fun onRestoreInstanceState(state: Parcelable) {
        // Any other Parcelable type throws ClassCastException here.
        val savedState: SavedState = state as SavedState
        super.onRestoreInstanceState(savedState.getSuperState())
        // The saved position is restored and selected again.
        currentPosition = savedState.savedPosition
        // If titles are not set yet, tabCount is 0, so this only stores the index.
        selectTab(currentPosition)
        this.requestLayout()
    }

    public final override fun onSaveInstanceState(): Parcelable {
        val parcelable: Parcelable? = super.onSaveInstanceState()
        val savedState = SavedState(parcelable)
        // Saves the selected index, not currentPosition.
        savedState.savedPosition = selectedPosition
        return savedState
    }

    fun selectTab(position: Int) {
        // No range check; updateTabStyles just highlights nothing when the index is out of range.
        selectedPosition = position
        updateTabStyles()
        lastSelectedPosition = position
    }

    fun setITabBar(iTabBar: IBottomTabBar) {
        this.iTabBar = iTabBar
    }

    fun setInSwitchState(inSwitchState: Boolean) {
        this.bInSwitchState = inSwitchState
    }

    fun setNormalTabTextColor(tabTextColor: Int) {
        // Does not restyle; the new color shows on the next updateTabStyles.
        this.tabTextColor = tabTextColor
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectTabTextColor(selectTabTextColor: Int) {
        this.selectTabTextColor = selectTabTextColor
        // The gaps are recomputed so blends aim at the new selected color; tabs already styled are
        // not refreshed.
        getColorData()
    }

    fun setSelectingTextColor(view: TextView, ratio: Float, alpha: Int) {
        // ratio 0 gives the selected color, 1 the normal one. E.g. selected red 200, normal 100,
        // gap 100, ratio 0.25 gives 175.
        val colorRed = Color.red(selectTabTextColor) - (colorRedData * ratio).toInt()
        val colorGreen = Color.green(selectTabTextColor) - (colorGreenData * ratio).toInt()
        val colorBlue = Color.blue(selectTabTextColor) - (colorBlueData * ratio).toInt()

        // Alpha comes from the caller rather than from either color.
        view.setTextColor(Color.argb(alpha, colorRed, colorGreen, colorBlue))
    }

    fun setTabTitles(titles: List<SkyBarItem>) {
        // Keeps the caller's list object itself; later edits to it change getTabCount at once but
        // the views only after notifyDataSetChanged.
        this.tabTitleItems = titles
        notifyDataSetChanged()
    }

    fun setUnselectingTextColor(view: TextView, ratio: Float, alpha: Int) {
        // Mirror of the above: ratio 0 gives the normal color, 1 the selected. E.g. normal red
        // 100, gap 100, ratio 0.25 gives 125.
        val colorRed = Color.red(normalTabTextColor) + (colorRedData * ratio).toInt()
        val colorGreen = Color.green(normalTabTextColor) + (colorGreenData * ratio).toInt()
        val colorBlue = Color.blue(normalTabTextColor) + (colorBlueData * ratio).toInt()

        view.setTextColor(Color.argb(alpha, colorRed, colorGreen, colorBlue))
    }

    fun setViewPager(viewPager: ViewPager?) {
        // With null, a tap only notifies the tab bar.
        this.viewPager = viewPager
    }


    /** Keeps the current tab position across a configuration change. */
    class SavedState : BaseSavedState {
        var savedPosition = 0

        constructor(superState: Parcelable?) : super(superState)

        private constructor(source: Parcel) : super(source) {
            // Reads the int after the superclass state, in the same order writeToParcel writes it.
            savedPosition = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(savedPosition)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }
}
