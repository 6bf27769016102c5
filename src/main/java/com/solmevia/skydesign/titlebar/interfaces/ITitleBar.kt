/*
 * Declares the contract a title bar implementation must fulfil. Each slot (navigation, action,
 * title image, positive) can be filled in one of two ways: by an optional drawable or string
 * resource id plus an optional click listener, or by handing over a ready-made View through the
 * add methods. The other members cover visibility switches, title and subtitle text and colour,
 * title sizing and ellipsizing, and the button press effect. Defaults of null let callers omit
 * either argument.
 */
package com.solmevia.skydesign.titlebar.interfaces

import android.text.TextUtils
import android.view.View

/**
 * SkyTitleBar的接口，定义了TitleBar的基本功能
 */
interface ITitleBar {

    // region 设置顶栏图标

    /**
     * 设置左侧扩展图标
     */
    fun setNavigationExtendButton(drawableId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置主图标
     */
    fun setNavigationButton(drawableId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置主要操作图标
     */
    fun setNavigationActionButton(drawableId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置主要操作按钮的文字
     *
     * @param stringId
     * @param listener
     */
    fun setNavigationActionTextView(stringId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置主要操作按钮的文字
     *
     * @param string
     * @param listener
     */
    fun setNavigationActionTextView(string: String? = null, listener: View.OnClickListener? = null)

    /**
     * 设置顶部标题图标
     * @param drawableId
     * @param listener
     */
    fun setTitleImage(drawableId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置右侧扩展图标
     */
    fun setPositiveExtendButton(drawableId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置辅助图标
     */
    fun setPositiveButton(drawableId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置次要操作图标
     */
    fun setPositiveActionButton(drawableId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置次要操作图标是否可点击
     */
    fun setPositiveActionButtonClickable(clickable: Boolean)

    /**
     * 设置次要操作按钮的文字
     *
     * @param stringId
     */
    fun setPositiveActionTextView(stringId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * 设置次要操作按钮的文字
     *
     * @param string
     */
    fun setPositiveActionTextView(string: String? = null, listener: View.OnClickListener? = null)

    /**
     * 添加左侧图标
     */
    fun addNavigationButton(view: View?, listener: View.OnClickListener? = null)

    /**
     * 添加左侧扩展图标
     */
    fun addNavigationExtendButton(view: View?, listener: View.OnClickListener? = null)

    /**
     * 添加次要操作图标
     */
    fun addPositiveActionButton(view: View?, listener: View.OnClickListener? = null)

    /**
     * 添加辅助图标
     */
    fun addPositiveButton(view: View?, listener: View.OnClickListener? = null)

    /**
     * 添加右侧扩展图标
     */
    fun addPositiveExtendButton(view: View?, listener: View.OnClickListener? = null)
    // endregion 设置顶栏图标

    /**
     *  是否显示左侧或者右侧扩展图标
     */
    fun showNavigationExtendButton(isVisible: Boolean)
    /**
     * Right-side counterpart of showNavigationExtendButton, driven by the same visibility flag.
     */
    fun showPositiveExtendButton(isVisible: Boolean)

    /**
     * 是否显示图标、文字或底线
     */
    fun showNavigationButton(isVisible: Boolean)
    /**
     * Unlike the neighbouring show methods, these four take no flag, so which views they reveal or
     * hide is decided entirely by the implementing class.
     */
    fun showNavigationActionButton()
    fun showCommonViews()
    fun showActionTextView()
    fun showActionButtonView()
    fun showPositiveButton(isVisible: Boolean)
    fun showTitleImage(isVisible: Boolean)
    fun showPositiveActionButton()
    fun showBottomLine(isShow: Boolean)

    // region 设置颜色

    fun setTitleColor(resId: Int)
    /**
     * Like setTitleColor, this takes an Int named resId rather than a colour value.
     */
    fun setSubTitleColor(resId: Int)

    // endregion 设置颜色

    // region 设置文字

    fun setTitleText(resId: Int)
    /**
     * CharSequence overload, so spanned or styled text can be passed directly instead of a
     * resource id.
     */
    fun setTitleText(title: CharSequence)

    fun setSubTitleText(resId: Int)
    /**
     * CharSequence overload of the subtitle setter, mirroring setTitleText.
     */
    fun setSubTitleText(title: CharSequence)

    /**
     * Colour setter for an edit text view, declared inside the text region and taking an Int resId
     * like the other colour setters.
     */
    fun setEditTextViewColor(resId: Int)

    // endregion 设置文字

    fun setTitleMaxWidth(maxWidth: Int)

    /**
     * 标题是否是Big标题
     */
    fun setTitleBig(isBig: Boolean)

    /**
     * 设置按钮是否显示点击效果
     */
    fun setButtonPressEffectEnable(enable: Boolean)

    /**
     * Alpha applied to buttons while pressed; pairs with setButtonPressEffectEnable and
     * setButtonUnPressAlpha.
     */
    fun setButtonPressAlpha(alpha: Float)

    /**
     * Alpha applied to buttons when not pressed.
     */
    fun setButtonUnPressAlpha(alpha: Float)

    /**
     * Accepts the standard TextUtils.TruncateAt values such as START, MIDDLE, END or MARQUEE.
     */
    fun setTitleEllipsize(where: TextUtils.TruncateAt)

    /**
     * Takes no arguments, so centring is applied with whatever layout the implementation chooses.
     */
    fun setTitleCenter()

    /**
     * Takes a width and a height, not a text size.
     */
    fun setTitleSize(width: Int, height: Int)
}
