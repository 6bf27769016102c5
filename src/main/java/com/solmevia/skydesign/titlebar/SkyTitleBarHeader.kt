/*
 * An AppBarLayout that inflates a collapsing layout with a fixed title bar and a bottom line, and
 * forwards most button, title and visibility calls to that fixed bar. It also switches between a
 * view mode and an edit mode. Titles for both modes are stored and written into a separately
 * supplied float title bar when the mode changes. Scaling, repositioning and showing or hiding the
 * fixed title happen only while the header is lifted. Each constructor runs initAttr before
 * initView, so the edit color is read before the views exist.
 */
package com.solmevia.skydesign.titlebar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.solmevia.skydesign.R

class SkyTitleBarHeader : AppBarLayout {
    private var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null
    /**
     * Taken from the inflated layout, so every forwarding method silently does nothing if that id
     * is absent.
     */
    private var mFixedTitleBar: SkyTitleBar? = null
    /**
     * Stays null until setFloatTitleBar is called, so earlier mode switches only recolor the fixed
     * bar.
     */
    private var mFloatTitleBar: SkyTitleBar? = null
    private var mBottomLine: View? = null

    /**
     * Starts as MODE_VIEW, so an initial setMode(MODE_VIEW) returns early without applying the
     * shrunken view-mode layout.
     */
    private var mCurMode = MODE_VIEW
    private var mCommonTitle = ""
    private var mEditTitle = ""
    /**
     * Stays 0 when the header is built without attributes, since initAttr returns before reading
     * any.
     */
    private var editBackgroundColor = 0

    constructor(context: Context) : super(context) {
        initAttr(null)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttr(attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttr(attrs)
        initView()
    }

    /**
     * Undoes changeToViewModeTitle: restores full alpha and scale on the float bar and its image,
     * and shows the fixed bar's title.
     */
    private fun changeToEditModeTitle() {
        setTitleBarBackgroundColor(editBackgroundColor)
        mFloatTitleBar?.setTitleText(mEditTitle)

        if (isLifted) {
            mFixedTitleBar?.mTitleContainer?.visibility = View.VISIBLE
            mFloatTitleBar?.alpha = 1f
            mFloatTitleBar?.scaleX = 1f
            mFloatTitleBar?.scaleY = 1f

            mFloatTitleBar?.mTitleImageView?.scaleX = 1f
            mFloatTitleBar?.mTitleImageView?.scaleY = 1f
            // Puts the float bar back at this header's own y, replacing the centering offset set
            // in view mode.
            mFloatTitleBar?.y = y
        }
    }

    private fun changeToViewModeTitle() {
        setTitleBarBackgroundResource(R.color.color_transparent)
        mFloatTitleBar?.setTitleText(mCommonTitle)

        if (isLifted) {
            mFixedTitleBar?.mTitleContainer?.visibility = View.GONE
            // Child scale multiplies with the parent's, so the image's inverse scale of 1 / 0.5625
            // ≈ 1.778 keeps its on-screen size at 0.5625 × 1.778 = 1.
            var scale = 0.5625f
            mFloatTitleBar?.scaleX = scale
            mFloatTitleBar?.scaleY = scale

            mFloatTitleBar?.mTitleImageView?.scaleX = 1 / scale
            mFloatTitleBar?.mTitleImageView?.scaleY = 1 / scale

            val maxY = context.resources.getDimensionPixelOffset(R.dimen.title_bar_default_height)

            // 缩小中产生的差值
            val offsetY = (maxY - ((mFloatTitleBar?.height ?: 0) * scale)) / 2
            mFloatTitleBar?.y = offsetY

            var layoutParams = mFloatTitleBar?.layoutParams
            // The margin is set only under CoordinatorLayout params. It becomes 0.4375 of the
            // start margin; a 32 px margin gives 14 px.
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                layoutParams.leftMargin =
                    (context.resources.getDimensionPixelOffset(R.dimen.header_view_start_margin_left) * (1 - scale)).toInt()
            }
            // Assigning the params back makes the changed margin take effect.
            mFloatTitleBar?.layoutParams = layoutParams
        }
    }

    @SuppressLint("ResourceType")
    private fun initAttr(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyTitleBarHeader)
        // Used when the attribute is missing from the XML.
        val defaultColor = context.resources.getColor(R.color.sky_bg_color_dn_base1)
        editBackgroundColor = typedArray.getColor(R.styleable.SkyTitleBarHeader_editBackgroundColor, defaultColor)
        // The TypedArray must be recycled once its values are read.
        typedArray.recycle()
    }

    private fun initView() {
        // With attachToRoot set to true, inflate returns this header, so the lookups below search
        // its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.inner_collapsing_layout, this, true)
        mCollapsingToolbarLayout = view?.findViewById(R.id.inner_collapsing_layout)

        mFixedTitleBar = view?.findViewById(R.id.inner_title_bar)
        mBottomLine = view?.findViewById(R.id.bottom_line)

        context?.resources?.also {
            setBackgroundColor(it.getColor(R.color.color_transparent))
        }

        // Both the header and the fixed bar start transparent, matching view mode.
        setTitleBarBackgroundResource(R.color.color_transparent)

        mFixedTitleBar?.setTitleCenter()
        mFixedTitleBar?.mTitleTextView?.gravity = Gravity.CENTER
        // The fixed title stays hidden until edit mode is entered while lifted, or until
        // showTitle(true) is called.
        mFixedTitleBar?.mTitleContainer?.visibility = View.GONE
    }

    /**
     * Only stores the reference; the current mode and title are not applied until the next mode
     * change.
     */
    fun setFloatTitleBar(titleBar: SkyTitleBar) {
        mFloatTitleBar = titleBar
    }

    fun addNavigationButton(view: View?, listener: OnClickListener?) {
        mFixedTitleBar?.addNavigationButton(view, listener)
    }

    fun addNavigationExtendButton(view: View?, listener: OnClickListener?) {
        mFixedTitleBar?.addNavigationExtendButton(view, listener)
    }

    fun addPositiveActionButton(view: View?, listener: OnClickListener?) {
        mFixedTitleBar?.addPositiveActionButton(view, listener)
    }

    fun addPositiveButton(view: View?, listener: OnClickListener?) {
        mFixedTitleBar?.addPositiveButton(view, listener)
    }

    fun addPositiveExtendButton(view: View?, listener: OnClickListener?) {
        mFixedTitleBar?.addPositiveExtendButton(view, listener)
    }

    val mode get() = mCurMode

    /**
     * Stored only; it reaches the float bar on the next switch into view mode.
     */
    fun setCommonTitle(stringId: Int) {
        this.mCommonTitle = context.resources.getString(stringId)
    }

    fun setCommonTitle(string: String) {
        this.mCommonTitle = string
    }

    fun setEditTextViewColor(resId: Int) {
        mFixedTitleBar?.setEditTextViewColor(resId)
    }

    /**
     * The fixed bar gets the text at once, but the float bar gets it only if edit mode is already
     * active.
     */
    fun setEditTitle(stringId: Int) {
        this.mEditTitle = context.resources.getString(stringId)
        mFixedTitleBar?.setTitleText(this.mEditTitle)

        if (mCurMode == MODE_EDIT)
            mFloatTitleBar?.setTitleText(this.mEditTitle)
    }

    fun setEditTitle(string: String) {
        this.mEditTitle = string
        mFixedTitleBar?.setTitleText(this.mEditTitle)

        if (mCurMode == MODE_EDIT)
            mFloatTitleBar?.setTitleText(this.mEditTitle)
    }

    fun setHeaderTitle(resId: Int) {
        mFixedTitleBar?.setTitleText(resId)
    }

    fun setHeaderTitle(title: CharSequence) {
        mFixedTitleBar?.setTitleText(title)
    }

    /**
     * Any value other than MODE_VIEW takes the edit path. Repeating the current mode returns
     * early, so its layout is not reapplied.
     */
    fun setMode(mode: Int) {
        if (mCurMode == mode) return

        mCurMode = mode
        if (mode == MODE_VIEW) {
            changeToViewModeTitle()
        } else {
            changeToEditModeTitle()
        }
    }

    fun setNavigationActionButton(drawableId: Int?, listener: OnClickListener?) {
        mFixedTitleBar?.setNavigationActionButton(drawableId, listener)
    }

    fun setNavigationActionTextView(stringId: Int?, listener: OnClickListener?) {
        mFixedTitleBar?.setNavigationActionTextView(stringId, listener)
    }

    fun setNavigationActionTextView(string: String?, listener: OnClickListener?) {
        mFixedTitleBar?.setNavigationActionTextView(string, listener)
    }

    fun setNavigationButton(
        drawableId: Int?, listener: OnClickListener?
    ) {
        mFixedTitleBar?.setNavigationButton(drawableId, listener)
    }

    fun setNavigationExtendButton(drawableId: Int?, listener: OnClickListener?) {
        mFixedTitleBar?.setNavigationExtendButton(drawableId, listener)
    }

    fun setPositiveActionButton(drawableId: Int?, listener: OnClickListener?) {
        mFixedTitleBar?.setPositiveActionButton(drawableId, listener)
    }

    fun setPositiveActionButtonClickable(clickable: Boolean) {
        mFixedTitleBar?.setPositiveActionButtonClickable(clickable)
    }

    fun setPositiveActionTextView(stringId: Int?, listener: OnClickListener?) {
        mFixedTitleBar?.setPositiveActionTextView(stringId, listener)
    }

    fun setPositiveActionTextView(string: String?, listener: OnClickListener?) {
        mFixedTitleBar?.setPositiveActionTextView(string, listener)
    }

    fun setPositiveButton(drawableId: Int?, listener: OnClickListener?) {
        mFixedTitleBar?.setPositiveButton(drawableId, listener)
    }

    fun setPositiveExtendButton(drawableId: Int?, listener: OnClickListener?) {
        mFixedTitleBar?.setPositiveExtendButton(drawableId, listener)
    }

    /**
     * Expects a resolved color value, not a resource id.
     */
    fun setTitleBarBackgroundColor(@ColorInt colorId: Int) {
        mFixedTitleBar?.setBackgroundColor(colorId)
    }

    fun setTitleBarBackgroundResource(resId: Int) {
        // Resolves the resource id to a color first, unlike setTitleBarBackgroundColor.
        mFixedTitleBar?.setBackgroundColor(context.resources.getColor(resId))
    }

    fun showActionButtonView() {
        mFixedTitleBar?.showActionButtonView()
    }

    fun showActionTextView() {
        mFixedTitleBar?.showActionTextView()
    }

    /**
     * Hiding uses INVISIBLE, so the line keeps its space in the layout.
     */
    fun showBottomLine(isShow: Boolean) {
        if (isShow)
            mBottomLine?.visibility = View.VISIBLE
        else
            mBottomLine?.visibility = View.INVISIBLE
    }

    fun showCommonViews() {
        mFixedTitleBar?.showCommonViews()
    }

    fun showNavigationActionButton() {
        mFixedTitleBar?.showNavigationActionButton()
    }

    fun showNavigationButton(isVisible: Boolean) {
        mFixedTitleBar?.showNavigationButton(isVisible)
    }

    fun showNavigationExtendButton(isVisible: Boolean) {
        mFixedTitleBar?.showNavigationExtendButton(isVisible)
    }

    fun showPositiveActionButton() {
        mFixedTitleBar?.showPositiveActionButton()
    }

    fun showPositiveButton(isVisible: Boolean) {
        mFixedTitleBar?.showPositiveButton(isVisible)
    }

    fun showPositiveExtendButton(isVisible: Boolean) {
        mFixedTitleBar?.showPositiveExtendButton(isVisible)
    }

    /**
     * Showing also resets the container's alpha to 1 in case it was faded. Hiding uses GONE, so
     * the title's space collapses.
     */
    fun showTitle(isShow: Boolean) {
        if (isShow) {
            mFixedTitleBar?.mTitleContainer?.visibility = View.VISIBLE
            mFixedTitleBar?.mTitleContainer?.alpha = 1f
        } else {
            mFixedTitleBar?.mTitleContainer?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * setMode compares only against MODE_VIEW, so MODE_EDIT behaves the same as any other
         * non-zero value.
         */
        const val MODE_VIEW = 0
        const val MODE_EDIT = 1
    }

}
