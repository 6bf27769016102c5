/*
 * Builds an input field as a FrameLayout whose content is swapped between three layouts (common,
 * card, capsule), with an optional clear button, a right button that either toggles password
 * masking or reports clicks, a left icon, an underline and two tip labels under it. Settings from
 * XML attributes or from setSkyEditConfig are gathered in one SkyEditConfig. setupView then
 * discards the current children and inflates the layout for the chosen style, and initView rebinds
 * the view references, listeners and state from that config. Because of this rebuild, each
 * setSkyEditConfig call replaces the inner views and resets the text to the config's content,
 * while callbacks kept in fields survive. Text and focus changes drive clear-button visibility,
 * and gaining window focus can pop up the keyboard.
 */
package com.solmevia.skydesign.text

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.solmevia.skydesign.R
import com.solmevia.skydesign.text.callback.EditIconCallback
import com.solmevia.skydesign.text.callback.InputCallback
import com.solmevia.skydesign.text.callback.UnderlineTipCallback
import com.solmevia.skydesign.utils.showKeyboard

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @Description 自带清除按钮的输入框
 */
open class SkyEditText @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Read from the skyEditStyle attribute in initAttrs, overwritten by a non-null editStyle in
     * setSkyEditConfig, and only takes effect when setupView inflates.
     */
    private var style = SkyEditStyle.COMMON //样式

    private var etContent: EditText? = null // 输入框
    private var ivLeftIcon: ImageView? = null // 输入框左侧图片
    private var tvTip: TextView? = null //下划线文字提示
    private var tvRightTip: TextView? = null // 下划线右侧文字提示
    private var underline: View? = null
    private var btnClear: ImageView? = null //清除按钮
    private var btnEyeSwitch: ImageView? = null //密码明文切换按钮

    /**
     * Inflating with this view as parent and attaching returns the parent itself, so root is this
     * SkyEditText and setupView replaces all of its children.
     */
    private var root: ViewGroup? = null

    /**
     * Null only until checkEditConfig runs during init; every later access uses !!, so nothing may
     * set it back to null.
     */
    private var editConfig: SkyEditConfig? = null //view 属性都 封装到这个类

    /**
     * Matters only in cipher style: true shows characters through HideReturnsTransformationMethod,
     * false masks them. initAttrs sets it true only when isCipherStyle is false, and
     * setCipherStyle(true) forces false, so cipher inputs start masked.
     */
    private var isPlainText: Boolean = true // 是否明文显示
    /**
     * Lazy because it needs the context's resources; used as the fallback for skyUnderlineColor
     * and as the default argument of initStyle.
     */
    private val defaultUnderLineColor: Int by lazy {
        ContextCompat.getColor(context, R.color.sky_control_color_dn_alpha3)
    }

    private var inputCallback: InputCallback? = null
    private var editIconCallback: EditIconCallback? = null
    private var underlineTipCallback: UnderlineTipCallback? = null
    /**
     * Set inside the runnable posted by autoShowKeyboard, so later window-focus gains skip the
     * auto show once it has run.
     */
    private var hasShowKeyboard: Boolean = false

    /**
     * Order matters: the root layout exists before initAttrs, which ends in setSkyEditConfig,
     * which clears root and inflates the style layout into it.
     */
    init {
        root = View.inflate(context, R.layout.sky_edittext_root, this) as? ViewGroup
        initAttrs()
    }

    /**
     * Reads XML attributes into editConfig, then applies that same config through setSkyEditConfig
     * so the views get built; with no attrs the default SkyEditConfig is applied instead.
     */
    private fun initAttrs() {
        checkEditConfig()
        attrs?.let {
            val config = editConfig!!
            // Absent attributes fall back to the given defaults; -1 for both tip visibilities
            // later means not configured and is skipped by updateViewState. Example:
            // skyIsCipherStyle=true gives isPlainText = !true = false.
            context.obtainStyledAttributes(it, R.styleable.SkyEditText).apply {
                //edit style
                style = SkyEditStyle.valueOf(
                    getInt(R.styleable.SkyEditText_skyEditStyle, SkyEditStyle.COMMON.ordinal)
                )
                //underline color
                config.underlineColor = this.getColor(
                    R.styleable.SkyEditText_skyUnderlineColor,
                    defaultUnderLineColor
                )

                //ciphertext style
                config.isCipherStyle = this.getBoolean(R.styleable.SkyEditText_skyIsCipherStyle, false)
                //resetButton visible
                config.showResetButton = this.getBoolean(R.styleable.SkyEditText_skyShowResetButton, true)
                //edit text hint
                config.hintStr = this.getString(R.styleable.SkyEditText_skyEditTextHint) ?: ""
                //auto show keyboard
                config.autoShowKeyboard = this.getBoolean(R.styleable.SkyEditText_skyAutoShowKeyboard, false)
                //left icon
                config.leftIcon = this.getResourceId(R.styleable.SkyEditText_skyEditLeftIcon, 0)
                //left icon visible
                config.showLeftIcon = this.getBoolean(R.styleable.SkyEditText_skyShowLeftIcon, false)
                //right icon
                config.rightIcon = this.getResourceId(R.styleable.SkyEditText_skyEditRightIcon, 0)
                //right icon visible
                config.showRightIcon = this.getBoolean(R.styleable.SkyEditText_skyShowRightIcon, false)
                //auto select all
                config.autoSelectAll = this.getBoolean(R.styleable.SkyEditText_skyAutoSelectAll, false)
                //ellipsize
                config.ellipsize = SkyEllipsize.valueOf(
                    this.getInt(R.styleable.SkyEditText_skyEllipsize, SkyEllipsize.NONE.ordinal)
                )
                // left underline tip visibility
                config.leftUnderlineTipVisibility = this.getInt(R.styleable.SkyEditText_skyLeftUnderlineTipVisibility, -1)
                // right underline tip visibility
                config.rightUnderlineTipVisibility = this.getInt(R.styleable.SkyEditText_skyRightUnderlineTipVisibility, -1)

                // show text
                isPlainText = config.isCipherStyle?.let { isCiphertext ->
                    !isCiphertext
                } == true

                // The TypedArray must be recycled after reading; everything needed has already
                // been copied into config.
                recycle()
            }
        }
        // Passes editConfig to itself; setSkyEditConfig copies it into editConfig and then builds
        // the style layout.
        setSkyEditConfig(editConfig!!)
    }

    /**
     * Creates the shared config on first need; both initAttrs and setSkyEditConfig call it so they
     * can rely on !! afterwards.
     */
    private fun checkEditConfig() {
        if (editConfig == null)
            editConfig = SkyEditConfig()
    }

    /**
     * Runs after each style inflation: ids are looked up anew because setupView discarded the
     * previous views, then listeners, text, hint, input type, ellipsize, cipher state and icon/tip
     * state are reapplied from editConfig.
     */
    private fun initView() {
        etContent = findViewById(R.id.etContent)
        tvTip = findViewById(R.id.tvTip)
        tvRightTip = findViewById(R.id.tvRightTip)
        btnEyeSwitch = findViewById(R.id.btnEyeSwitch)
        btnClear = findViewById(R.id.btnClear)
        underline = findViewById(R.id.underline)
        ivLeftIcon = findViewById(R.id.ivLeftIcon)
        val config = editConfig!!

        // An explicit color int wins; the resource id is used only when underlineColor is null.
        if (config.underlineColor == null) {
            setUnderlineColorRes(editConfig!!.underlineColorRes)
        } else {
            setUnderlineColor(editConfig!!.underlineColor)
        }

        // Setting empty text passes through the TextWatcher, so inputCallback sees the change and
        // afterTextChanged hides this button again.
        btnClear?.setOnClickListener {
            //清空数据
            etContent?.setText("")
        }
        // One button, two roles: in cipher style it flips between masked and plain text, otherwise
        // it acts as the right icon and only reports the click.
        btnEyeSwitch?.setOnClickListener {
            // 是否是密文输入框(用来隐藏明文或显示密文)
            val isCipherStyle = editConfig!!.isCipherStyle ?: false
            if (isCipherStyle) {
                isPlainText = !isPlainText
                updateEditCipherState()
                // Puts the cursor after the last character, e.g. with text "abc" the selection
                // becomes index 3.
                etContent?.let { editText ->
                    editText.setSelection(editText.text.length)
                }
            } else {
                editIconCallback?.onRightIconClick()
            }
        }
        tvTip?.setOnClickListener {
            underlineTipCallback?.onLeftTipClick()
        }
        tvRightTip?.setOnClickListener {
            underlineTipCallback?.onRightTipClick()
        }

        // This EditText is new after every rebuild, and it starts with editConfig.content rather
        // than what was typed into the previous one.
        etContent?.let { editText ->
            editText.setText(editConfig!!.content)
            editText.hint = editConfig!!.hintStr

            // A null input type keeps whatever the layout declares.
            editConfig!!.inputType?.let {
                editText.inputType = it
            }

            // A null result leaves the EditText's own ellipsize unchanged.
            val ellipsize = SkyEllipsize.getEllipsize(editConfig!!.ellipsize)
            if (ellipsize != null)
                editText.ellipsize = ellipsize

            // Applies eye icon and masking now that etContent and btnEyeSwitch point to the newly
            // inflated views.
            updateEditCipherState()

            // Each method forwards its arguments plus this SkyEditText, so the receiver can tell
            // which field changed.
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    inputCallback?.beforeTextChanged(s, start, count, after, this@SkyEditText)
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    inputCallback?.onTextChanged(s, start, before, count, this@SkyEditText)
                }

                override fun afterTextChanged(s: Editable?) {
                    inputCallback?.afterTextChanged(s, this@SkyEditText)
                    // Runs after every edit, so the clear button appears with the first character
                    // and disappears when the text becomes empty.
                    setClearButtonVisibility()
                }

            })

            // Focus is part of the visibility rule, so losing focus hides the clear button even
            // when text remains.
            editText.setOnFocusChangeListener { _, _ ->
                setClearButtonVisibility()
            }
        }
        // Last step, so the icon settings can override the GONE that updateEditCipherState gave
        // the right button outside cipher style.
        updateViewState()
    }

    /**
     * All three must hold: text non-empty, showResetButton true or null, and the EditText focused.
     * Example: focused with text "a" and showResetButton null shows it; the same text without
     * focus hides it.
     */
    private fun setClearButtonVisibility() {
        val isVisible = !etContent?.text.isNullOrEmpty()
                && (editConfig!!.showResetButton ?: true)
                && etContent?.isFocused == true
        // 是否显示清除按钮
        btnClear?.let {
            it.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Old views and their listeners are dropped before the layout for the current style is added
     * and initView binds the new ones.
     */
    private fun setupView() {
        root?.removeAllViews()

        when (style) {
            SkyEditStyle.COMMON -> {
                // Inflated without a parent and then added, so the layout's own root layout_
                // attributes are not applied.
                val commonView = View.inflate(context, R.layout.sky_edittext_style_common, null)
                root?.addView(commonView)
            }
            SkyEditStyle.CARD -> {
                val cardView = View.inflate(context, R.layout.sky_edittext_style_card, null)
                root?.addView(cardView)
            }
            SkyEditStyle.CAPSULE -> {
                val capsuleView = View.inflate(context, R.layout.sky_edittext_style_capsule, null)
                root?.addView(capsuleView)
            }
        }

        initView()
    }

    /**
     * Does nothing if the layout has no eye button. In cipher style it shows the button with the
     * open or closed eye and sets the transformation; otherwise it hides the button and leaves the
     * transformation as it is.
     */
    private fun updateEditCipherState() {
        btnEyeSwitch?.let { cipher ->
            if (editConfig!!.isCipherStyle == true) {
                cipher.visibility = VISIBLE
                cipher.setBackgroundResource(if (isPlainText) R.drawable.sky_base_icon_eye_on else R.drawable.sky_base_icon_eye_off)
                etContent?.transformationMethod = if (isPlainText) {
                    HideReturnsTransformationMethod.getInstance() // 显示密码
                } else {
                    PasswordTransformationMethod.getInstance() // 隐藏密码
                }
            } else {
                cipher.visibility = GONE
            }
        }
    }

    /**
     * Applies optional settings; a null field means not configured and leaves the layout's
     * default.
     */
    private fun updateViewState() {
        val config = editConfig!!

        config.autoSelectAll?.let { autoSelect ->
            etContent?.setSelectAllOnFocus(autoSelect)
        }

        config.showLeftIcon?.let { isVisible ->
            setLeftIconVisibility(isVisible)
        }

        config.leftIcon?.let { resourceId ->
            setLeftIcon(resourceId)
        }

        // In cipher style the right button belongs to the password toggle, so rightIcon and
        // showRightIcon are ignored.
        if (config.isCipherStyle != true) {
            config.showRightIcon?.let { isVisible ->
                setRightIconVisibility(isVisible)
            }

            config.rightIcon?.let { resourceId ->
                setRightIcon(resourceId)
            }
        }

        // Negative values, such as the -1 that initAttrs stores when the attribute is absent, are
        // skipped; 0, 4 or 8 are set directly as View visibility.
        config.leftUnderlineTipVisibility?.let { visibility ->
            if (visibility >= 0)
                setLeftUnderlineTipVisibility(visibility)
        }

        config.rightUnderlineTipVisibility?.let { visibility ->
            if (visibility >= 0)
                setRightUnderlineTipVisibility(visibility)
        }
    }


    /********************************************************
     * component 对外开放的一些方法
     *******************************************************/
    fun getEditText() = etContent

    fun getText() = etContent?.text

    fun getHint() = etContent?.hint

    fun setTextColor(@ColorInt color: Int) {
        etContent?.setTextColor(color)
    }

    /**
     * The single-argument form takes the size in sp.
     */
    fun setTextSize(size: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextSize(unit: Int, size: Float) {
        etContent?.setTextSize(unit, size)
    }


    /**
     * 显示清除按钮
     */
    fun showResetButton(visible: Boolean) {
        // Only stores the flag; the button changes on the next text or focus change, when
        // setClearButtonVisibility reads it.
        editConfig!!.showResetButton = visible
    }

    fun setHintTextColor(@ColorInt color: Int) {
        etContent?.setHintTextColor(color)
    }

    fun setHintTextColor(colors: ColorStateList) {
        etContent?.setHintTextColor(colors)
    }

    fun setHint(@StringRes resId: Int) {
        etContent?.setHint(resId)
    }

    fun setSelection(index: Int) {
        etContent?.setSelection(index)
    }

    fun setSelection(start: Int, stop: Int) {
        etContent?.setSelection(start, stop)
    }

    fun selectAll() {
        etContent?.selectAll()
    }

    fun setText(text: CharSequence?) {
        setText(text, TextView.BufferType.EDITABLE)
    }

    fun setText(text: CharSequence?, type: TextView.BufferType?) {
        etContent?.setText(text, type)
    }

    fun setTextColor(colors: ColorStateList?) {
        etContent?.setTextColor(colors)
    }

    fun setInputType(type: Int) {
        etContent?.inputType = type
    }

    fun setMaxLines(maxLines: Int) {
        etContent?.maxLines = maxLines
    }

    fun setMinLines(minLines: Int) {
        etContent?.minLines = minLines
    }

    fun setLines(lines: Int) {
        etContent?.setLines(lines)
    }

    /**
     * 设置是否是密文输入框
     * true → 密文输入框，并默认以密文显示
     */
    fun setCipherStyle(cipherStyle: Boolean) {
        // Only updates state: eye button and masking follow on the next updateEditCipherState, run
        // by initView or by an eye-button click. Passing false leaves isPlainText as it was.
        editConfig!!.isCipherStyle = cipherStyle
        if (cipherStyle) {
            isPlainText = false
        }
    }

    /**
     * 设置左边图标
     * @param resId 图片资源id
     */
    fun setLeftIcon(@DrawableRes resId: Int) {
        ivLeftIcon?.setBackgroundResource(resId)
    }

    /**
     * 设置左边图标
     * @param icon 图片
     */
    fun setLeftIcon(icon: Drawable) {
        ivLeftIcon?.background = icon
    }

    /**
     * 设置左边图标是否显示
     * @param show 是否显示
     */
    fun setLeftIconVisibility(show: Boolean) {
        ivLeftIcon?.let {
            it.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置右边图标，前提是非密文输入框
     * @param resId 图片资源id
     */
    fun setRightIcon(@DrawableRes resId: Int) {
        // In cipher style the eye icon is owned by updateEditCipherState, so requests to change it
        // are ignored.
        if (editConfig!!.isCipherStyle == true)
            return

        btnEyeSwitch?.let {
            it.setBackgroundResource(resId)
        }
    }

    /**
     * 设置右边图标，前提是非密文输入框
     * @param icon 图片
     */
    fun setRightIcon(icon: Drawable) {
        if (editConfig!!.isCipherStyle == true)
            return

        btnEyeSwitch?.background = icon
    }

    /**
     * 设置右边图标是否显示
     * @param show 是否显示
     */
    fun setRightIconVisibility(show: Boolean) {
        // No cipher check here, so this can also hide or show the password toggle.
        btnEyeSwitch?.let {
            it.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * 显示下划线提示的文案和颜色
     * @param tip 提示文案
     * @param tipColorId 提示颜色
     */
    @Deprecated(
        message = "由于合在一起控制文本和颜色，粒度较大，建议用粒度更小的新api控制",
        replaceWith = ReplaceWith("[setLeftUnderlineTip]")
    )
    fun showUnderlineTip(tip: String, @ColorRes tipColorId: Int? = -1) {
        tvTip?.let {
            it.visibility = View.VISIBLE
            // 更新文案
            it.text = tip
            // 更新文案颜色
            if (tipColorId != null && tipColorId > 0) {
                // Color is applied only for ids above 0, so the default -1 and null keep the
                // current color.
                it.setTextColor(it.resources.getColor(tipColorId))
            }
        }
    }

    /**
     * Returns the live tip views; after setSkyEditConfig rebuilds the layout these are different
     * objects, so earlier references go stale.
     */
    val leftUnderlineTip: TextView?
        get() = tvTip

    val rightUnderlineTip: TextView?
        get() = tvRightTip

    fun setLeftUnderlineTip(tip: CharSequence?) {
        tvTip?.text = tip
    }

    fun setLeftUnderlineTipColor(@ColorRes colorResId: Int?) {
        tvTip?.let {
            it.setTextColor(resources.getColor(colorResId ?: 0))
        }
    }

    fun setRightUnderlineTip(tip: CharSequence?) {
        tvRightTip?.text = tip
    }

    fun setRightUnderlineTipColor(@ColorRes colorResId: Int?) {
        tvRightTip?.let {
            it.setTextColor(resources.getColor(colorResId ?: 0))
        }
    }

    fun setLeftUnderlineTipVisibility(show: Boolean) {
        tvTip?.let {
            it.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Takes 0, 4 or 8 as View visibility; the annotation is checked by lint only, not at runtime.
     */
    fun setLeftUnderlineTipVisibility(@SkyEditVisibility flag: Int) {
        tvTip?.visibility = flag
    }

    fun setRightUnderlineTipVisibility(show: Boolean) {
        tvRightTip?.let {
            it.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun setRightUnderlineTipVisibility(@SkyEditVisibility flag: Int) {
        tvRightTip?.visibility = flag
    }

    /**
     * INVISIBLE rather than GONE, so the tip keeps its space and the layout does not shift.
     */
    fun hindUnderlineTip() {
        tvTip?.let {
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * @param visibility 这里不要传View.gone，因为需要保持位置不变！
     */
    fun hindUnderlineTip(visibility: Int) {
        tvTip?.let {
            // VISIBLE is mapped to INVISIBLE so the call still hides; other values pass through,
            // e.g. 8 would make the tip GONE.
            it.visibility = if (visibility == View.VISIBLE) View.INVISIBLE else visibility
        }
    }

    /**
     * 初始化样式，建议使用 [setSkyEditConfig]
     * @param hint 提示文案
     * @param cipherStyle 是否是密文输入框(用来隐藏明文或显示密文)
     * @param showResetButton 是否显示清除按钮
     * @param underlineColor 底部横线颜色
     */
    @Deprecated(
        message = "please use setSkyEditConfig(config: SkyEditConfig)",
        replaceWith = ReplaceWith("[setSkyEditConfig]")
    )
    fun initStyle(
        hint: String,
        cipherStyle: Boolean,
        showResetButton: Boolean,
        @ColorInt underlineColor: Int? = defaultUnderLineColor
    ) {
        // A fresh config with only these four fields set, applied like any other config, which
        // rebuilds the layout.
        val config = SkyEditConfig()
        config.hintStr = hint
        config.isCipherStyle = cipherStyle
        config.showResetButton = showResetButton
        config.underlineColor = underlineColor

        setSkyEditConfig(config)
    }

    /**
     * Runs only when autoShowKeyboard is true and the auto show has not happened yet.
     */
    private fun autoShowKeyboard() {
        val canAutoShow = editConfig!!.autoShowKeyboard ?: false
        if (!canAutoShow)
            return

        if (hasShowKeyboard)
            return

        etContent?.let { editText ->
            editText.postDelayed({
                editText.setSelection(editText.text.length)
                editText.requestFocus()
                editText.showKeyboard()
                hasShowKeyboard = true
            }, 0)
        }
    }

    /**
     * Returns 0 when no EditText is bound; otherwise the character count, e.g. "abc" gives 3.
     */
    fun length(): Int {
        val textContent = getText() ?: return 0
        return textContent.length
    }

    /**
     * Merges config into the existing editConfig, syncs the state kept outside it (style,
     * isPlainText) and rebuilds the views. setCipherStyle and showResetButton must run before
     * setupView, since initView reads what they set.
     */
    fun setSkyEditConfig(config: SkyEditConfig) {
        checkEditConfig()
        editConfig!!.apply {
            copyData(config)

            // A null editStyle keeps the current style.
            editStyle?.let { this@SkyEditText.style = it }

            isCipherStyle?.let { setCipherStyle(it) }

            showResetButton?.let { showResetButton(it) }

            setupView()
        }
    }

    fun setUnderlineColor(@ColorInt color: Int?) {
        val config = editConfig!!
        config.underlineColor = color
        // Null becomes color 0, which is fully transparent.
        underline?.setBackgroundColor(color ?: 0)
    }

    fun setUnderlineColorRes(@ColorRes colorResId: Int?) {
        val config = editConfig!!
        config.underlineColorRes = colorResId
        underline?.setBackgroundColor(resources.getColor(colorResId ?: 0))
    }

    /**
     * Callbacks are plain fields, not part of editConfig, so they survive layout rebuilds.
     */
    fun setInputCallback(callback: InputCallback?) {
        inputCallback = callback
    }

    fun setEditIconCallback(callback: EditIconCallback?) {
        editIconCallback = callback
    }

    fun setUnderlineTipCallback(callback: UnderlineTipCallback?) {
        underlineTipCallback = callback
    }

    /**
     * Restricts the Int visibility overloads to the three constants below.
     */
    @IntDef(VISIBLE, INVISIBLE, GONE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SkyEditVisibility

    /**
     * Triggered on every gain of window focus; autoShowKeyboard itself filters out repeats.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            autoShowKeyboard()
        }
    }

    companion object {
        /**
         * Same values as View.VISIBLE, View.INVISIBLE and View.GONE, so the Int overloads can pass
         * them straight to View visibility.
         */
        const val VISIBLE = 0
        const val INVISIBLE = 4
        const val GONE = 8
    }
}
