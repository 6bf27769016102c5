/*
 * Builds a configurable title bar: a FrameLayout that inflates a title, subtitle, title image and
 * navigation and positive button slots, colors and sizes them from XML attributes, and adds a
 * bottom divider line. Construction runs initAttr to read settings into fields, then initView to
 * look up the child views and push those fields onto them; later setters update both the field and
 * the view. The bar switches between a common mode and an action mode. Common buttons shown
 * through the show*Button(Boolean) methods are remembered in one list and action buttons in
 * another; each switch hides one list, shows the other and re-styles and re-centers the title. A
 * single over-scroll listener shifts the bar vertically relative to mInitY.
 */
package com.solmevia.skydesign.titlebar

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import com.solmevia.skydesign.titlebar.interfaces.ITitleBar

open class SkyTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyle: Int = R.style.SkyTitleBaseStyle
) : FrameLayout(context, attrs, defStyleAttr, defStyle), ITitleBar {

    /**
     * Every view field stays null until initView resolves it by id in the inflated layout, and an
     * id missing from that layout leaves it null. The fields are public and mutable, so callers
     * can reach or replace the child views directly.
     */
    var mTitleTextView: TextView ?= null
    var mTitleImageView: ImageView ?= null
    var mTitleImageContainer: FrameLayout ?= null
    var mSubTitleTextView: TextView ?= null
    var mTitleContainer: LinearLayout ?= null
    var mNavigationButton: FrameLayout ?= null
    var mNavigationButtonImg: SkyTouchAlphaImageView ?= null
    var mNavigationExtendButton: FrameLayout ?= null
    var mNavigationExtendButtonImg: SkyTouchAlphaImageView ?= null
    var mPositiveButton: FrameLayout ?= null
    var mPositiveButtonImg: SkyTouchAlphaImageView ?= null
    var mPositiveExtendButton: FrameLayout ?= null
    var mPositiveExtendButtonImg: SkyTouchAlphaImageView ?= null
    var mPositiveActionButton: FrameLayout?= null
    var mPositiveActionButtonImg: SkyTouchAlphaImageView ?= null
    var mNavigationActionButton: FrameLayout?= null
    var mNavigationActionButtonImg: SkyTouchAlphaImageView ?= null
    var mBottomLine: View?= null
    /**
     * Baseline for the over-scroll listener: it is both the lowest y the bar may be moved from and
     * the translation that offset 0 maps back to.
     */
    var mInitY = 0f
    var mNavigationActionTextView: TextView? = null
    var mPositiveActionTextView: TextView? = null

    /**
     * Colors are stored as resolved color ints, not resource ids, so they can be reapplied after a
     * text appearance change without another resource lookup.
     */
    private var mTitleColor = 0
    private var mSubTitleColor = 0
    private var mEditTextViewColor = 0

    /**
     * Read by every mode switch and by showSubTitle to choose between the main and the secondary
     * title appearance.
     */
    private var mTitleBig = false

    /**
     * When set, changeToNormalTitle keeps the CENTER_IN_PARENT rule, so the title stays centered
     * in common mode too.
     */
    private var mTitleCentered = false

    /**
     * Pixel sizes from the titleWidth and titleHeight attributes; they are used once, in initView,
     * and 0 means keep the layout's own size.
     */
    private var titleHeight = 0
    private var titleWidth = 0

    /**
     * Common buttons currently meant to be visible. show*Button(true) adds one and
     * show*Button(false) removes it, and contains checks keep each view in the list at most once.
     */
    private val mVisibleCommonViews : ArrayList<View?> = ArrayList()
    /**
     * Action buttons that have been shown at least once. Nothing removes them, so every later
     * common switch hides them and every later action switch shows them again.
     */
    private val mActionViews : ArrayList<View?> = ArrayList()

    /**
     * These defaults must stay declared above the init block: Kotlin runs property initializers
     * and init blocks in textual order, so declaring them later would overwrite what initAttr
     * reads.
     */
    private var enablePressEffect = true
    private var buttonPressAlpha = SkyTouchAlphaImageView.DEFAULT_PRESS_ALPHA
    private var buttonUnPressAlpha = SkyTouchAlphaImageView.DEFAULT_UNPRESSED_ALPHA

    /**
     * Action-mode title: a big title drops to the secondary appearance and the title container is
     * centered whatever mTitleCentered says.
     */
    private fun changeToEditTitle() {
        if (mTitleBig) {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
        }
        // Requires the title container to exist with RelativeLayout params; a null container or
        // another params type makes this cast throw.
        val params = mTitleContainer?.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTitleContainer?.layoutParams = params
        requestLayout()
    }

    /**
     * Reverses changeToEditTitle: a big title gets the main appearance back, and centering is
     * undone only if it was not requested through titleCentered or setTitleCenter.
     */
    private fun changeToNormalTitle() {
        if (mTitleBig) {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Main_Title)
            // Padding is reset only on this big-title path, to 0 on all four sides, replacing any
            // padding set from XML or code.
            setPadding(0, 0, 0, 0)
        }
        if (!mTitleCentered) {
            val params = mTitleContainer?.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            mTitleContainer?.layoutParams = params
        }
    }

    /**
     * Reads the SkyTitleBar attributes into fields. It only stores values; nothing is applied to
     * views until initView runs.
     */
    @SuppressLint("ResourceType")
    private fun initAttr(attrs: AttributeSet?) {
        // Without attrs, colors take the theme resource defaults and every other field keeps its
        // declared default: not centered, sizes 0, press effect on, alphas 0.4 and 1.0.
        if (attrs == null) {
            mTitleColor = resources.getColor(R.color.sky_text_color_dn_primary)
            mSubTitleColor = resources.getColor(R.color.sky_text_color_dn_secondary)
            mEditTextViewColor = resources.getColor(R.color.sky_common_color_dn_finish)
            return
        }
        // This overload passes no default style attribute or resource, so values come only from
        // the XML attributes and the theme, not from the defStyle given to the constructor.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyTitleBar)
        mTitleCentered = typedArray.getBoolean(R.styleable.SkyTitleBar_titleCentered, false)
        mTitleColor = typedArray.getColor(
            R.styleable.SkyTitleBar_titleColor,
            resources.getColor(R.color.sky_text_color_dn_primary)
        )
        mSubTitleColor = typedArray.getColor(
            R.styleable.SkyTitleBar_subTitleColor,
            resources.getColor(R.color.sky_text_color_dn_secondary)
        )
        mEditTextViewColor = typedArray.getColor(
            R.styleable.SkyTitleBar_editTextViewColor,
            resources.getColor(R.color.sky_common_color_dn_finish)
        )
        // getDimensionPixelOffset truncates the dimension to whole pixels, for example 40.7px
        // becomes 40.
        titleWidth = typedArray.getDimensionPixelOffset(R.styleable.SkyTitleBar_titleWidth, 0)
        titleHeight = typedArray.getDimensionPixelOffset(R.styleable.SkyTitleBar_titleHeight, 0)
        enablePressEffect = typedArray.getBoolean(R.styleable.SkyTitleBar_enablePressEffect, true)
        buttonPressAlpha = typedArray.getFloat(R.styleable.SkyTitleBar_buttonPressAlpha, SkyTouchAlphaImageView.DEFAULT_PRESS_ALPHA)
        buttonUnPressAlpha = typedArray.getFloat(R.styleable.SkyTitleBar_buttonUnPressAlpha, SkyTouchAlphaImageView.DEFAULT_UNPRESSED_ALPHA)
        // Recycle only after the last read; a recycled TypedArray must not be used again.
        typedArray.recycle()
    }

    /**
     * Must run after initAttr: it copies the colors, centering, size and press settings read there
     * onto the freshly found views.
     */
    private fun initView() {
        // With attachToRoot true, inflate returns this bar itself, so the findViewById calls below
        // search the inflated subtree.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_sky_title_bar, this, true)
        mTitleTextView = view?.findViewById(R.id.title_bar_title)
        mTitleImageContainer = view?.findViewById(R.id.title_image_container)
        mTitleImageView = view?.findViewById(R.id.title_image_view)
        mSubTitleTextView = view?.findViewById(R.id.title_bar_sub_title)
        mTitleContainer = view?.findViewById(R.id.title_container)
        mNavigationButton = view?.findViewById(R.id.navigation_view)
        mNavigationButtonImg = view?.findViewById(R.id.navigation_view_img)
        mNavigationExtendButton = view?.findViewById(R.id.navigation_extend_view)
        mNavigationExtendButtonImg = view?.findViewById(R.id.navigation_extend_view_img)
        mPositiveButton = view?.findViewById(R.id.positive_view)
        mPositiveButtonImg = view?.findViewById(R.id.positive_view_img)
        mPositiveExtendButton = view?.findViewById(R.id.positive_extend_view)
        mPositiveExtendButtonImg = view?.findViewById(R.id.positive_extend_view_img)
        mNavigationActionButton = view?.findViewById(R.id.navigation_action_button)
        mNavigationActionButtonImg = view?.findViewById(R.id.navigation_action_button_img)
        mPositiveActionButton = view?.findViewById(R.id.positive_action_button)
        mPositiveActionButtonImg = view?.findViewById(R.id.positive_action_button_img)
        mNavigationActionTextView = view?.findViewById(R.id.navigation_action_tv)
        mPositiveActionTextView = view?.findViewById(R.id.positive_action_tv)
        // Both action text views share the one edit color, which is why setEditTextViewColor
        // updates both together.
        mTitleTextView?.setTextColor(mTitleColor)
        mSubTitleTextView?.setTextColor(mSubTitleColor)
        mNavigationActionTextView?.setTextColor(mEditTextViewColor)
        mPositiveActionTextView?.setTextColor(mEditTextViewColor)
        // setTitleCenter replaces the container's layout params outright instead of adding a rule
        // to the inflated ones.
        if (mTitleCentered) setTitleCenter()
        // Applied only when both attribute sizes are non-zero, so leaving either attribute out
        // keeps the layout's own title size.
        setTitleSize(titleWidth, titleHeight)

        // The divider is created in code rather than inflated: full width, the
        // title_bar_bottom_line_height tall, aligned to the bottom.
        mBottomLine = View(context)
        mBottomLine?.run {
            setBackgroundColor(resources.getColor(R.color.sky_control_color_dn_alpha3))
        }
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.title_bar_bottom_line_height)
        ).apply {
            gravity = Gravity.BOTTOM
        }
        // Added after the inflated content, so it is the last child and FrameLayout draws it over
        // anything else at the bottom edge.
        addView(mBottomLine, params)
        mBottomLine?.visibility = GONE
        // Pushes the stored press settings to the six default image views now that they exist; the
        // setters also reassign the same values to the fields.
        setButtonPressEffectEnable(enablePressEffect)
        setButtonPressAlpha(buttonPressAlpha)
        setButtonUnPressAlpha(buttonUnPressAlpha)
    }

    /**
     * Null entries, from ids missing in the layout, are skipped. Example: with the navigation
     * button recorded as visible and the positive action button requested, the navigation button
     * is hidden and the action button shown.
     */
    private fun showActionView() {
        for (view in mVisibleCommonViews) {
            // Null entries are skipped in this loop and in the three below.
            view?: continue
            view.visibility = GONE
        }
        for (view in mActionViews) {
            view?: continue
            view.visibility = VISIBLE
        }
        changeToEditTitle()
    }

    /**
     * Restores only the common buttons recorded through show*Button(true); a slot never shown that
     * way stays hidden after the switch.
     */
    private fun showCommonView() {
        for (view in mActionViews) {
            view?: continue
            view.visibility = GONE
        }
        for (view in mVisibleCommonViews) {
            view?: continue
            view.visibility = VISIBLE
        }
        changeToNormalTitle()
    }

    /**
     * initAttr has to come first, because initView copies the attribute fields onto the views.
     */
    init {
        initAttr(attrs)
        initView()
    }

    /**
     * A non-null view replaces the default image as the slot's content, centered at its own size.
     * The image field still refers to the removed image, so later setNavigationButton drawables
     * and press alphas go to a view that is no longer shown. The same holds for the four add
     * methods below.
     */
    override fun addNavigationButton(view: View?, listener: OnClickListener?) {
        if (view != null) {
            // removeView does nothing once the image is gone, so a second call adds a second
            // custom view beside the first.
            mNavigationButton?.removeView(mNavigationButtonImg)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            mNavigationButton?.addView(view, params)
        }
        // A null listener keeps the one already set; these methods cannot clear a listener.
        if (listener != null) {
            mNavigationButton?.setOnClickListener(listener)
        }
    }

    override fun addNavigationExtendButton(view: View?, listener: OnClickListener?) {
        if (view != null) {
            mNavigationExtendButton?.removeView(mNavigationExtendButtonImg)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            mNavigationExtendButton?.addView(view, params)
        }
        if (listener != null) {
            mNavigationExtendButton?.setOnClickListener(listener)
        }
    }

    override fun addPositiveActionButton(view: View?, listener: OnClickListener?) {
        if (view != null) {
            mPositiveActionButton?.removeView(mPositiveActionButtonImg)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            mPositiveActionButton?.addView(view, params)
        }
        if (listener != null) {
            mPositiveActionButton?.setOnClickListener(listener)
        }
    }

    override fun addPositiveButton(view: View?, listener: OnClickListener?) {
        if (view != null) {
            mPositiveButton?.removeView(mPositiveButtonImg)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            mPositiveButton?.addView(view, params)
        }
        if (listener != null) {
            mPositiveButton?.setOnClickListener(listener)
        }
    }

    override fun addPositiveExtendButton(view: View?, listener: OnClickListener?) {
        if (view != null) {
            mPositiveExtendButton?.removeView(mPositiveExtendButtonImg)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            mPositiveExtendButton?.addView(view, params)
        }
        if (listener != null) {
            mPositiveExtendButton?.setOnClickListener(listener)
        }
    }

    /**
     * Final, so subclasses cannot change how the bar lays out its children; it only delegates to
     * FrameLayout.
     */
    public final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Applies to the six default image views only; custom views added through the add methods are
     * not affected.
     */
    override fun setButtonPressAlpha(alpha: Float) {
        buttonPressAlpha = alpha
        mNavigationButtonImg?.setPressedAlpha(alpha)
        mNavigationExtendButtonImg?.setPressedAlpha(buttonPressAlpha)
        mPositiveButtonImg?.setPressedAlpha(buttonPressAlpha)
        mPositiveExtendButtonImg?.setPressedAlpha(buttonPressAlpha)
        mNavigationActionButtonImg?.setPressedAlpha(buttonPressAlpha)
        mPositiveActionButtonImg?.setPressedAlpha(buttonPressAlpha)
    }

    override fun setButtonPressEffectEnable(enable: Boolean) {
        enablePressEffect = enable
        mNavigationButtonImg?.setPressEffectEnable(enable)
        mNavigationExtendButtonImg?.setPressEffectEnable(enablePressEffect)
        mPositiveButtonImg?.setPressEffectEnable(enablePressEffect)
        mPositiveExtendButtonImg?.setPressEffectEnable(enablePressEffect)
        mNavigationActionButtonImg?.setPressEffectEnable(enablePressEffect)
        mPositiveActionButtonImg?.setPressEffectEnable(enablePressEffect)
    }

    override fun setButtonUnPressAlpha(alpha: Float) {
        buttonUnPressAlpha = alpha
        mNavigationButtonImg?.setUnPressedAlpha(alpha)
        mNavigationExtendButtonImg?.setUnPressedAlpha(buttonUnPressAlpha)
        mPositiveButtonImg?.setUnPressedAlpha(buttonUnPressAlpha)
        mPositiveExtendButtonImg?.setUnPressedAlpha(buttonUnPressAlpha)
        mNavigationActionButtonImg?.setUnPressedAlpha(buttonUnPressAlpha)
        mPositiveActionButtonImg?.setUnPressedAlpha(buttonUnPressAlpha)
    }

    /**
     * resId is a color resource, resolved now with the resources' default theme; the resolved
     * color is stored and applied to both action text views.
     */
    override fun setEditTextViewColor(resId: Int) {
        mEditTextViewColor = resources.getColor(resId)
        mNavigationActionTextView?.setTextColor(mEditTextViewColor)
        mPositiveActionTextView?.setTextColor(mEditTextViewColor)
    }

    /**
     * Should be set before the over-scroll listener is used, since mInitY starts at 0.
     */
    fun setInitY(y: Float) {
        mInitY = y
    }

    override fun setNavigationActionButton(drawableId: Int?, listener: OnClickListener?) {
        if (drawableId != null) {
            mNavigationActionButtonImg?.setImageResource(drawableId)
        }
        if (listener != null) {
            mNavigationActionButton?.setOnClickListener(listener)
        }
    }

    override fun setNavigationActionTextView(stringId: Int?, listener: OnClickListener?) {
        if (stringId != null) {
            mNavigationActionTextView?.text = resources.getString(stringId)
        }
        if (listener != null) {
            mNavigationActionTextView?.setOnClickListener(listener)
        }
    }

    override fun setNavigationButton(drawableId: Int?, listener: OnClickListener?) {
        if (drawableId != null) {
            mNavigationButtonImg?.setImageResource(drawableId)
        }
        if (listener != null) {
            mNavigationButton?.setOnClickListener(listener)
        }
    }

    override fun setNavigationExtendButton(drawableId: Int?, listener: OnClickListener?) {
        if (drawableId != null) {
            mNavigationExtendButtonImg?.setImageResource(drawableId)
        }
        if (listener != null) {
            mNavigationExtendButton?.setOnClickListener(listener)
        }
    }

    override fun setPositiveActionButton(drawableId: Int?, listener: OnClickListener?) {
        if (drawableId != null) {
            mPositiveActionButtonImg?.setImageResource(drawableId)
        }
        if (listener != null) {
            mPositiveActionButton?.setOnClickListener(listener)
        }
    }

    /**
     * Disabling dims only the image to 0.2 alpha, while the container itself just stops taking
     * clicks.
     */
    override fun setPositiveActionButtonClickable(clickable: Boolean) {
        // View.setOnClickListener makes a view clickable again, so setting a listener through
        // setPositiveActionButton after this re-enables clicks while the image stays dimmed.
        mPositiveActionButton?.isClickable = clickable
        if (clickable) {
            mPositiveActionButtonImg?.alpha = 1f
        } else {
            mPositiveActionButtonImg?.alpha = 0.2f
        }
    }

    override fun setPositiveActionTextView(stringId: Int?, listener: OnClickListener?) {
        if (stringId != null) {
            mPositiveActionTextView?.text = resources.getString(stringId)
        }
        if (listener != null) {
            mPositiveActionTextView?.setOnClickListener(listener)
        }
    }

    override fun setPositiveButton(drawableId: Int?, listener: OnClickListener?) {
        if (drawableId != null) {
            mPositiveButtonImg?.setImageResource(drawableId)
        }
        if (listener != null) {
            mPositiveButton?.setOnClickListener(listener)
        }
    }

    override fun setPositiveExtendButton(drawableId: Int?, listener: OnClickListener?) {
        if (drawableId != null) {
            mPositiveExtendButtonImg?.setImageResource(drawableId)
        }
        if (listener != null) {
            mPositiveExtendButton?.setOnClickListener(listener)
        }
    }

    override fun setSubTitleColor(resId: Int) {
        mSubTitleColor = resources.getColor(resId)
        mSubTitleTextView?.setTextColor(mSubTitleColor)
    }

    override fun setSubTitleText(resId: Int) {
        mSubTitleTextView?.setText(resId)
    }

    /**
     * Changes the appearance right away and records the flag, which later mode switches and
     * showSubTitle read.
     */
    override fun setTitleBig(isBig: Boolean) {
        mTitleBig = isBig
        if (isBig) {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Main_Title)
        } else {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
        }
    }

    /**
     * There is no setter that clears mTitleCentered, so centering lasts through every later mode
     * switch.
     */
    override fun setTitleCenter() {
        mTitleCentered = true
        // Fresh params drop any other rules the container had from the layout; the height becomes
        // title_bar_default_height.
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelSize(R.dimen.title_bar_default_height)
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTitleContainer?.layoutParams = params
        requestLayout()
    }

    override fun setTitleColor(resId: Int) {
        mTitleColor = resources.getColor(resId)
        mTitleTextView?.setTextColor(mTitleColor)
    }

    override fun setTitleEllipsize(where: TextUtils.TruncateAt) {
        mTitleTextView?.ellipsize = where
    }

    override fun setTitleImage(drawableId: Int?, listener: View.OnClickListener?) {
        if (drawableId != null) mTitleImageView?.setImageResource(drawableId)
        if (listener != null) mTitleImageView?.setOnClickListener(listener)
    }

    override fun setTitleMaxWidth(maxWidth: Int) {
        mTitleTextView?.maxWidth = maxWidth
    }

    /**
     * Example: (200, 0) leaves the size unchanged, while (200, 96) sets both. Negative values such
     * as MATCH_PARENT or WRAP_CONTENT pass the check and are applied as layout flags.
     */
    override fun setTitleSize(width: Int, height: Int) {
        // Requires the title view's params to exist; if they are null, the size is not applied.
        if (width != 0 && height != 0) {
            val params = mTitleTextView?.layoutParams
            params?.width = width
            params?.height = height
            mTitleTextView?.layoutParams = params
        }
    }

    override fun setTitleText(resId: Int) {
        mTitleTextView?.setText(resId)
    }

    /**
     * Registers both action buttons, then switches; once registered, they come back with every
     * later showActionView.
     */
    override fun showActionButtonView() {
        if (!mActionViews.contains(mNavigationActionButton)) mActionViews.add(mNavigationActionButton)
        if (!mActionViews.contains(mPositiveActionButton)) mActionViews.add(mPositiveActionButton)
        showActionView()
    }

    /**
     * Switches to action text mode by setting visibilities directly, without touching either list.
     * The common buttons recorded in mVisibleCommonViews therefore return when showCommonViews is
     * called later.
     */
    override fun showActionTextView() {
        mNavigationActionTextView?.visibility = VISIBLE
        mPositiveActionTextView?.visibility = VISIBLE
        mNavigationButton?.visibility = GONE
        mPositiveButton?.visibility = GONE
        mNavigationExtendButton?.visibility = GONE
        mPositiveExtendButton?.visibility = GONE
        mNavigationActionButton?.visibility = GONE
        mPositiveActionButton?.visibility = GONE
        if (mTitleBig) {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
        }
        // Same title treatment as changeToEditTitle, with the same requirement that the container
        // has RelativeLayout params.
        val params = mTitleContainer?.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTitleContainer?.layoutParams = params
        requestLayout()
    }

    override fun showBottomLine(isShow: Boolean) {
        if (isShow) {
            mBottomLine?.visibility = VISIBLE
        } else {
            mBottomLine?.visibility = GONE
        }
    }

    /**
     * Hides the text views from showActionTextView first, then restores the recorded common
     * buttons and the title layout.
     */
    override fun showCommonViews() {
        mNavigationActionTextView?.visibility = GONE
        mPositiveActionTextView?.visibility = GONE
        showCommonView()
    }

    /**
     * Registers only the navigation action button; a positive action button registered earlier is
     * shown too.
     */
    override fun showNavigationActionButton() {
        if (!mActionViews.contains(mNavigationActionButton)) mActionViews.add(mNavigationActionButton)
        showActionView()
    }

    /**
     * Visibility changes right away even in action mode, and list membership decides whether the
     * next common switch restores the button. The three show methods below follow the same
     * pattern.
     */
    override fun showNavigationButton(isVisible: Boolean) {
        if (isVisible) {
            mNavigationButton?.visibility = VISIBLE
            if (!mVisibleCommonViews.contains(mNavigationButton)) mVisibleCommonViews.add(mNavigationButton)
        } else {
            mNavigationButton?.visibility = GONE
            mVisibleCommonViews.remove(mNavigationButton)
        }
    }

    override fun showNavigationExtendButton(isVisible: Boolean) {
        if (isVisible) {
            mNavigationExtendButton?.visibility = VISIBLE
            if (!mVisibleCommonViews.contains(mNavigationExtendButton)) mVisibleCommonViews.add(mNavigationExtendButton)
        } else {
            mNavigationExtendButton?.visibility = GONE
            mVisibleCommonViews.remove(mNavigationExtendButton)
        }
    }

    override fun showPositiveActionButton() {
        if (!mActionViews.contains(mPositiveActionButton)) mActionViews.add(mPositiveActionButton)
        showActionView()
    }

    override fun showPositiveButton(isVisible: Boolean) {
        if (isVisible) {
            mPositiveButton?.visibility = VISIBLE
            if (!mVisibleCommonViews.contains(mPositiveButton)) mVisibleCommonViews.add(mPositiveButton)
        } else {
            mPositiveButton?.visibility = GONE
            mVisibleCommonViews.remove(mPositiveButton)
        }
    }

    override fun showPositiveExtendButton(isVisible: Boolean) {
        if (isVisible) {
            mPositiveExtendButton?.visibility = VISIBLE
            if (!mVisibleCommonViews.contains(mPositiveExtendButton)) mVisibleCommonViews.add(mPositiveExtendButton)
        } else {
            mPositiveExtendButton?.visibility = GONE
            mVisibleCommonViews.remove(mPositiveExtendButton)
        }
    }

    /**
     * Visible subtitle: the title gets the small toolbar appearance whatever mTitleBig is. Hidden:
     * the main or secondary appearance is chosen by mTitleBig.
     */
    fun showSubTitle(isVisible: Boolean) {
        if (isVisible) {
            mSubTitleTextView?.visibility = VISIBLE
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Toolbar_Small_Title)
        } else {
            mSubTitleTextView?.visibility = GONE
            if (mTitleBig)
                mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Main_Title)
            else
                mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
        }
        // setTextAppearance applies any text color its style defines, so the stored title color is
        // set again afterwards.
        mTitleTextView?.setTextColor(mTitleColor)
    }

    /**
     * Toggles only the image view; its container keeps its own visibility.
     */
    override fun showTitleImage(isVisible: Boolean) {
        if (isVisible) {
            mTitleImageView?.visibility = VISIBLE
        } else {
            mTitleImageView?.visibility = GONE
        }
    }

    override fun setSubTitleText(title: CharSequence) {
        mSubTitleTextView?.text = title
    }

    override fun setTitleText(title: CharSequence) {
        mTitleTextView?.text = title
    }

    /**
     * Unlike the positive overload, a null string is assigned too, which leaves the text view
     * empty.
     */
    override fun setNavigationActionTextView(string: String?,
        listener: View.OnClickListener?) {
        // Accepts a null string directly; TextView treats null text as empty.
        mNavigationActionTextView?.text = string
        if (listener != null) {
            mNavigationActionTextView?.setOnClickListener(listener)
        }
    }

    override fun setPositiveActionTextView(string: String?,
        listener: View.OnClickListener?) {
        if (string != null) {
            mPositiveActionTextView?.text = string
        }
        if (listener != null) {
            mPositiveActionTextView?.setOnClickListener(listener)
        }
    }

    companion object {
        const val TYPE_COMMON = 0
        const val TYPE_ACTION = 1
    }

    // Moves the bar down by the over-scroll offset while it is unscaled and not above its initial position.
    private val mDefaultOverScrollListener = object : ISkyOverScrollListener {
        // y is layout top plus translationY, yet the offset is written into translationY. Example
        // with top 0 and mInitY 0: offset 48 gives translationY 48, and offset 0 puts it back at
        // 0.
        override fun onOverScrollOffsetChange(offset: Int) {
            // A negative offset or a shrunk scaleY leaves the last translation in place.
            if (this@SkyTitleBar.scaleY >= 1F && offset >= 0 && this@SkyTitleBar.y >= mInitY)
                this@SkyTitleBar.translationY = mInitY + offset
        }
    }

    /**
     * Exposes the one listener instance held by this bar, for registration with an over-scroll
     * source.
     */
    val defaultOverScrollListener: ISkyOverScrollListener
        get() = mDefaultOverScrollListener

}
