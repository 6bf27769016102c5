/*
 * A FrameLayout search bar that inflates an input box with a left icon, a clear button and a
 * right-side text view, applies styled attributes, and connects text, focus, editor-action and
 * click events to its public callback properties. The right view follows currentState. In
 * STATE_COLLAPSED the right view is visible and the box has a right margin equal to the right
 * view's measured width. In STATE_EXPANDED the right view is gone and the margin is zero. By
 * default focus drives this switch, but only after the first layout has measured that width. Each
 * switch runs a margin animator and an alpha animator, and each one cancels its own previous run
 * first.
 */
package com.solmevia.skydesign.inputbar

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout

/**
 * @describe search input bar that supports collapse and expand the input box
 */
open class SkySearchInputBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    private var leftIconWidth = 0F
    val searchViewContainer: SkyRoundCircleLinearLayout
    val searchViewClearButton: ImageView
    val searchViewLeftIv: ImageView
    val searchViewRightText: TextView
    val searchViewRightView: LinearLayout
    /**
     * Default behaviour: gaining focus shows the right text and losing focus hides it, both
     * animated, only when rightTextEnable was true. Assigning another lambda replaces this
     * behaviour, and null turns it off.
     */
    var onFocusChange: ((isFocus: Boolean) -> Unit)? = { isFocus ->
        if (rightTextShowEnable) {
            showRightText(isFocus, true)
        }
    }
    // forwards focus changes to onFocusChange only after the first layout
    private var _onFocusChange: (Boolean) -> Unit = { isFocus ->
        if (hasFirstLayout) {
            onFocusChange?.invoke(isFocus)
        }
    }
    /**
     * Fades searchViewRightView; the reference is kept so the next transition can cancel it.
     */
    private var alphaAnimator: ValueAnimator? = null
    /**
     * Despite its name, this animates the input box's right margin, not the text.
     */
    private var rightTextAnimator: ValueAnimator? = null
    /**
     * Stays 0 until the right view first lays out with a positive width, so a non-animated show
     * before then sets a margin of 0.
     */
    private var cancelButtonWidth = 0F
    /**
     * Set once by the right view's layout listener and read by _onFocusChange.
     */
    private var hasFirstLayout = false
    private var rightTextShowEnable: Boolean = true
    /**
     * Public and mutable; initByAttrs overwrites this default, for example rightTextEnable=true
     * gives STATE_COLLAPSED. showRightText's early returns trust this value, so changing it from
     * outside changes which calls are ignored.
     */
    var currentState = STATE_EXPANDED
    /**
     * Assigned first in init; hideKeyboard and the default clear handler depend on it.
     */
    private lateinit var searchViewEditText: EditText

    companion object {
        private const val STATE_EXPANDED = 0
        private const val STATE_COLLAPSED = 1
        private const val ANIMATION_DURATION = 300L
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchViewEditText.windowToken, 0)
    }

    var doOnSearchTextChange: ((text: String) -> Unit)? = null
    var doOnSubmitSearch: ((text: String) -> Unit)? = null
    /**
     * Clearing the text also fires the TextWatcher, which hides the clear button and reports "" to
     * doOnSearchTextChange. A replacement that does not clear the text skips both.
     */
    var doOnClickClearBtn: () -> Unit = {
        searchViewEditText.text?.clear()
    }
    var doOnClickRightText: (() -> Unit)? = null

    init {
        // Passing this as the root attaches the inflated children directly, so every findViewById
        // below resolves against them.
        LayoutInflater.from(context).inflate(R.layout.sky_search_inputbar_layout, this)
        searchViewEditText = findViewById(R.id.sky_search_inputbar_edit_text)
        searchViewLeftIv = findViewById(R.id.sky_search_inputbar_left_iv)
        // mutate() keeps the tint off other drawables that share the same constant state. An
        // inputBoxLeftIcon attribute later replaces this drawable, and the replacement gets no
        // tint.
        searchViewLeftIv.drawable.mutate()
            .setTint(ContextCompat.getColor(context, R.color.sky_text_color_dn_tertiary))
        searchViewContainer = findViewById(R.id.sky_search_inputbar_box)
        searchViewClearButton = findViewById(R.id.sky_search_inputbar_clear_button)
        searchViewRightText = findViewById(R.id.sky_search_inputbar_right_text)
        searchViewRightView = findViewById(R.id.sky_search_inputbar_right_view)

        // Runs once, at the first global layout where the right view has a positive width. It
        // records that width as the margin target and applies the initial state. If the right view
        // never gets a width, focus changes are never forwarded.
        searchViewRightView.viewTreeObserver.addOnGlobalLayoutListener(object :
            OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (searchViewRightView.width > 0) {
                    searchViewRightView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    hasFirstLayout = true
                    cancelButtonWidth = searchViewRightView.width.toFloat()
                    initShowRightText()
                }
            }
        })
        // Sets the corner radius to half the measured height, so a 36px-high box gets 18px and
        // becomes a pill shape.
        searchViewContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (searchViewContainer.height > 0) {
                    searchViewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    searchViewContainer.setRadius(searchViewContainer.height / 2f)
                }
            }

        })
        leftIconWidth =
            context.resources.getDimension(R.dimen.sky_search_inputbar_left_icon_width)
        initByAttrs(attrs, defStyleAttr, defStyleRes)
        setUpViews()
    }

    /**
     * Each attribute is applied only when present, so the inflated layout's values stay otherwise.
     * The TypedArray is recycled only after setupEditText has read it.
     */
    private fun initByAttrs(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.SkySearchInputBar, defStyleAttr, defStyleRes
        ).apply {
            if (hasValue(R.styleable.SkySearchInputBar_inputBoxBg)) {
                val bg = getDrawable(R.styleable.SkySearchInputBar_inputBoxBg)
                searchViewContainer.background = bg
            }
            if (hasValue(R.styleable.SkySearchInputBar_inputBoxHorizontalPadding)) {
                val padding =
                    getDimensionPixelSize(R.styleable.SkySearchInputBar_inputBoxHorizontalPadding, 0)
                // Vertical padding is forced to 0 whenever this attribute is set.
                searchViewContainer.setPadding(
                    padding,
                    0,
                    padding,
                    0
                )
            }
            if (hasValue(R.styleable.SkySearchInputBar_inputBoxHeight)) {
                val height =
                    getDimensionPixelSize(
                        R.styleable.SkySearchInputBar_inputBoxHeight,
                        context.resources.getDimensionPixelSize(R.dimen.sky_search_inputbar_box_height)
                    )
                searchViewContainer.layoutParams.apply {
                    this.height = height
                }
            }
            if (hasValue(R.styleable.SkySearchInputBar_inputBoxLeftIcon)) {
                val icon = getDrawable(R.styleable.SkySearchInputBar_inputBoxLeftIcon)
                searchViewLeftIv.setImageDrawable(icon)
            }
            if (hasValue(R.styleable.SkySearchInputBar_inputBoxClearIcon)) {
                val icon = getDrawable(R.styleable.SkySearchInputBar_inputBoxClearIcon)
                searchViewClearButton.setImageDrawable(icon)
            }
            setupEditText(this)
            rightTextShowEnable = this.getBoolean(R.styleable.SkySearchInputBar_rightTextEnable, true)
            // Only the state is set here; its visibility and margin are applied later in
            // initShowRightText, once the width is known.
            currentState = if (rightTextShowEnable) STATE_COLLAPSED else STATE_EXPANDED
            if (hasValue(R.styleable.SkySearchInputBar_rightText)) {
                val text = getString(R.styleable.SkySearchInputBar_rightText)
                searchViewRightText.text = text
            }
            // Unlike the other attributes, the text color is always applied, falling back to a
            // color resource.
            this.getColor(
                R.styleable.SkySearchInputBar_rightTextColor,
                context.resources.getColor(R.color.sky_common_color_dn_finish)
            ).apply {
                searchViewRightText.setTextColor(this)
            }
            recycle()
        }
    }

    /**
     * Applies currentState without animation, using the width just measured.
     */
    private fun initShowRightText() {
        if (currentState == STATE_COLLAPSED) {
            searchViewRightView.visibility = VISIBLE
            setInputBarBoxMargin(cancelButtonWidth.toInt())
        } else {
            searchViewRightView.visibility = GONE
            setInputBarBoxMargin(0)
        }
    }

    /**
     * Only the right margin changes. Reassigning layoutParams makes the new margin take effect on
     * the next layout. The cast expects FrameLayout params on the container.
     */
    private fun setInputBarBoxMargin(margin: Int) {
        val layoutParams = (searchViewContainer.layoutParams as LayoutParams)
        layoutParams.setMargins(0, 0, margin, 0)
        searchViewContainer.layoutParams = layoutParams
    }

    private fun setUpViews() {
        searchViewClearButton.setOnClickListener(this)
        searchViewRightText.setOnClickListener(this)
        // listener for search action
        // A soft-keyboard action comes with no key event; a hardware Enter submits on its down.
        searchViewEditText.setOnEditorActionListener { _, _, event ->
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                // Returning true consumes the action, so the keyboard's default handling for it
                // does not run.
                doOnSubmitSearch?.invoke(searchViewEditText.text.toString())
                hideKeyboard()
                return@setOnEditorActionListener true
            }
            // Other key events, such as the hardware key's ACTION_UP, are passed on unhandled.
            return@setOnEditorActionListener false
        }
        searchViewEditText.setOnFocusChangeListener { _, isFocus ->
            _onFocusChange(isFocus)
        }
        searchViewEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Runs for programmatic text changes too, so setting text from code also shows the
                // clear button.
                searchViewClearButton.visibility = if (editable.isNotEmpty()) VISIBLE else GONE
                doOnSearchTextChange?.invoke(editable.toString())
            }
        })

    }


    /**
     * The size comes back already in pixels from getDimensionPixelSize, which is why it is applied
     * with COMPLEX_UNIT_PX rather than sp.
     */
    private fun setupEditText(attributes: TypedArray) {
        if (attributes.hasValue(R.styleable.SkySearchInputBar_android_textColor)) {
            val color = attributes.getColor(
                R.styleable.SkySearchInputBar_android_textColor, context.resources.getColor(
                    R.color.sky_text_color_dn_primary
                )
            )
            searchViewEditText.setTextColor(color)
        }
        if (attributes.hasValue(R.styleable.SkySearchInputBar_android_textSize)) {
            val size = attributes.getDimensionPixelSize(
                R.styleable.SkySearchInputBar_android_textSize, context.resources.getDimensionPixelSize(
                    R.dimen.sky_search_inputbar_input_text_size
                )
            )
            searchViewEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
        if (attributes.hasValue(R.styleable.SkySearchInputBar_android_hint)) {
            val hint = attributes.getString(R.styleable.SkySearchInputBar_android_hint)
            searchViewEditText.hint = hint
        }
    }

    /**
     * Exposes the inner EditText to callers.
     */
    val searchEt
    get() = searchViewEditText

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sky_search_inputbar_clear_button -> {
                doOnClickClearBtn.invoke()
            }
            R.id.sky_search_inputbar_right_text -> {
                // clearFocus triggers the focus listener, so with the default onFocusChange the
                // right text animates away before doOnClickRightText runs.
                hideKeyboard()
                searchViewEditText.clearFocus()
                doOnClickRightText?.invoke()
            }
        }
    }

    /**
     * Gaining focus, with the default onFocusChange, animates the right text into view.
     */
    fun requestInputFocus() {
        searchViewEditText.requestFocus()
    }

    /**
     * Requests matching the current state return early, so repeated calls do nothing. currentState
     * is updated before any animation starts. For example, when collapsed, showRightText(false)
     * switches to expanded and animates the margin from cancelButtonWidth to 0.
     */
    fun showRightText(
        isShow: Boolean,
        hasAnimator: Boolean = true
    ) {
        if (currentState == STATE_COLLAPSED && isShow) {
            return
        }
        if (currentState == STATE_EXPANDED && !isShow) {
            return
        }
        currentState = if (isShow) STATE_COLLAPSED else STATE_EXPANDED
        if (hasAnimator) {
            if (isShow) {
                startShowRightText()
            } else {
                startHideRightText()
            }
        } else {
            searchViewRightView.visibility = if (isShow) VISIBLE else GONE
            setInputBarBoxMargin(if (isShow) cancelButtonWidth.toInt() else 0)
        }
    }

    /**
     * The fade-out takes 70 ms with no delay, while the margin shrinks over the full 300 ms.
     */
    private fun startHideRightText() {
        startBoxAnimator(cancelButtonWidth, 0f)
        startAlphaAnimator(1f, 0f, 70, 0)
    }

    /**
     * The fade-in waits 100 ms and lasts 200 ms, so it ends at 300 ms together with the margin
     * animation.
     */
    private fun startShowRightText() {
        startBoxAnimator(0f, cancelButtonWidth)
        startAlphaAnimator(0f, 1f, 200, 100)
    }

    private fun startBoxAnimator(start: Float, end: Float) {
        // Cancels any running margin animation so two update listeners never write the margin at
        // once.
        if (rightTextAnimator != null) {
            rightTextAnimator!!.cancel()
        }
        rightTextAnimator = ValueAnimator.ofFloat(start, end)
        if (rightTextAnimator == null) {
            return
        }
        // Cubic Bézier easing with control points (0.47, 0.63) and (0.13, 1).
        rightTextAnimator!!.interpolator = PathInterpolator(0.47F, 0.63F, 0.13F, 1F)
        rightTextAnimator!!.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Each frame's float is truncated to whole pixels, so 120.7 becomes a 120px
                // margin.
                setInputBarBoxMargin((animation.animatedValue as Float).toInt())
            }
        })
        rightTextAnimator!!.duration = ANIMATION_DURATION
        rightTextAnimator!!.start()
    }

    private fun startAlphaAnimator(start: Float, end: Float, duration: Long, delay: Long) {
        if (alphaAnimator != null) {
            alphaAnimator!!.cancel()
        }
        // ObjectAnimator drives the view's alpha property by its name "alpha".
        alphaAnimator = ObjectAnimator.ofFloat(searchViewRightView, "alpha", start, end)
        if (alphaAnimator == null) {
            return
        }
        with(alphaAnimator!!) {
            this.interpolator = LinearInterpolator()
            this.duration = duration
            this.startDelay = delay
            this.addListener(object : AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // The view must be visible before a fade-in can be seen, and alpha is reset to
                    // the start value so it fades from there.
                    searchViewRightView.visibility = VISIBLE
                    searchViewRightView.alpha = start
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Only a fade-out, whose end value is 0, removes the view from layout at the
                    // end; a fade-in leaves it visible.
                    if (end == 0f) {
                        searchViewRightView.setVisibility(GONE)
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            this.start()
        }
    }
}
