package com.solmevia.skydesign.menu

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.checkbox.SkyRadioButton
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import java.util.ArrayList

/**
 * @Description :
 *
 * A list popup menu. The item can have an icon, content and a check box as needed. It can
 * automatically adjust the direction of the pop-up menu according to the distance between the
 * position of the anchor point and the bottom of the screen. If the incoming anchor parameter
 * is null, you will not pop up
 *
 * 菜单项可根据需要配置图标，内容和复选框。可根据锚点的位置和屏幕底部的距离自动调整弹出菜单位置，
 * 传入的anchor参数为空不会弹出
 */
open class SkyListPopupWindow(private val mContext: Context) : SkyPopupWindow(mContext),
    View.OnLayoutChangeListener {
    companion object {
        /**
         * Above this many main plus function items, the list switches to header/footer mode with a
         * fixed height of ten rows.
         */
        private const val ITEM_MAX_COUNT = 10
    }

    /**
     * The width of the popup window
     */
    private var popupWindowWidth = 0
    /**
     * The height of the popup window
     */
    private var popupWindowHeight = 0

    /**
     * The height of a measured item, used when header and footer views are added
     */
    private var tempItemHeight = 0

    /**
     * The maximum height of the popup menu, the default is 0, which is invalid.
     *
     * 弹出菜单的最大高度，默认为0，即无效。
     */
    var popupMaxHeight: Int = 0

    /**
     * The minimum width of the popup window, can be set using setContentWidth
     */
    private var mPopupListWindowMinWidth: Int

    /**
     * The maximum width of the menu
     */
    private var mPopupListWindowMaxWidth: Int

    /**
     * Popup window X-axis offset
     */
    private var mPopupWindowOffsetX = 0

    /**
     * Popup window Y-axis offset
     */
    private var mPopupWindowOffsetY = 0

    /**
     * List of menu items
     */
    private var mItemList: List<SkyPopupListItem> = ArrayList()

    /**
     * List of function menu items
     */
    private var mFunctionItemList: List<SkyPopupListItem> = ArrayList()

    /**
     * ListView of the menu items
     */
    lateinit var listView: ListView

    /**
     * ListView of the function area menu items
     */
    lateinit var functionListView: ListView

    /**
     * function ListView segmentation dividing line
     */
    private lateinit var lineView: View

    /**
     * The bottom of the menu item list covers the view
     */
    private lateinit var bottomMaskView: View

    /**
     * The top of the menu item list covers the view
     */
    private lateinit var topMaskView: View

    /**
     * The header view of the listView
     */
    private lateinit var headView: View

    /**
     * The footer view of the listView
     */
    private lateinit var footView: View
    private lateinit var mAdapter: BaseAdapter
    private lateinit var mDefaultAdapter: BaseAdapter
    private lateinit var mFunctionAdapter: BaseAdapter

    /**
     * User-defined adapters
     */
    private var mCustomAdapter: BaseAdapter? = null

    /**
     * Whether the top menu offset is applied
     */
    private var mIsTopMenu = false

    /**
     * The coordinates of the anchor point on the screen
     */
    private lateinit var mAnchorRect: Rect

    /**
     * The four-point coordinates of the decorView on the screen
     */
    private lateinit var mDecorViewRect: Rect

    /**
     * The four-point coordinates of the parentView on the screen
     */
    private lateinit var mParentRectOnScreen: Rect
    private val mContentView: View

    /**
     * The height of the default list PopupWindow
     */
    private var mPopupHeight = 0

    /**
     * A view used to measure the list Item item
     */
    private val mListViewUsedToMeasure: ListView

    /*
    isAutoShowByLocation indicates whether the popup window automatically displays according to the
    position of the anchor. When set to true,the direction can be automatically adjusted  according
    to the position of the anchor point on the screen. By default, it pops up on the right side of
    the anchor point, and automatically adjusts the direction of the popup window according to the
    distance between the position of the anchor point and the bottom of the screen.
     */
    var isAutoShowByLocation = false

    var anchorView: View? = null

    private var mDistance = 0

    private var functionPopupItemClickListener: OnPopupItemClickListener? = null
    private var mOnPopupItemClickListener: OnPopupItemClickListener? = null
    fun setOnPopupItemClickListener(listener: OnPopupItemClickListener) {
        mOnPopupItemClickListener = listener
    }

    fun setFunctionItemClickListener(listener: OnPopupItemClickListener) {
        functionPopupItemClickListener = listener
    }

    private var mOnItemClickListener: AdapterView.OnItemClickListener? = null
    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    val adapter: ListAdapter?
        get() = listView.adapter

    fun setAdapter(adapter: BaseAdapter?) {
        mCustomAdapter = adapter
    }

    // Set the adapters of the list views
    private fun configListView() {
        // The custom adapter path skips the item click wiring, the header and footer, and the
        // bottom mask. On the default path itemList must already have been set, because
        // mDefaultAdapter is created only there.
        if (mCustomAdapter == null) {
            mAdapter = mDefaultAdapter
            mOnPopupItemClickListener?.let {
                (mAdapter as SkyDefaultAdapter).setItemViewClickListener(it)
            }
            // mFunctionAdapter is created by the functionItemList setter, so that list must be set
            // before a function click listener can be attached.
            functionPopupItemClickListener?.let {
                (mFunctionAdapter as SkyDefaultAdapter).setFunctionItemClickListener(
                    it
                )
            }
            // set header and footer views
            if (isAddHeaderFooterView) {
                // addHeader reads mItemList[0], so header/footer mode needs at least one main
                // item.
                if (::headView.isInitialized) listView.removeHeaderView(headView)
                if (::footView.isInitialized) listView.removeFooterView(footView)
                addHeader()
                addFooter()
                bottomMaskView.visibility = View.VISIBLE
            } else {
                bottomMaskView.visibility = View.GONE
            }
        } else {
            mAdapter = mCustomAdapter!!
        }
        listView.adapter = mAdapter

        // The function list gets an adapter only when it has items; otherwise it keeps whatever
        // adapter it had before.
        if (mFunctionItemList.isNotEmpty()) {
            functionListView.adapter = mFunctionAdapter
        }
        // A null listener leaves any listener set earlier in place.
        if (mOnItemClickListener != null) {
            listView.onItemClickListener = mOnItemClickListener
        }
    }

    // Calculate the coordinates of the anchor and the visible display frame
    private fun configRect(anchor: View) {
        mDecorViewRect = Rect()
        mAnchorRect = Rect()
        mParentRectOnScreen = Rect()
        anchorView = anchor
        // Removing first keeps a single registration when show or build runs again on the same
        // root view.
        anchor.rootView.removeOnLayoutChangeListener(this)
        anchor.rootView.addOnLayoutChangeListener(this)
        anchor.getWindowVisibleDisplayFrame(mDecorViewRect) //获取屏幕可用部分在屏幕上的坐标
        anchor.getGlobalVisibleRect(mAnchorRect) //获取锚点在屏幕上的坐标
        anchor.rootView.getGlobalVisibleRect(mParentRectOnScreen)
        if (mIsTopMenu) {
            // This is computed from the frame before the clamping below, and it overwrites any X
            // set through setOffset.
            mPopupWindowOffsetX = mDecorViewRect.right - mAnchorRect.left -
                    mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff)
        }
        // Clamp the visible display frame to the root view's on-screen bounds, so the width limit
        // and placement stay inside the window when it is smaller than the frame.
        mDecorViewRect.left = mDecorViewRect.left.coerceAtLeast(mParentRectOnScreen.left)
        mDecorViewRect.top = mDecorViewRect.top.coerceAtLeast(mParentRectOnScreen.top)
        mDecorViewRect.right = mDecorViewRect.right.coerceAtMost(mParentRectOnScreen.right)
        mDecorViewRect.bottom = mDecorViewRect.bottom.coerceAtMost(mParentRectOnScreen.bottom)
    }

    /**
     * Register to listen mask (alpha) layer scroll
     */
    private fun createContentView(context: Context): View {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.sky_popup_list_window_layout, null)
        listView = contentView.findViewById(R.id.popup_list_view)
        functionListView = contentView.findViewById(R.id.function_list_view)
        lineView = contentView.findViewById(R.id.function_line)
        bottomMaskView = contentView.findViewById(R.id.alpha_view_bottom)
        topMaskView = contentView.findViewById(R.id.alpha_view_top)

        // Listening to entire list scrolling. When reaching the top or bottom, hide the mask layer
        // and display it while scrolling.
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            //1. listView.getBottom()： Distance from the top of the child view to the bottom of the
            // parent view
            //2. this.getBottom()： Distance from the top of the parent view to the bottom of the
            // parent's parent view
            //3. currentView.getTop()： Distance from the top of the current view to the top of the
            // parent view of the current view
            //4. currentView.getBottom()： Distance from the top of the current view to the bottom
            // of the parent view of the current view
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // The bottom mask hides when the last visible child's bottom matches the list's
                // bottom, and the top mask hides when the first child sits at 0. A null view
                // counts as having reached the bottom.
                if (view?.bottom == view?.getChildAt(view.childCount - 1)?.bottom) {
                    bottomMaskView.visibility = View.GONE
                } else {
                    bottomMaskView.visibility = View.VISIBLE
                }
                if (view?.getChildAt(0)?.top == 0) {
                    topMaskView.visibility = View.GONE
                } else {
                    topMaskView.visibility = View.VISIBLE
                }
            }
        })
        return contentView
    }

    private fun getPopupWindowMaxWidth(): Int {
        return mDecorViewRect.right - mDecorViewRect.left
    }

    private fun listViewMeasure(count: Int, adapter: BaseAdapter) {
        val w = View.MeasureSpec.makeMeasureSpec(
            getPopupWindowMaxWidth(),
            View.MeasureSpec.AT_MOST
        ) //The menu width is limited to the width of the visible display frame
        var h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Each row is built fresh, with no recycled view, and measured against the frame width.
        // Heights accumulate across calls, so the function list's height is added to the main
        // list's height.
        for (i in 0 until count) {
            val adapterView = adapter.getView(i, null, mListViewUsedToMeasure)
            // Every item view from the adapter must carry AbsListView.LayoutParams, or this cast
            // throws.
            val linearParams = adapterView
                .layoutParams as AbsListView.LayoutParams
            // A fixed row height is measured exactly; a wrapping row reuses whatever spec h
            // already holds.
            if (linearParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                h = View.MeasureSpec.makeMeasureSpec(
                    linearParams.height,
                    View.MeasureSpec.EXACTLY
                )
            }
            adapterView.measure(w, h)
            var width = adapterView.measuredWidth
            val height = adapterView.measuredHeight
            // popupWindowWidth never decreases here and carries over between calls, so the final
            // width is the widest row across both the main and function lists. Example: rows of
            // 120, 200 and 150 give 200.
            if (width <= popupWindowWidth) {
                width = popupWindowWidth
            }
            if (isAddHeaderFooterView) {
                tempItemHeight = height
            }
            popupWindowHeight += height
            popupWindowWidth = width
        }
    }

    private fun measurePopupWindow() {
        popupWindowWidth = 0
        popupWindowHeight = 0
        tempItemHeight = 0

        // measure ListView height
        val count = mAdapter.count
        if (count > 0) {
            listViewMeasure(count, mAdapter)
        }

        // If the menu item items are greater than 10, the popup window height is fixed and set directly.
        if (isAddHeaderFooterView) {
            // With more than ITEM_MAX_COUNT items the list height is fixed at ten rows, minus one
            // row per function item, plus mDistance above and below to match the header and footer
            // padding. tempItemHeight holds the last main-list row, since the function list is
            // measured later. Example: rows of 48, 3 function items and mDistance 8 give 7 * 48 +
            // 16 = 352.
            popupWindowHeight = ITEM_MAX_COUNT * tempItemHeight - mFunctionItemList.size * tempItemHeight +
                    2 * mDistance
        }
        // The cap applies to the main list only. The function list and its divider are added
        // afterwards, so the whole popup can exceed popupMaxHeight.
        if (popupMaxHeight != 0 && popupWindowHeight > popupMaxHeight) {
            popupWindowHeight = popupMaxHeight
        }
        // apply the measured height to the list
        val linearParams = listView.layoutParams
        linearParams.height = popupWindowHeight
        listView.layoutParams = linearParams

        // measure functionListView height
        val functionCount: Int = mFunctionItemList.size
        if (functionCount > 0) {
            listViewMeasure(functionCount, mFunctionAdapter)
            lineView.visibility = View.VISIBLE //ListView dividing line
            popupWindowHeight += mContext.resources.getDimensionPixelOffset(
                R.dimen.solmevia_popup_list_item_function_line_height
            )
        } else {
            lineView.visibility = View.GONE
        }
        // A height set through setContentHeight replaces every measured value, including the
        // function list and the divider.
        if (mPopupHeight != 0) {
            popupWindowHeight = mPopupHeight
        }
        // Set the list pop-up window to limit the highest and lowest values
        width =
            popupWindowWidth.coerceAtLeast(mPopupListWindowMinWidth).coerceAtMost(mPopupListWindowMaxWidth)
        height = popupWindowHeight
    }

    /**
     * position is the item's index in the full itemList: 0 for the header and the last index for
     * the footer.
     */
    private fun setHeaderOrFooterView(item: SkyPopupListItem, position: Int): View {
        // Set the content and click events of the header and footer views
        val headerAndFooterView =
            LayoutInflater.from(mContext).inflate(
                R.layout.sky_popup_list_window_item,
                listView, false
            )
        val icon = headerAndFooterView.findViewById<ImageView>(R.id.sky_menu_list_item_icon)
        val content = headerAndFooterView.findViewById<TextView>(R.id.sky_menu_list_item_content)
        val check =
            headerAndFooterView.findViewById<SkyRadioButton>(R.id.sky_menu_list_item_check)
        /* set text */
        content.text = item.content
        val contentSpan = item.contentSpannable
        if (contentSpan != null) {
            content.text = contentSpan
        }
        content.setTextColor(mContext.getColor(item.contentResColor))
        /* set icon */
        if (item.icon == null) {
            // An iconId of 0 clears the background and hides the icon. A drawable icon takes
            // precedence and leaves visibility as inflated.
            icon.setBackgroundResource(item.iconId)
            if (item.iconId == 0) {
                icon.visibility = View.GONE
            } else {
                icon.visibility = View.VISIBLE
            }
        } else {
            icon.background = item.icon
        }
        /* set checkbox */
        if (!item.isCheckable) {
            check.visibility = View.GONE
        } else {
            check.visibility = View.VISIBLE
        }

        // handle the logic of checking
        if (item.isChecked) {
            check.isChecked = true
        } else {
            check.isChecked = false
        }

        // set click
        headerAndFooterView.setOnClickListener {
            mOnPopupItemClickListener?.onItemClick(it, position)
            // The listener runs before the toggle, so it sees the old checked state. Only the
            // view's state flips; item.isChecked is left unchanged.
            check.toggle()
        }
        headerAndFooterView.isEnabled = item.enabled

        // If both the icon and the check box are displayed, the width of the content is limited

        // 判断是否同时存在图标和复选框
        if ((icon.visibility == View.VISIBLE) and
            (check.visibility == View.VISIBLE)
        ) {
            content.maxWidth = mContext.resources.getDimensionPixelOffset(
                R.dimen.solmevia_popup_list_item_width_max_with_icon_check
            )
        } else if ((icon.visibility != View.VISIBLE) and (check.visibility != View.VISIBLE)) {
            content.maxWidth = mContext.resources.getDimensionPixelOffset(
                R.dimen.solmevia_popup_list_item_content_max_width
            )
        } else {
            content.maxWidth = mContext.resources.getDimensionPixelOffset(
                R.dimen.solmevia_popup_list_item_width_max
            )
        }
        return headerAndFooterView
    }

    private fun addHeader() {
        // set header view, update list top spacing after adding header with setPadding method
        headView = setHeaderOrFooterView(
            mItemList[0],
            0
        )
        val paddingLeft: Int = headView.paddingStart
        // mDistance above the header and below the footer matches the 2 * mDistance in the fixed
        // list height.
        val paddingTop: Int = headView.paddingTop + mDistance
        val paddingRight: Int = headView.paddingEnd
        val paddingBottom: Int = headView.paddingBottom
        headView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        listView.addHeaderView(headView, mItemList[0], true)
    }

    private fun addFooter() {
        // set footer view, update list bottom spacing after adding footer with setPadding method
        footView = setHeaderOrFooterView(
            mItemList[mItemList.size - 1],
            mItemList.size - 1
        )
        val paddingLeft: Int = footView.paddingStart
        val paddingTop: Int = footView.paddingTop
        val paddingRight: Int = footView.paddingEnd
        val paddingBottom: Int = footView.paddingBottom + mDistance
        footView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        listView.addFooterView(footView, mItemList[mItemList.size - 1], true)
    }

    fun setTopMenuOffset(isTopMenu: Boolean) {
        mIsTopMenu = isTopMenu
    }

    /**
     * Set menu list content
     */
    var itemList: List<SkyPopupListItem>?
        get() = mItemList
        set(items) {
            if (items != null) {
                mItemList = items
                val list: MutableList<SkyPopupListItem> = if (isAddHeaderFooterView) {
                    ArrayList()
                } else {
                    ArrayList(items)
                }
                // In header/footer mode the first and last items become the header and footer
                // views, so the adapter gets only the items between them. mItemList keeps the full
                // list for addHeader and addFooter. Because isAddHeaderFooterView also counts
                // function items, functionItemList must be set before this setter, or the adapter
                // contents will not match the mode used at show time.
                if (isAddHeaderFooterView) {
                    for (i in 1 until items.size - 1) {
                        list.add(items[i])
                    }
                }
                mDefaultAdapter = SkyDefaultAdapter(
                    mContext,
                    list, isAddHeaderFooterView, false
                )
            }
        }

    /**
     * Determine if you need to add header view and footer view
     */
    private val isAddHeaderFooterView: Boolean
        get() = mItemList.size + mFunctionItemList.size > ITEM_MAX_COUNT

    /**
     * Set the content of the function menu item
     */
    var functionItemList: List<SkyPopupListItem>?
        get() = mFunctionItemList
        set(items) {
            if (items != null) {
                mFunctionItemList = items
                mFunctionAdapter = SkyDefaultAdapter(
                    mContext,
                    items, false, true
                )
            }
        }

    /**
     * This prepares the content and size without showing, so showAsMeasure can be called later. A
     * null view leaves the popup unchanged and still returns it.
     */
    fun build(anchor: View?): SkyListPopupWindow {
        if (anchor != null) {
            configListView()
            configRect(anchor)
            measurePopupWindow()
            contentView = mContentView
        }
        return this
    }

    override fun dismiss() {
        // Header and footer are removed so that the next configListView can add them again without
        // duplicates.
        if (isAddHeaderFooterView) {
            listView.removeHeaderView(headView)
            listView.removeFooterView(footView)
        }
        anchorView?.rootView?.removeOnLayoutChangeListener(this)
        // show and build set the content view again.
        contentView = null
        super.dismiss()
    }

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val newRect = Rect(left, top, right, bottom)
        val oldRect = Rect(oldLeft, oldTop, oldRight, oldBottom)
        // The anchor rect, frame and offsets were computed for the old root layout, so any change
        // to the root view's bounds closes the popup rather than leaving it misplaced.
        if (isShowing && newRect != oldRect) {
            dismiss()
        }
    }

    /**
     * Can be called externally to set the content height of the default ListPopUpWindow, the default is 0
     */
    fun setContentHeight(height: Int) {
        mPopupHeight = height
    }

    /**
     * Can be called externally to set the minimum width of the default ListPopWindow
     */
    fun setContentWidth(width: Int) {
        mPopupListWindowMinWidth = width
    }

    /**
     * Can be called externally to set the popup window location offset
     */
    fun setOffset(x: Int, y: Int) {
        mPopupWindowOffsetX = x
        mPopupWindowOffsetY = y
    }

    fun show() {
        // This reuses the anchor from the last build or show.
        if (anchorView !== null) show(anchorView!!)
    }

    fun show(anchor: View?) {
        if (anchor != null) {
            // Returning while showing stops configListView from adding a second header and footer
            // to the live list.
            if (isShowing) {
                return
            }
            configListView()
            configRect(anchor)
            measurePopupWindow()
            contentView = mContentView
            showAsMeasure(Gravity.NO_GRAVITY)
        }
    }

    @JvmOverloads
    fun showAsMeasure(gravity: Int = Gravity.NO_GRAVITY) {
        if (anchorView !== null) {
            if (isAutoShowByLocation) {
                // 获取锚点的在窗口的坐标,将以此为基础转换成dialog的坐标
                val location = IntArray(2)
                anchorView!!.getLocationInWindow(location)
                showAsDropDown(
                    anchorView,
                    when {
                        // If the popup, placed at the anchor's window x plus the offset and less
                        // the margin, still ends left of the frame's right edge, it opens to the
                        // right; otherwise it opens to the left. The same test decides the y
                        // offset below, so the two must stay in step.
                        location[0] + mPopupWindowOffsetX + getWidth() -
                                mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff) <
                                mDecorViewRect.right -> {
                            // The vertical fit test uses the same margin dimension as the
                            // horizontal one. Each right/left and below/above case sets its own
                            // pivot type before returning the offset.
                            if (location[1] + mPopupWindowOffsetY + popupWindowHeight -
                                mContext.resources
                                    .getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff) <
                                mDecorViewRect.bottom
                            ) {
                                setPivotType(SkyPopupWindow.START_ANIMATION_TOP_LEFT)
                                mPopupWindowOffsetX
                            } else {
                                setPivotType(SkyPopupWindow.START_ANIMATION_BOTTOM_LEFT)
                                mPopupWindowOffsetX
                            }
                        }

                        else -> {
                            if (location[1] + mPopupWindowOffsetY + popupWindowHeight -
                                mContext.resources
                                    .getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff) <
                                mDecorViewRect.bottom
                            ) {
                                setPivotType(SkyPopupWindow.START_ANIMATION_TOP_RIGHT)
                                // Keep a margin between the left side of the popup menu and the screen edge
                                val popupX =
                                    mPopupWindowOffsetX - this.getWidth()
                                if (location[0] + popupX < mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff)) {
                                    mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff) - location[0]
                                } else {
                                    popupX
                                }
                            } else {
                                setPivotType(SkyPopupWindow.START_ANIMATION_BOTTOM_RIGHT)
                                // Keep a margin between the left side of the popup menu and the screen edge
                                val popupX =
                                    mPopupWindowOffsetX - this.getWidth()
                                if (location[0] + popupX < mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff)) {
                                    mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff) - location[0]
                                } else {
                                    popupX
                                }
                            }
                        }
                    },
                    when {
                        location[0] + mPopupWindowOffsetX + getWidth() -
                                mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff) <
                                mDecorViewRect.right -> {
                            if (location[1] + mPopupWindowOffsetY + popupWindowHeight -
                                mContext.resources
                                    .getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff) <
                                mDecorViewRect.bottom
                            ) {
                                // show popupwindow on the anchor bottom
                                // 这里使用anchorView的高度，是因为showAsDropDown方法找的基准点是锚点的底部
                                -(anchorView!!
                                    .height - mPopupWindowOffsetY)
                            } else {
                                // show popupwindow on the anchor top
                                -(anchorView!!.height - mPopupWindowOffsetY) - popupWindowHeight
                            }
                        }

                        else -> {
                            if (location[1] + mPopupWindowOffsetY + popupWindowHeight -
                                mContext.resources
                                    .getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff) <
                                mDecorViewRect.bottom
                            ) {
                                // show popupwindow on the anchor bottom
                                -(anchorView!!.height - mPopupWindowOffsetY)
                            } else {
                                // show popupwindow on the anchor top
                                -(anchorView!!
                                    .height - mPopupWindowOffsetY) - popupWindowHeight
                            }
                        }
                    },
                    gravity
                )
            } else {
                showAsDropDown(
                    anchorView,
                    if (mIsTopMenu) mPopupWindowOffsetX - this.getWidth() else mPopupWindowOffsetX,
                    mPopupWindowOffsetY,
                    gravity
                )
            }
        }
    }

    init {
        mPopupListWindowMinWidth =
            mContext.resources.getDimensionPixelSize(R.dimen.solmevia_popup_list_window_min_width)
        mPopupListWindowMaxWidth =
            mContext.resources.getDimensionPixelSize(R.dimen.solmevia_popup_list_window_max_width)
        // This detached list serves only as the parent passed to getView during measurement.
        mListViewUsedToMeasure = ListView(mContext)
        mListViewUsedToMeasure.divider = null
        mListViewUsedToMeasure.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mContentView = createContentView(mContext)
        enterTransition = null
        exitTransition = null
        mDistance = mContext.resources
            .getDimensionPixelOffset(R.dimen.solmevia_popup_listview_padding_distance)
    }
}
