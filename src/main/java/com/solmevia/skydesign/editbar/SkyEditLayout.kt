/*
 * Shows a menu's visible items as a row of child views, up to a maximum count, and moves the rest
 * into a popup list opened from an extra "more" item. setMenu and the listener setter only store
 * values. updateMenu does the work: it reuses or inflates one child per slot, binds each child to
 * an item, drops surplus children and rebuilds the overflow list. The click listener reaches items
 * from both the row and the popup.
 */
package com.solmevia.skydesign.editbar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.solmevia.skydesign.R
import com.solmevia.skydesign.editbar.api.ISkyItemView
import com.solmevia.skydesign.editbar.api.ISkyMenu
import com.solmevia.skydesign.editbar.api.ISkyMenuItem
import com.solmevia.skydesign.editbar.api.ISkyMenuLayout
import com.solmevia.skydesign.menu.SkyListPopupWindow
import com.solmevia.skydesign.menu.SkyPopupWindow
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import com.solmevia.skydesign.utils.dp2px

open class SkyEditLayout :
    LinearLayout,
    ISkyMenuLayout {

    var mMenu: ISkyMenu? = null
    var mMenuItemClick: ((ISkyMenuItem) -> Boolean)? = null

    private var mFlowMenu: SkyListPopupWindow? = null
    private var mItemLayoutRes: Int = R.layout.sky_edit_bar_item
    /**
     * Built by every constructor and bound to the last slot only on overflow, where its click
     * toggles the popup instead of calling mMenuItemClick.
     */
    private var mItemMore: ISkyMenuItem? = null
    private var mMaxCount = DEFAULT_MAX_COUNT
    /**
     * Enabled items from the last slot onward, in menu order; rebuilt on each update and read when
     * the popup opens.
     */
    private val mFloatList: MutableList<ISkyMenuItem> = mutableListOf()
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    companion object {
        const val DEFAULT_MAX_COUNT = 5
        const val MORE_ITEM_ID = -9999
    }

    constructor(context: Context?) : super(context) {
        initMoreItem(R.drawable.sky_menu_more, "")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }

    private fun dismissFloatMenu() {
        mFlowMenu?.dismiss()
    }

    /**
     * Horizontal popup offset: the visible window frame's right edge minus this view's global left
     * minus a dimension resource; for example 1080 - 40 - 16 gives 1024.
     */
    private fun getWindowOffsetX(): Int {
        val screenVisibleRect = Rect()
        val selfVisibleRect = Rect()
        getWindowVisibleDisplayFrame(screenVisibleRect)
        getGlobalVisibleRect(selfVisibleRect)
        return screenVisibleRect.right - selfVisibleRect.left - context.resources
            .getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SkyEditBarLayout)
        mMaxCount = ta.getInteger(R.styleable.SkyEditBarLayout_edit_bar_max_count, DEFAULT_MAX_COUNT)
        mItemLayoutRes = ta
            .getResourceId(R.styleable.SkyEditBarLayout_edit_item_layout_id, R.layout.sky_edit_bar_item)
        val moreIcon = ta
            .getResourceId(R.styleable.SkyEditBarLayout_skyEditBarMoreIcon, R.drawable.sky_menu_more)
        val moreText = ta.getString(R.styleable.SkyEditBarLayout_edit_bar_more_text)
        initMoreItem(moreIcon, moreText)
        ta.recycle()
    }

    /**
     * A null or empty text falls back to the string resource; visible and enabled are set because
     * a new item starts with every flag clear.
     */
    private fun initMoreItem(iconRes: Int, text: String?) {
        val more = SkyMenuItem(context, MORE_ITEM_ID)
        mItemMore = more
        more.setIcon(iconRes)
        if (text == null || text.isEmpty()) {
            more.setTitle(R.string.sky_menu_more)
        } else {
            more.setTitle(text)
        }
        more.setVisible(true)
        more.setEnabled(true)
    }

    private fun isFloatMenuShowing(): Boolean {
        return mFlowMenu?.isShowing ?: false
    }

    /**
     * Acts as a toggle: a call while the popup shows only dismisses it; otherwise a new window is
     * built from the current mFloatList.
     */
    private fun showOrHideFloatMenu() {
        if (isFloatMenuShowing()) {
            dismissFloatMenu()
            return
        }
        // Keys are the map's size before each put, so popup position n maps to the nth float item.
        val map: HashMap<Int, ISkyMenuItem> = hashMapOf()
        val menuItems = mFloatList.map {
            map[map.size] = it
            it.toPopupItem()
        }.toMutableList()
        val window = SkyListPopupWindow(context)
        window.setOffset(getWindowOffsetX(), dp2px(-16f))
        window.isFocusable = true
        window.isOutsideTouchable = true
        window.itemList = menuItems
        window.setPivotType(SkyPopupWindow.START_ANIMATION_BOTTOM_RIGHT)
        window.setOnPopupItemClickListener(object : OnPopupItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The popup closes after every click, and the listener's Boolean result is ignored
                // here.
                val menuItem = map[position]
                if (menuItem != null) {
                    mMenuItemClick?.invoke(menuItem)
                }
                window.dismiss()
            }
        })
        window.show(this)
        mFlowMenu = window
    }

    /**
     * Example: 7 visible items and a maximum of 5 bind items 0 to 3 to slots 0 to 3 and the more
     * item to slot 4, and the popup lists the enabled ones among items 4 to 6; with 3 items there
     * is no more item and the popup list stays empty.
     */
    private fun updateMenuInner(menu: ISkyMenu) {
        val list = menu.getVisibleItems()
        val total = list.size
        val isOverflow = total > mMaxCount
        val maxShow = minOf(total, mMaxCount)

        for (index in 0 until maxShow) {
            val item = list.getOrNull(index) ?: continue
            var itemView = getChildAt(index)
            var hasChildAdd = false
            // Children are reused by position; a missing slot is inflated unattached and only
            // added after its type check passes.
            if (itemView == null) {
                itemView = mInflater.inflate(mItemLayoutRes, this, false)
                hasChildAdd = true
            }
            // Reused children, including any declared in XML, are checked as well.
            if (itemView !is ISkyItemView) {
                throw UnsupportedOperationException(
                    "SkyEditLayout child view must implements " +
                        "ISkyMenuItemBind interface $itemView",
                )
            }

            if (hasChildAdd) {
                addView(itemView)
            }

            if (index == maxShow - 1 && isOverflow) {
                mItemMore?.let {
                    itemView.bindMenuItem(it) {
                        showOrHideFloatMenu()
                        true
                    }
                }
            } else {
                itemView.bindMenuItem(item, mMenuItemClick)
            }
        }
        // Removes every child at position total or above, so a shrinking menu drops its extra
        // views.
        val cc = childCount
        if (cc > total) {
            for (i in cc - 1 downTo total) {
                removeViewAt(i)
            }
        }

        // 刷新floating menu
        dismissFloatMenu()
        mFloatList.clear()
        if (!isOverflow) {
            // 没有超出item的数量
            return
        }
        ((maxShow - 1) until total).forEach { index ->
            val item = list.getOrNull(index)
            // 只将可用的item添加到扩展列表中
            if (item != null && item.isEnabled) {
                mFloatList.add(item)
            }
        }
    }

    override fun setMenu(menu: ISkyMenu?) {
        mMenu = menu
    }

    override fun setMenuItemClickListener(listener: ((ISkyMenuItem) -> Boolean)?) {
        mMenuItemClick = listener
    }

    override fun updateMenu() {
        mMenu?.let {
            updateMenuInner(it)
        }
    }
}
