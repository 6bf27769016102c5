/*
 * Inflates a fixed bottom-panel template into this FrameLayout, then offers setters that fill in
 * its title bar, drag handle, content slot and two rows of bottom buttons. Every constructor calls
 * init, which caches the template's views in nullable fields. All later setters reach those views
 * through safe calls, so an id that findViewById cannot find leaves its field null and turns the
 * matching setter into a silent no-op. The button setters share one pattern: reveal the row,
 * reveal the button, then set its text and click listener. The title setters reveal the title bar
 * before configuring it.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.solmevia.skydesign.R
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skydesign.titlebar.SkyTitleBar
import kotlin.jvm.JvmOverloads

/**
 * Each view field starts null and is assigned only in init, so a field stays null when the
 * inflated template has no view with the looked-up id.
 */
class SkyBottomPanelTemplateLayout : FrameLayout {
    /**
     * Holds what inflate returns; because this layout is passed as the parent, that return value
     * is this layout itself rather than the template's top view.
     */
    private var root: View? = null
    private var panelContent: FrameLayout? = null
    /**
     * Internal rather than private, so code in the same module can configure the title bar
     * directly.
     */
    internal var titleBar: SkyTitleBar? = null
    private var dragLayout: ImageView? = null
    /**
     * The H buttons are the ones revealed together with bottomHorizontal; the V buttons below are
     * revealed with bottomVertical.
     */
    private var bottomHNegativeBtn: SkyTextButton? = null
    private var bottomHPositiveBtn: SkyTextButton? = null
    private var bottomVNegativeBtn: SkyTextButton? = null
    private var bottomVPositiveBtn: SkyTextButton? = null
    private var bottomVNeutralBtn: SkyTextButton? = null
    private var bottomVCommonBtn: SkyTextButton? = null
    private var bottomVertical: LinearLayout? = null
    private var bottomHorizontal: LinearLayout? = null

    /**
     * All three constructors call the matching FrameLayout constructor and then init. The template
     * therefore exists before any setter can run, whether the view is built in code or from XML.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // With a non-null parent, inflate attaches the template's views as children of this
        // layout, so the findViewById lookups below search the template.
        root = LayoutInflater.from(context).inflate(R.layout.sky_bottom_panel_template, this)
        panelContent = root?.findViewById(R.id.skyBottomPanelContent)
        dragLayout = root?.findViewById(R.id.skyBottomPanelDragLayout)
        initTitleView(root)

        panelContent = root?.findViewById<FrameLayout>(R.id.skyBottomPanelContent)
        bottomHNegativeBtn =
            root?.findViewById<SkyTextButton>(R.id.skyBottomPanelBottomHNegativeBtn)
        bottomHPositiveBtn =
            root?.findViewById<SkyTextButton>(R.id.skyBottomPanelBottomHPositiveBtn)
        bottomVNegativeBtn =
            root?.findViewById<SkyTextButton>(R.id.skyBottomPanelBottomVNegativeBtn)
        bottomVPositiveBtn =
            root?.findViewById<SkyTextButton>(R.id.skyBottomPanelBottomVPositiveBtn)
        bottomVNeutralBtn =
            root?.findViewById<SkyTextButton>(R.id.skyBottomPanelBottomVNeutralBtn)
        bottomVCommonBtn =
            root?.findViewById<SkyTextButton>(R.id.skyBottomPanelBottomVCommonBtn)
        bottomVertical = root?.findViewById<LinearLayout>(R.id.SkyBottomPanelBottomVertical)
        bottomHorizontal = root?.findViewById<LinearLayout>(R.id.SkyBottomPanelBottomHorizontal)
        // The drag handle starts visible after inflation; only setDragVisibility can hide it
        // afterwards.
        dragLayout?.setVisibility(VISIBLE)
    }

    private fun initTitleView(root: View?) {
        titleBar = root?.findViewById<SkyTitleBar>(R.id.skyBottomPanelTitleLayout)
    }


    /**
     * Clears the slot first, so the content slot holds exactly one caller-supplied view. Adding a
     * child that already has a parent makes addView throw IllegalStateException.
     */
    fun addChildView(child: View) {
        panelContent?.removeAllViews()
        panelContent?.addView(child)
    }

    /**
     * resId is a layout resource; the slot is cleared before the new hierarchy is inflated into
     * it.
     */
    fun addChildView(resId: Int) {
        panelContent?.removeAllViews()
        // Passing panelContent as the parent both attaches the inflated views to it and resolves
        // the resource's root layout params against a FrameLayout.
        LayoutInflater.from(context).inflate(resId, panelContent)
    }

    fun addChildView(child: View, params: ViewGroup.LayoutParams) {
        panelContent?.removeAllViews()
        panelContent?.addView(child, params)
    }

    fun removeAllChildViews() {
        panelContent?.removeAllViews()
    }


    /**
     * Recolors all six buttons whether or not they are currently visible, so a button revealed
     * later already shows this color.
     */
    fun setBottomBtnBackgroundColor(color: Int) {
        bottomHNegativeBtn?.setBackgroundColor(color)
        bottomHPositiveBtn?.setBackgroundColor(color)
        bottomVNegativeBtn?.setBackgroundColor(color)
        bottomVPositiveBtn?.setBackgroundColor(color)
        bottomVNeutralBtn?.setBackgroundColor(color)
        bottomVCommonBtn?.setBackgroundColor(color)
    }

    fun setBottomBtnTextColor(color: Int) {
        bottomHNegativeBtn?.setTextColor(color)
        bottomHPositiveBtn?.setTextColor(color)
        bottomVNegativeBtn?.setTextColor(color)
        bottomVPositiveBtn?.setTextColor(color)
        bottomVNeutralBtn?.setTextColor(color)
        bottomVCommonBtn?.setTextColor(color)
    }

    /**
     * Only touches the V common button. Called after setBottomBtnBackgroundColor or
     * setBottomBtnTextColor, it overrides both colors for this one button; the later call always
     * wins.
     */
    fun setBottomVCommonBtnColor(backgroundColor: Int, textColor: Int) {
        bottomVCommonBtn?.setBackgroundColor(backgroundColor)
        bottomVCommonBtn?.setTextColor(textColor)
    }

    fun setBottomVNegativeBtnColor(backgroundColor: Int, textColor: Int) {
        bottomVNegativeBtn?.setBackgroundColor(backgroundColor)
        bottomVNegativeBtn?.setTextColor(textColor)
    }

    fun setBottomVNeutralBtnColor(backgroundColor: Int, textColor: Int) {
        bottomVNeutralBtn?.setBackgroundColor(backgroundColor)
        bottomVNeutralBtn?.setTextColor(textColor)
    }

    fun setBottomVPositiveBtnColor(backgroundColor: Int, textColor: Int) {
        bottomVPositiveBtn?.setBackgroundColor(backgroundColor)
        bottomVPositiveBtn?.setTextColor(textColor)
    }

    fun setBottomHNegativeBtnColor(backgroundColor: Int, textColor: Int) {
        bottomHNegativeBtn?.setBackgroundColor(backgroundColor)
        bottomHNegativeBtn?.setTextColor(textColor)
    }

    fun setBottomHPositiveBtnColor(backgroundColor: Int, textColor: Int) {
        bottomHPositiveBtn?.setBackgroundColor(backgroundColor)
        bottomHPositiveBtn?.setTextColor(textColor)
    }

    /**
     * Reveals the vertical row and this one button only; the row's other buttons keep their
     * current visibility. Calling it again replaces the text and the previous listener.
     */
    fun setBottomVerticalCommonBtn(text: String, listener: OnClickListener) {
        bottomVertical?.setVisibility(VISIBLE)
        bottomVCommonBtn?.setVisibility(VISIBLE)
        bottomVCommonBtn?.setText(text)
        bottomVCommonBtn?.setOnClickListener(listener)
    }

    /**
     * textId is a string resource id, which setText(Int) resolves against the button's resources.
     */
    fun setBottomVerticalCommonBtn(textId: Int, listener: OnClickListener) {
        bottomVertical?.setVisibility(VISIBLE)
        bottomVCommonBtn?.setVisibility(VISIBLE)
        bottomVCommonBtn?.setText(textId)
        bottomVCommonBtn?.setOnClickListener(listener)
    }

    /**
     * Only sets buttonType; unlike the text setters, it does not change visibility.
     */
    fun setBottomVerticalCommonButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomVCommonBtn?.buttonType = type
    }

    fun setBottomVerticalNegativeBtn(text: String, listener: OnClickListener) {
        bottomVertical?.setVisibility(VISIBLE)
        bottomVNegativeBtn?.setVisibility(VISIBLE)
        bottomVNegativeBtn?.setText(text)
        bottomVNegativeBtn?.setOnClickListener(listener)
    }

    fun setBottomVerticalNegativeBtn(textId: Int, listener: OnClickListener) {
        bottomVertical?.setVisibility(VISIBLE)
        bottomVNegativeBtn?.setVisibility(VISIBLE)
        bottomVNegativeBtn?.setText(textId)
        bottomVNegativeBtn?.setOnClickListener(listener)
    }

    fun setBottomVerticalNegativeButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomVNegativeBtn?.buttonType = type
    }

    fun setBottomVerticalPositiveBtn(text: String, listener: OnClickListener) {
        bottomVertical?.setVisibility(VISIBLE)
        bottomVPositiveBtn?.setVisibility(VISIBLE)
        bottomVPositiveBtn?.setText(text)
        bottomVPositiveBtn?.setOnClickListener(listener)
    }

    fun setBottomVerticalPositiveBtn(textId: Int, listener: OnClickListener) {
        bottomVertical?.setVisibility(VISIBLE)
        bottomVPositiveBtn?.setVisibility(VISIBLE)
        bottomVPositiveBtn?.setText(textId)
        bottomVPositiveBtn?.setOnClickListener(listener)
    }

    fun setBottomVerticalPositiveButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomVPositiveBtn?.buttonType = type
    }

    fun setBottomVerticalNeutralBtn(text: String, listener: OnClickListener) {
        bottomVertical?.setVisibility(VISIBLE)
        bottomVNeutralBtn?.setVisibility(VISIBLE)
        bottomVNeutralBtn?.setText(text)
        bottomVNeutralBtn?.setOnClickListener(listener)
    }

    fun setBottomVerticalNeutralBtn(textId: Int, listener: OnClickListener) {
        bottomVertical?.setVisibility(VISIBLE)
        bottomVNeutralBtn?.setVisibility(VISIBLE)
        bottomVNeutralBtn?.setText(textId)
        bottomVNeutralBtn?.setOnClickListener(listener)
    }

    fun setBottomVerticalNeutralButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomVNeutralBtn?.buttonType = type
    }

    fun setBottomHNegativeButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomHNegativeBtn?.buttonType = type
    }

    fun setBottomHPositiveButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomHPositiveBtn?.buttonType = type
    }

    /**
     * Both horizontal buttons are always revealed together; no overload shows just one of them.
     */
    fun setBottomHorizontalBtn(
        negativeText: String, negativeListener: OnClickListener,
        positiveText: String, positiveListener: OnClickListener
    ) {
        bottomHorizontal?.setVisibility(VISIBLE)
        bottomHNegativeBtn?.setText(negativeText)
        bottomHNegativeBtn?.setVisibility(VISIBLE)
        bottomHNegativeBtn?.setOnClickListener(negativeListener)
        bottomHPositiveBtn?.setText(positiveText)
        bottomHPositiveBtn?.setVisibility(VISIBLE)
        bottomHPositiveBtn?.setOnClickListener(positiveListener)
    }

    fun setBottomHorizontalBtn(
        negativeTextId: Int, negativeListener: OnClickListener,
        positiveTextId: Int, positiveListener: OnClickListener
    ) {
        bottomHorizontal?.setVisibility(VISIBLE)
        bottomHNegativeBtn?.setText(negativeTextId)
        bottomHNegativeBtn?.setVisibility(VISIBLE)
        bottomHNegativeBtn?.setOnClickListener(negativeListener)
        bottomHPositiveBtn?.setText(positiveTextId)
        bottomHPositiveBtn?.setVisibility(VISIBLE)
        bottomHPositiveBtn?.setOnClickListener(positiveListener)
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the handle's space collapses instead of staying
     * reserved.
     */
    fun setDragVisibility(isVisibility: Boolean) {
        dragLayout?.setVisibility(if (isVisibility) VISIBLE else GONE)
    }

    fun setTitleName(text: String) {
        titleBar?.setVisibility(VISIBLE)
        titleBar?.setTitleText(text)
    }

    fun setTitleName(textId: Int) {
        titleBar?.setVisibility(VISIBLE)
        titleBar?.setTitleText(textId)
    }

    fun setTitleNegativeTextBtn(text: String, listener: OnClickListener) {
        titleBar?.apply {
            setVisibility(VISIBLE)
            // showActionTextView runs after the text and listener are set, so the action view
            // appears already configured.
            setNavigationActionTextView(text, listener)
            showActionTextView()
        }
    }

    /**
     * A null textId falls back to the cancel string resource. Because textId comes before the
     * required listener, a Kotlin caller that omits it must pass listener by name. Passing null
     * explicitly also selects this overload, since the String overload does not accept null.
     */
    fun setTitleNegativeTextBtn(textId: Int? = null, listener: OnClickListener) {
        titleBar?.apply {
            setVisibility(VISIBLE)
            val navigationTextId: Int = textId
                ?: R.string.sky_bottom_panel_title_cancel
            setNavigationActionTextView(navigationTextId, listener)
            showActionTextView()
        }
    }

    fun setTitlePositiveTextBtn(text: String, listener: OnClickListener) {
        titleBar?.apply {
            setVisibility(VISIBLE)
            setPositiveActionTextView(text, listener)
            showActionTextView()
        }
    }

    /**
     * Mirrors the negative text setter: a null textId falls back to the confirm string resource.
     */
    fun setTitlePositiveTextBtn(textId: Int? = null, listener: OnClickListener) {
        titleBar?.apply {
            setVisibility(VISIBLE)
            val positiveTextId: Int = textId
                ?: R.string.sky_bottom_panel_title_confirm
            setPositiveActionTextView(positiveTextId, listener)
            showActionTextView()
        }
    }

    /**
     * A null resId falls back to the back icon. The navigation button is made visible directly
     * through the title bar's field after the icon and listener are set.
     */
    fun setTitleNegativeIconBtn(resId: Int? = null, listener: OnClickListener) {
        titleBar?.apply {
            setVisibility(VISIBLE)
            val navigationIconId: Int = resId
                ?: R.drawable.sky_base_icon_back
            setNavigationActionButton(navigationIconId, listener)
            mNavigationActionButton?.setVisibility(VISIBLE)
        }
    }

    /**
     * JvmOverloads gives Java callers variants with no arguments, with resId only, and with both.
     * Called with no arguments, it shows the group icon with a null listener.
     */
    @JvmOverloads
    fun setTitlePositiveIconBtn(resId: Int? = null, listener: OnClickListener? = null) {
        titleBar?.apply {
            setVisibility(VISIBLE)
            val positiveIconId: Int = resId
                ?: R.drawable.sky_bottom_panel_ic_group
            setPositiveActionButton(positiveIconId, listener)
            mPositiveActionButton?.setVisibility(VISIBLE)
        }
    }

    /**
     * None of the three color setters change visibility. They recolor only the title text or the
     * existing action text views, which are reached through the title bar's fields.
     */
    fun setTitleNameColor(color: Int) {
        titleBar?.setTitleColor(color)
    }

    fun setTitleNegativeTextColor(color: Int) {
        titleBar?.mNavigationActionTextView?.setTextColor(color)
    }

    fun setTitlePositiveTextColor(color: Int) {
        titleBar?.mPositiveActionTextView?.setTextColor(color)
    }
}
