/*
 * Draws and drives a Switch whose thumb slides along a track, with optional on and off text, and
 * which can hold a loading state between a user's toggle and its confirmation. Measurement sizes
 * the thumb and track from attributes, padding and text. setup then turns those sizes into the
 * thumb, track and text rectangles that onDraw paints each frame. Drags write thumbProgress
 * directly, and a release either taps or settles by the side of the midpoint; both paths end in
 * setChecked, which animates the thumb. On a loading switch, a user change enters CHECKING or
 * UNCHECKING when that animation ends, until loadingComplete, loadingFail or the timeout settles
 * it.
 */
package com.solmevia.skydesign.button

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.CombinedVibration
import android.os.Parcel
import android.os.Parcelable
import android.os.VibrationEffect
import android.os.VibratorManager
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.ViewConfiguration
import android.view.animation.PathInterpolator
import android.widget.CompoundButton
import android.widget.Switch

import androidx.core.content.ContextCompat

import com.solmevia.skydesign.R

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

/**
 * Keeps two progress values. thumbProgress places the thumb, with 0 at the left and 1 at the
 * right, and it can briefly pass that range while the overshooting animation runs. colorProgress
 * blends the two track drawables. The geometry fields are only valid once setup has set ready;
 * every setter that changes a size clears ready and requests layout.
 */
open class SkyLoadingSwitch : Switch {
    /* 轨道颜色变化动画 */
    /**
     * 颜色进度
     */
    private var colorProgress = 0f

    /**
     * 按钮边距
     */
    private val thumbMargin = RectF()

    /**
     * 播放时长
     */
    private var progressAnimationDuration = DEFAULT_PROGRESS_ANIMATION_DURATION

    /**
     * 是否已完成绘制位置计算
     */
    private var ready = false

    /* 绘制Related */
    /**
     * 轨道可用位移区域
     */
    private val safeRectF = RectF()

    /**
     * 打开文字Layout
     */
    private var onLayout: Layout? = null

    /**
     * 关闭文字Layout
     */
    private var offLayout: Layout? = null

    /**
     * 绘制位置（按钮）
     */
    private val thumbRectF = RectF()

    /**
     * 绘制位置（轨道）
     */
    private val trackRectF = RectF()

    /**
     * 打开文字Layout 绘制位置
     */
    private val textOnRectF = RectF()

    /**
     * 关闭文字Layout 绘制位置
     */
    private val textOffRectF = RectF()

    /**
     * 计算用绘制位置（按钮）
     */
    private var presentThumbRectF = RectF()

    /* 状态相关： */
    /**
     * 取消按下状态的任务
     */
    private var unsetPressedState: UnsetPressedState? = null

    /**
     * 屏幕点击区域判断变量
     */
    private var touchSlop = 0

    /**
     * 屏幕点击时长判断变量
     */
    private var clickTimeout = 0

    /**
     * 是否已拦截父控件的触摸事件
     */
    private var touchCaught = false

    /**
     * 按下位置（X标记）
     */
    private var startX = 0f

    /**
     * 按下位置（Y标记）
     */
    private var startY = 0f

    /**
     * 按钮移动位置（X标记）
     */
    private var lastX = 0f

    /**
     * 当前状态是否在恢复中
     */
    private var restoring = false

    /**
     * 外部设置的选中状态监听器
     */
    private var childOnCheckedChangeListener: OnCheckedChangeListener? = null

    /**
     * 按钮位移进度
     */
    private var thumbProgress = 0f

    /**
     * 配置：轨道Drawable
     */
    private var trackDrawable: Drawable? = null

    /**
     * 配置：按钮高
     */
    private var thumbHeight = 0

    /**
     * 配置：按钮宽
     */
    private var thumbWidth = 0

    /**
     * 轨道宽
     */
    private var trackWidth = 0

    /**
     * 轨道高
     */
    private var trackHeight = 0

    /**
     * 配置：切换状态触感开关
     */
    private var vibration = true

    /**
     * 配置：轨道长度与按钮宽度之比
     */
    private var thumbRangeRatio = 0f

    /**
     * 配置： Loading状态下失败超时时长
     */
    private var loadingTimeOut = DEFAULT_LOADING_TIME_OUT

    /**
     * 配置：是否使用Loading状态分支
     */
    private var isLoadingSwitch = true
    /**
     * Added to the measured text width when deciding how much track must lie beside the thumb, so
     * the text can be given more room than its own glyphs need.
     */
    private var textExtra /* 文字额外宽度 */ = 0
    private var textAdjust: Int = 0
    /**
     * The wider of the on and off text layouts, set in onMeasure. It is 0 when neither layout
     * exists, and then text adds no width.
     */
    private var textWidth /* 文字宽度 */ = 0f
    /**
     * The taller of the two text layouts, set in onMeasure. When it is 0, measureHeight never
     * grows the track for text.
     */
    private var textHeight /* 文字高度 */ = 0f

    /**
     * 按钮显示开关文字
     */
    private var showText = false

    /**
     * 靠左侧文字
     */
    private var textOn: CharSequence? = null

    /**
     * 靠右侧文字
     */
    private var textOff: CharSequence? = null

    /**
     * 文字显示颜色
     */
    private var onTextColor = 0
    /**
     * Like onTextColor, this is refreshed from textColors in drawableStateChanged. drawText uses
     * onTextColor past the midpoint and this color at or below it.
     */
    private var offTextColor = 0

    /**
     * 是否渐变切换轨道背景
     */
    private var fadeBack = false

    /**
     * 是否需要显示Loading
     */
    private var needShowLoading = false

    /**
     * 文字与按钮间距
     */
    private var textThumbInset = 0

    /* 资源相关 */
    /**
     * 配置：按钮Drawable
     */
    private var normalThumbDrawable: Drawable? = null

    /**
     * 另一状态的轨道Drawable
     */
    private var nextTrackDrawable: Drawable? = null

    /**
     * 当前状态的轨道Drawable
     */
    private var currentTrackDrawable: Drawable? = null

    /**
     * 配置：当前按钮样式
     */
    private var currentThumbDrawable: Drawable? = null

    /**
     * Fetched lazily by initVibrator on the first haptic. It stays null when the service is not a
     * VibratorManager, and then startVibrator returns without vibrating.
     */
    private var vibratorManager: VibratorManager? = null
    /**
     * The animated child of loadingThumbSelector for the current drawable state, mutated and
     * re-picked in drawableStateChanged. It is drawn as the thumb only while checkState is
     * CHECKING or UNCHECKING.
     */
    private var loadingThumbDrawable: AnimatedVectorDrawable? = null

    /**
     * 动画：Loading刷新
     */
    private var loadingInvalidateAnimator: ValueAnimator? = null

    /**
     * 资源：Loading动画
     */
    private var loadingThumbSelector: Drawable? = null

    /**
     * 动画：按钮拖动
     */
    private var thumbProgressAnimator: ValueAnimator? = null

    /**
     * 动画：切换轨道颜色
     */
    private var colorAnimator: ValueAnimator? = null

    /**
     * 状态监听器
     */
    private var onCheckStateChangeListener: OnCheckStateChangeListener? = null


    /**
     * 开关按钮状态
     */
    enum class CheckState {
        /**
         * setState stops the loading thumb, the redraw animator and the timeout on entry to this
         * state.
         */
        STATE_UNCHECKED,     // 关闭状态
        /**
         * Entering it also tears loading down; loadingComplete and loadingFail reach the settled
         * states through setState.
         */
        STATE_CHECKED,       // 打开状态（默认）
        /**
         * Set only by the thumb animator's end listener, when the switch has just turned off.
         * setState then starts the loading thumb and timeout, and setChecked ignores calls until
         * the state is left.
         */
        STATE_UNCHECKING,    // 关闭Loading状态
        /**
         * Set only by the same end listener when the switch has just turned on. It shares its
         * loading behaviour with STATE_UNCHECKING.
         */
        STATE_CHECKING,      // 打开Loading状态
    }

    /**
     * 按钮监听事件
     */
    interface OnCheckStateChangeListener {
        /**
         * Called from setState on each assignment, without comparing to the previous state, with
         * this view as buttonView.
         */
        fun onCheckStateChanged(buttonView: CompoundButton?, state: CheckState)
    }

    /* 线程 */
    private val loadingRunnable: Runnable = Runnable { runLoadingAnimation(this@SkyLoadingSwitch) }
    /**
     * Both runnables go through companion helpers. loadingRunnable starts the loading drawable and
     * the redraw animator. This one calls loadingFail, which is posted by startLoading after
     * loadingTimeOut and removed by stopLoading.
     */
    private val loadingTimeOutRunnable: Runnable = Runnable { onLoadingTimedOut(this@SkyLoadingSwitch) }

    /**
     * 获取状态
     *
     * @return 按钮状态
     */
    var checkState = if (isChecked) CheckState.STATE_CHECKED else CheckState.STATE_UNCHECKED
        /**
         * Only setState writes it. isLoading reads it to gate setChecked, drags and the loading
         * loop. The initial value follows isChecked at the time the property initializer runs.
         */
        private set

    /**
     * One constructor covers all four View signatures through default arguments; init runs once
     * the Switch superclass constructor has returned.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // stopLoading in onDetachedFromWindow leaves checkState alone. A switch detached
        // mid-loading therefore restarts its loading animation and a fresh timeout when it is
        // attached again.
        if (isLoading) {
            startLoading()
        }
    }

    public final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loading thumb, the redraw animator and both posted runnables, so none of them
        // runs against a detached view.
        stopLoading()
    }

    /**
     * Settles checkState to match isChecked, which also stops any loading, then fades the track
     * color to the same side. It is used when loading completes and by switches with loading
     * disabled. While restoring, the color jumps instead of animating.
     */
    private fun animateToState() {
        if (isChecked()) {
            setState(CheckState.STATE_CHECKED)
        } else {
            setState(CheckState.STATE_UNCHECKED)
        }
        animateToStateColor(isChecked(), restoring)
    }

    /**
     * Moves thumbProgress to 0 or 1. The animation starts from the current value, so a release
     * mid-drag continues from where the finger left the thumb. Before layout, when detached, or
     * when forced, the value is set directly without an invalidate.
     */
    private fun animateToStateProgress(checked: Boolean, force: Boolean) {
        if (!isAttachedToWindow
            || !isLaidOut || force
        ) {
            // no animation, directly set the state
            thumbProgress = if (checked) 1f else 0f
            return
        }
        val thumbProgressAnimator = thumbProgressAnimator
        if (thumbProgressAnimator == null) {
            // no animator, directly set the state
            thumbProgress = if (checked) 1f else 0f
            return
        }
        // Cancelling first matters: the end listener skips its loading step for a cancelled run,
        // so an interrupted animation never enters a loading state.
        if (thumbProgressAnimator.isRunning) {
            thumbProgressAnimator.cancel()
        }
        if (checked) {
            // Example: released at 0.7 after a drag, the animation runs from 0.7 to 1 over the
            // configured duration, overshooting slightly past 1 on the way.
            thumbProgressAnimator.setFloatValues(thumbProgress, 1f)
        } else {
            thumbProgressAnimator.setFloatValues(thumbProgress, 0f)
        }
        thumbProgressAnimator.start()
    }

    /**
     * Follows the same pattern as animateToStateProgress, but for colorProgress. Only the animated
     * path redraws, through the color update listener; the direct assignments here do not
     * invalidate.
     */
    private fun animateToStateColor(isChecked: Boolean, force: Boolean) {
        if (!isAttachedToWindow
            || !isLaidOut || force
        ) {
            // no animation, directly set the state
            colorProgress = if (isChecked) 1f else 0f
            return
        }
        val colorAnimator = colorAnimator
        if (colorAnimator == null) {
            // no animator, directly set the state
            colorProgress = if (isChecked) 1f else 0f
            return
        }
        if (colorAnimator.isRunning) {
            // cancel the previous animator
            colorAnimator.cancel()
        }
        if (isChecked) {
            colorAnimator.setFloatValues(colorProgress, 1f)
        } else {
            colorAnimator.setFloatValues(colorProgress, 0f)
        }
        colorAnimator.start()
    }

    /**
     * Called once a drag is judged horizontal. It stops the parent, such as a scrolling container,
     * from intercepting later move events. touchCaught is cleared on up or cancel.
     */
    private fun catchView() {
        parent?.requestDisallowInterceptTouchEvent(true)
        touchCaught = true
    }

    /**
     * Fades the text on the thumb's side: fully visible at the ends and hidden in the middle half.
     * Example: progress 0.9 picks the on text with alpha 4×0.9−3 = 0.6, so an opaque color draws
     * at 153. Progress 0.1 picks the off text with 1−0.4 = 0.6. Any progress from 0.25 up to just
     * below 0.75 draws at 0. At exactly 0.5 the off text is chosen.
     */
    private fun drawText(canvas: Canvas) {
        var textLayout = if (progress > MIDDLE_PROGRESS) onLayout else offLayout
        val textRectF = if (progress > MIDDLE_PROGRESS) textOnRectF else textOffRectF
        if (textLayout != null) {
            var alpha = 0f
            if (progress >= RIGHT_PROGRESS_THRESHOLD) {
                alpha = 4 * progress - 3
            } else if (progress < LEFT_PROGRESS_THRESHOLD) {
                alpha = 1 - (progress * 4)
            }
            val layoutAlpha = (255 * alpha).toInt()
            val textColor = if (progress > MIDDLE_PROGRESS) onTextColor else offTextColor
            // Scales the color's own alpha rather than replacing it. For example, a color alpha of
            // 128 with layoutAlpha 153 gives 128×153/255 = 76.
            val textAlpha = Color.alpha(textColor) * layoutAlpha / 255
            textLayout.paint.setARGB(
                textAlpha,
                Color.red(textColor),
                Color.green(textColor),
                Color.blue(textColor)
            )
            // A layout draws at its own origin, so the canvas is moved to the rectangle computed
            // in setup and restored afterwards.
            canvas.save()
            canvas.translate(textRectF.left, textRectF.top)
            textLayout.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * The base thumb rectangle sits at the left rest point and is shifted right by thumbProgress
     * times the travel width, reusing presentThumbRectF each frame. Example: with 56 px of travel,
     * progress 0.5 shifts it 28 px. Overshoot past 1 during the animation briefly draws it beyond
     * the right rest point.
     */
    private fun drawThumb(canvas: Canvas) {
        presentThumbRectF.set(thumbRectF)
        presentThumbRectF.offset(thumbProgress * safeRectF.width(), 0f)
        if (currentThumbDrawable != null) {
            currentThumbDrawable!!.setBounds(
                presentThumbRectF.left.toInt(),
                presentThumbRectF.top.toInt(),
                presentThumbRectF.right.toInt(),
                presentThumbRectF.bottom.toInt()
            )
        }
        if (currentThumbDrawable != null) {
            currentThumbDrawable!!.draw(canvas)
        }
    }

    private fun drawTrack(canvas: Canvas) {
        // The cross-fade needs both state children. Otherwise the whole track drawable is drawn
        // opaque, and its own state selection decides the look.
        if (fadeBack && currentTrackDrawable != null && nextTrackDrawable != null) {
            // Whichever way isChecked points, showOnDrawable ends up as the checked-look child and
            // showOffDrawable as the unchecked one. This holds because currentTrackDrawable
            // follows the real state and nextTrackDrawable the opposite one.
            val showOnDrawable: Drawable? =
                if (isChecked()) currentTrackDrawable else nextTrackDrawable
            val showOffDrawable: Drawable? =
                if (isChecked()) nextTrackDrawable else currentTrackDrawable
            // The two alphas always sum to 255. For example, colorProgress 0.4 gives 102 for the
            // checked look and 153 for the unchecked look, drawn in that order.
            val showOnAlpha = (255 * colorProgress).toInt()
            val showOffAlpha = 255 - showOnAlpha
            if (showOnDrawable != null) {
                showOnDrawable.alpha = showOnAlpha
                showOnDrawable.draw(canvas)
            }
            if (showOffDrawable != null) {
                showOffDrawable.alpha = showOffAlpha
                showOffDrawable.draw(canvas)
            }
        } else {
            if (trackDrawable != null) {
                // Full alpha is set on every draw. The cross-fade branch writes partial alphas
                // into this drawable's children, and fadeBack can be switched at runtime.
                trackDrawable!!.alpha = 255
                trackDrawable!!.draw(canvas)
            }
        }
    }

    private fun getColorStateListCompat(context: Context, colorId: Int): ColorStateList? {
        return ContextCompat.getColorStateList(context, colorId)
    }

    /**
     * Resolves through ContextCompat; the result may be null, and the drawing code checks each
     * drawable before use.
     */
    private fun getDrawableCompat(context: Context, drawableId: Int): Drawable? {
        return ContextCompat.getDrawable(context, drawableId)
    }

    /**
     * 获取进度
     *
     * @return 小滚轮进度
     */
    private val progress: Float
        get() = if (thumbProgress > 1f) {
            // Clamped view of thumbProgress used for text, the midpoint test and drag maths.
            // thumbProgress itself may overshoot while animating; for example, 1.08 reads as 1
            // here.
            1f
        } else if (thumbProgress < 0f) {
            0f
        } else {
            thumbProgress
        }

    /**
     * 获取 是否打开状态
     *
     * @return 小滚轮是否拖动到中线右侧
     */
    private val statusBasedOnPos: Boolean
        get() = progress > MIDDLE_PROGRESS

    /**
     * Clears the pressed state on a later pass of the message queue rather than at once, so the
     * pressed look lasts through the current event. If posting fails, it is cleared immediately.
     * The runnable is created once and reused.
     */
    private fun handlePressEvent() {
        if (isPressed) {
            if (unsetPressedState == null) {
                unsetPressedState = UnsetPressedState()
            }
            if (!post(unsetPressedState)) {
                unsetPressedState?.run()
            }
        }
    }

    /**
     * Handles a drag release. If the thumb ended on the other side of the midpoint (above 0.5
     * means on), the switch flips with a haptic and a click sound and is marked for loading.
     * Otherwise the thumb animates back to its current side. Example: starting off and releasing
     * at 0.62 turns the switch on and animates from 0.62 to 1.
     */
    private fun handleSwipeSwitch() {
        val newStatus = statusBasedOnPos
        if (newStatus != isChecked) {
            if (vibration) {
                startVibrator()
            }
            playSoundEffect(SoundEffectConstants.CLICK)
            // Must be set before isChecked, so that the thumb animation started inside setChecked
            // finds it when the animation ends.
            needShowLoading = true
            // Goes through the overridden setChecked, which animates from the dragged position and
            // notifies listeners.
            isChecked = newStatus
        } else {
            // With no state change, no listener fires and no loading starts; only the thumb
            // returns, for example from 0.3 back to 0.
            animateToStateProgress(newStatus, false)
        }
    }

    /**
     * Reads touch thresholds and all styled attributes. The drawables fall back to library
     * defaults only when attrs were given. The order at the end matters: the animators must exist
     * before the initial checked state is applied.
     */
    private fun init(attrs: AttributeSet?) {
        val configuration = ViewConfiguration.get(context)
        val pressedStateDuration = ViewConfiguration.getPressedStateDuration()
        touchSlop = configuration.scaledTouchSlop
        // A press counts as a tap only if it is released within the tap timeout plus the
        // pressed-state duration.
        clickTimeout = pressedStateDuration + ViewConfiguration.getTapTimeout()
        var typeArray: TypedArray? = null
        if (attrs != null) {
            typeArray = context.obtainStyledAttributes(attrs, R.styleable.SkySwitch)
        }
        if (typeArray != null) {
            showText = typeArray.getBoolean(R.styleable.SkySwitch_skyShowText, false)

            normalThumbDrawable = typeArray.getDrawable(R.styleable.SkySwitch_skyThumbDrawable)

            // 获取View属性（小滚轮和轨道相对位置调整）
            val defaultSize = resources.getDimensionPixelSize(
                R.dimen.sky_switch_thumb_margin
            ).toFloat()
            // skyThumbMargin sets all four sides, and each per-side attribute overrides it. For
            // example, a shared value of 3 px with only the left side set to 5 px gives margins of
            // 5, 3, 3 and 3.
            val margin = typeArray.getDimension(
                R.styleable.SkySwitch_skyThumbMargin,
                defaultSize
            )
            val marginLeft = typeArray.getDimension(
                R.styleable.SkySwitch_skyThumbMarginLeft,
                margin
            )
            val marginRight = typeArray.getDimension(
                R.styleable.SkySwitch_skyThumbMarginRight,
                margin
            )
            val marginTop = typeArray.getDimension(
                R.styleable.SkySwitch_skyThumbMarginTop,
                margin
            )
            val marginBottom = typeArray.getDimension(
                R.styleable.SkySwitch_skyThumbMarginBottom,
                margin
            )
            // The RectF set operator stores the left, top, right and bottom margins in that order.
            thumbMargin[marginLeft, marginTop, marginRight] = marginBottom

            // 获取View属性（滚轮大小调整）
            thumbWidth = typeArray.getDimensionPixelSize(
                R.styleable.SkySwitch_skyThumbWidth,
                resources.getDimensionPixelSize(R.dimen.sky_switch_thumb_width)
            )
            thumbHeight = typeArray.getDimensionPixelSize(
                R.styleable.SkySwitch_skyThumbHeight,
                resources.getDimensionPixelSize(R.dimen.sky_switch_thumb_height)
            )

            // 获取后台Drawable
            trackDrawable = typeArray.getDrawable(R.styleable.SkySwitch_skyBackDrawable)
            // Track length as a multiple of thumb width. With the default 2.0, a 40 px thumb gets
            // an 80 px inner track.
            thumbRangeRatio = typeArray.getFloat(
                R.styleable.SkySwitch_skyThumbRangeRatio,
                DEFAULT_THUMB_RANGE_RATIO
            )
            progressAnimationDuration = typeArray
                .getInteger(
                    R.styleable.SkySwitch_skyAnimationDuration,
                    progressAnimationDuration.toInt()
                )
                .toLong()
            fadeBack = typeArray
                .getBoolean(R.styleable.SkySwitch_skyFadeBack, true)
            textOn = typeArray.getString(R.styleable.SkySwitch_skyTextOn)
            textOff = typeArray.getString(R.styleable.SkySwitch_skyTextOff)
            textThumbInset = typeArray
                .getDimensionPixelSize(R.styleable.SkySwitch_skyTextThumbInset, 0)
            textExtra = typeArray
                .getDimensionPixelSize(R.styleable.SkySwitch_skyTextExtra, 0)
            textAdjust = typeArray
                .getDimensionPixelSize(R.styleable.SkySwitch_skyTextAdjust, 0)

            // support vibration
            vibration = typeArray
                .getBoolean(R.styleable.SkySwitch_skyVibration, true)

            // support loading drawable
            val loadingThumbResID = typeArray.getResourceId(
                R.styleable.SkySwitch_skyLoadingThumb,
                R.drawable.sky_loading_thumb_drawable
            )
            // Loaded whenever attrs exist, using the library's default loading drawable when the
            // attribute is absent. Its current child is extracted in drawableStateChanged.
            loadingThumbSelector = getDrawableCompat(context, loadingThumbResID)

            isLoadingSwitch = typeArray.getBoolean(
                R.styleable.SkySwitch_skyIsLoadingSwitch,
                isLoadingSwitch
            )
            loadingTimeOut = typeArray.getInteger(
                R.styleable.SkySwitch_skyLoadingTimeOut,
                loadingTimeOut.toInt()
            ).toLong()
            // Recycled before the fallback drawables below, which do not need the array.
            typeArray.recycle()

            // 校验是否有Drawable
            if (normalThumbDrawable == null) {
                normalThumbDrawable =
                    getDrawableCompat(context, R.drawable.sky_thumb_drawable)
            }
            // This is the thumb shown outside loading; setChecked and stopLoading put it back.
            currentThumbDrawable = normalThumbDrawable
            if (trackDrawable == null) {
                trackDrawable =
                    getDrawableCompat(context, R.drawable.sky_back_drawable)
            }
        }

        // focusable and clickable
        if (attrs != null) {
            // A second array reads the platform focusable and clickable attributes. Indexes 0 and
            // 1 follow the order of the int array.
            typeArray = context.obtainStyledAttributes(
                attrs, intArrayOf(
                    android.R.attr.focusable, android.R.attr.clickable
                )
            )
        }
        if (typeArray != null) {
            // Both default to true, and clickable defaults to whatever focusable resolved to.
            // onTouchEvent ignores touches unless both are true.
            isFocusable = typeArray.getBoolean(0, true)
            isClickable = typeArray.getBoolean(1, isFocusable)
            typeArray.recycle()
        } else {
            isFocusable = true
            isClickable = true
        }
        // A ratio below 1 would make the track shorter than the thumb. RectF.width() here is the
        // right margin minus the left margin, so the ratio is raised to 1 only when the right
        // margin is at least the left.
        if (thumbMargin.width() >= 0 && thumbRangeRatio < 1) {
            thumbRangeRatio = 1f
        }
        // The animators are created here, so the thumb animation takes the duration read from the
        // attributes above.
        initAnimation()
        if (isChecked) {
            // A switch that starts checked is drawn at the right end with the checked track color,
            // without animation and without going through setState.
            setProgress(1f, false)
            setColorProgress(1f, false)
        }
    }

    /**
     * Creates the three animators once per view. The thumb animator's values are replaced on each
     * start. The loading animator only repeats in order to drive redraws.
     */
    private fun initAnimation() {
        // Thumb移动播放动画创建
        thumbProgressAnimator =
            ValueAnimator.ofFloat(0f, 0f).setDuration(progressAnimationDuration)
        // The curve's second control point lies above 1, so the thumb overshoots its end before
        // settling. This is why setProgress keeps unclamped values coming from this animator.
        thumbProgressAnimator!!.setInterpolator(
            PathInterpolator(
                0.34f, 1.35f, 0.2f, 1.00f
            )
        )
        thumbProgressAnimator!!.addUpdateListener { animation ->
            updateThumbProgress(this@SkyLoadingSwitch, animation)
        }
        thumbProgressAnimator!!.addListener(
            object : Animator.AnimatorListener {
                private var cancelled = false
                override fun onAnimationStart(animation: Animator) {
                    cancelled = false
                }
                // Only a thumb animation that runs to its end, after a user change
                // (needShowLoading) on a loading switch, enters CHECKING or UNCHECKING based on
                // the new isChecked. setChecked on its own never sets needShowLoading.
                override fun onAnimationEnd(animation: Animator) {
                    if (cancelled) {
                        return
                    }
                    if (shouldShowLoadingAnimation()) {
                        if (isChecked) {
                            setState(CheckState.STATE_CHECKING)
                        } else {
                            setState(CheckState.STATE_UNCHECKING)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }
                override fun onAnimationRepeat(animation: Animator) {}
            }
        )

        // 颜色渐变图层动画
        ValueAnimator.ofFloat(0f, 1f).apply {
            // Unlike the thumb, the color animator keeps the default interpolator and a fixed 200
            // ms duration.
            duration = DEFAULT_COLOR_ANIMATION_DURATION
            addUpdateListener { updateColorProgress(this@SkyLoadingSwitch, it) }
        }.also {
            colorAnimator = it
        }

        // Loading刷新动画
        ValueAnimator.ofFloat(0f, 0f).apply {
            // Its values stay at 0 to 0. It exists only to invalidate on each frame while it runs,
            // so the loading drawable keeps showing its progress. It repeats until stopLoading
            // cancels it.
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { invalidateOnAnimationUpdate(this@SkyLoadingSwitch, it) }
        }.also {
            loadingInvalidateAnimator = it
        }
    }

    /**
     * Resets the loading drawable and leaves it with a single end callback, which restarts the
     * loop through startLoadingAnimation. Clearing first keeps repeated state changes from
     * stacking callbacks.
     */
    private fun initLoadingDrawableAnimation() {
        if (loadingThumbDrawable == null) {
            return
        }
        loadingThumbDrawable!!.reset()
        loadingThumbDrawable!!.clearAnimationCallbacks()
        loadingThumbDrawable!!.registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                startLoadingAnimation()
            }
        })
    }

    /**
     * Looked up once; if the service is not a VibratorManager, the field stays null.
     */
    private fun initVibrator() {
        if (vibratorManager == null) {
            val systemService = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
            if (systemService is VibratorManager) {
                vibratorManager = systemService
            }
        }
    }

    private val isLoading: Boolean
        /**
         * True for the two transitional states. It decides whether setChecked,
         * setCheckedImmediately, drags, loadingComplete and loadingFail act.
         */
        private get() = checkState == CheckState.STATE_UNCHECKING || checkState == CheckState.STATE_CHECKING

    /**
     * The layout width is the text's own desired width rounded up, so lines break only where the
     * text itself has line breaks.
     */
    private fun makeLayout(text: CharSequence): Layout {
        return StaticLayout(
            text,
            paint,
            ceil(Layout.getDesiredWidth(text, paint)).toInt(),
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            0.0f,
            false
        )
    }

    /**
     * Text layouts are built lazily here and cached until setText clears them. Their sizes feed
     * textWidth and textHeight before width and height are measured. Switching showText off does
     * not drop layouts that were already built.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (showText) {
            if (onLayout == null && !TextUtils.isEmpty(textOn)) {
                onLayout = makeLayout(textOn!!)
            }
            if (offLayout == null && !TextUtils.isEmpty(textOff)) {
                offLayout = makeLayout(textOff!!)
            }
        }
        val onWidth = if (onLayout != null) onLayout!!.width.toFloat() else 0f
        val offWidth = if (offLayout != null) offLayout!!.width.toFloat() else 0f
        // Example: on text 30 px wide and off text 42 px wide gives 42.
        textWidth = if (onWidth == 0f && offWidth == 0f) 0f else onWidth.coerceAtLeast(offWidth)
        val onHeight = if (onLayout != null) onLayout!!.height.toFloat() else 0f
        val offHeight = if (offLayout != null) offLayout!!.height.toFloat() else 0f
        textHeight = if (onHeight == 0f && offHeight == 0f) 0f else onHeight.coerceAtLeast(offHeight)
        val widthSize = measureWidth(widthMeasureSpec)
        val heightSize = measureHeight(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Sets thumbWidth and trackWidth as side effects, as well as returning the measured width. An
     * exact spec tries the configured thumb and falls back to deriving the thumb from the
     * available width. Other specs build the width up from the thumb, the ratio, the margins and
     * the text.
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (thumbWidth == 0 && normalThumbDrawable != null) {
            thumbWidth = normalThumbDrawable!!.intrinsicWidth
        }
        if (thumbRangeRatio == 0f) {
            thumbRangeRatio = DEFAULT_THUMB_RANGE_RATIO
        }
        if (widthMode == MeasureSpec.EXACTLY) {
            val initialThumbWidth = thumbWidth
            val desiredWidth = widthSize - paddingLeft - paddingRight
            if (initialThumbWidth != 0) {
                val trackWidth = (initialThumbWidth * thumbRangeRatio).toInt()
                // How far the text overflows the space beside the thumb, which is the track travel
                // plus the larger side margin. Example: thumb 40, ratio 2, margins 2 and text 60
                // give 60 − (80 − 40 + 2) = 18 extra pixels.
                val offset =
                    (textWidth + textExtra - (trackWidth - initialThumbWidth + thumbMargin.left.coerceAtLeast(
                        thumbMargin.right
                    ))).toInt()
                this.trackWidth = (thumbMargin.left + trackWidth + thumbMargin.right + max(offset, 0)).toInt()
                if (this.trackWidth < 0) {
                    thumbWidth = 0
                }
                // If the configured size does not fit within the exact width minus padding, the
                // thumb is sized from the width instead, below.
                if (trackWidth + thumbMargin.left.coerceAtLeast(0f) + thumbMargin.right.coerceAtLeast(0f) + max(
                        offset,
                        0
                    ) > desiredWidth
                ) {
                    thumbWidth = 0
                }
            }
            // Fallback: the inner width minus any non-negative margins becomes the track area.
            // Example: exactly 100 px, no padding, margins 2 gives an inner 96, a thumb of 96/2 =
            // 48 and a track of 100. With 60 px of text, the overflow 60 − (96 − 48 + 2) = 10
            // shrinks the thumb to 38.
            if (thumbWidth == 0) {
                val desiredTrackWidth =
                    (widthSize - paddingLeft - paddingRight - thumbMargin.left.coerceAtLeast(0f) - thumbMargin.right.coerceAtLeast(
                        0f
                    )).toInt()
                // may be < 0
                if (desiredTrackWidth < 0) {
                    thumbWidth = 0
                    trackWidth = 0
                    // Returning with both sizes at 0 makes setup return early, so nothing is
                    // drawn.
                    return widthSize
                }
                thumbWidth = (desiredTrackWidth / thumbRangeRatio).toInt()
                trackWidth = (desiredTrackWidth + thumbMargin.left + thumbMargin.right).toInt()
                if (trackWidth < 0) {
                    thumbWidth = 0
                    trackWidth = 0
                    return widthSize
                }
                var delta =
                    (textWidth + textExtra - (desiredTrackWidth - thumbWidth + thumbMargin.left.coerceAtLeast(
                        thumbMargin.right
                    ))).toInt()
                if (delta > 0) {
                    thumbWidth -= delta
                }
                if (thumbWidth < 0) {
                    thumbWidth = 0
                    trackWidth = 0
                    return widthSize
                }
            }
        } else {
            if (thumbWidth == 0) {
                thumbWidth = (DEFAULT_THUMB_SIZE_DP * resources.displayMetrics.density).toInt()
            }
            if (thumbRangeRatio == 0f) {
                thumbRangeRatio = DEFAULT_THUMB_RANGE_RATIO
            }
            // Wrap or unspecified specs: the 20 dp fallback at density 2 gives a 40 px thumb. With
            // ratio 2, margins 2 and no text, the track is 84 and the width is 84 plus padding.
            val desiredTrackWidth = (thumbWidth * thumbRangeRatio).toInt()
            val offset =
                (textWidth + textExtra - (desiredTrackWidth - thumbWidth + thumbMargin.left.coerceAtLeast(
                    thumbMargin.right
                ) + textThumbInset)).toInt()
            this.trackWidth = (thumbMargin.left + desiredTrackWidth + thumbMargin.right + max(offset, 0)).toInt()
            if (this.trackWidth < 0) {
                thumbWidth = 0
                trackWidth = 0
                return widthSize
            }
            widthSize = (desiredTrackWidth + thumbMargin.left.coerceAtLeast(0f)
                    + thumbMargin.right.coerceAtLeast(0f) + max(offset, 0)).toInt()
            // Taking the larger of the width and the width plus padding adds the horizontal
            // padding whenever the padding is non-negative.
            widthSize = widthSize.coerceAtLeast(widthSize + paddingLeft + paddingRight)
        }
        return widthSize
    }

    /**
     * Mirrors measureWidth for thumbHeight and trackHeight. Negative top or bottom margins, where
     * the thumb extends beyond the track, count as extra outer height through min(0, margin).
     */
    private fun measureHeight(heightMeasureSpec: Int): Int {
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (thumbHeight == 0 && normalThumbDrawable != null) {
            thumbHeight = normalThumbDrawable!!.intrinsicHeight
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            val initialThumbHeight = thumbHeight
            if (initialThumbHeight != 0) {
                // Example: a 40 px thumb with margins 2 gives a 44 px track. An exact height of 30
                // with no padding cannot hold that, so the thumb is derived again below as 30 − 2
                // − 2 = 26.
                trackHeight = (initialThumbHeight + thumbMargin.top + thumbMargin.bottom).toInt()
                if (trackHeight + paddingTop + paddingBottom - 0.0f.coerceAtMost(thumbMargin.top) - 0.0f.coerceAtMost(
                        thumbMargin.bottom
                    ) > heightSize
                ) {
                    thumbHeight = 0
                }
            }
            if (thumbHeight == 0) {
                val desiredTrackHeight =
                    (heightSize - paddingTop - paddingBottom).toFloat() + 0.0f.coerceAtMost(thumbMargin.top) + 0.0f.coerceAtMost(
                        thumbMargin.bottom
                    )
                // may be < 0
                trackHeight = desiredTrackHeight.toInt()
                if (trackHeight < 0) {
                    thumbHeight = 0
                    trackHeight = 0
                    return heightSize
                }
                thumbHeight = (trackHeight - thumbMargin.top - thumbMargin.bottom).toInt()
            }
            if (thumbHeight < 0) {
                thumbHeight = 0
                trackHeight = 0
                return heightSize
            }
        } else {
            if (thumbHeight == 0) {
                thumbHeight = (DEFAULT_THUMB_SIZE_DP * resources.displayMetrics.density).toInt()
            }
            trackHeight = (thumbHeight + thumbMargin.top + thumbMargin.bottom).toInt()
            if (trackHeight < 0) {
                thumbHeight = 0
                trackHeight = 0
                return heightSize
            }
            // Text taller than the track grows the track and thumb together: a 44 px track with 50
            // px text makes the track 50 and the thumb 46.
            val delta = (textHeight - trackHeight).toInt()
            if (delta > 0) {
                trackHeight += delta
                thumbHeight += delta
            }
            // The result is the taller of track and thumb plus vertical padding, and never below
            // the view's suggested minimum height.
            heightSize = trackHeight.coerceAtLeast(thumbHeight)
            heightSize = heightSize.coerceAtLeast(heightSize + paddingTop + paddingBottom)
                .coerceAtLeast(suggestedMinimumHeight)
        }
        return heightSize
    }

    /**
     * Animated values are stored as they come; direct values are clamped to 0..1. Unlike
     * setProgress, this method does not invalidate.
     */
    private fun setColorProgress(progress: Float, animation: Boolean) {
        colorProgress = progress
        if (!animation) {
            if (progress > 1f) {
                colorProgress = 1f
            } else if (progress < 0f) {
                colorProgress = 0f
            }
        }
    }

    private fun setProgress(progress: Float) {
        setProgress(progress, false)
    }

    /**
     * The animation flag keeps the thumb curve's overshoot visible. Callers passing false, such as
     * a drag or an immediate set, get clamped values; for example, 1.3 becomes 1.
     */
    private fun setProgress(progress: Float, animation: Boolean) {
        thumbProgress = progress
        if (!animation) {
            if (progress > 1f) {
                thumbProgress = 1f
            } else if (progress < 0f) {
                thumbProgress = 0f
            }
        }
        invalidate()
    }

    /**
     * This is the only place checkState changes. Settled states tear loading down, and
     * transitional states start the loading thumb and timeout. The listener is notified after
     * those side effects, so it sees the new state already in effect.
     */
    private fun setState(state: CheckState) {
        checkState = state
        when (state) {
            CheckState.STATE_CHECKED -> stopLoading()
            CheckState.STATE_UNCHECKED -> stopLoading()
            CheckState.STATE_CHECKING -> startLoading()
            CheckState.STATE_UNCHECKING -> startLoading()
        }
        onCheckStateChangeListener?.onCheckStateChanged(this, state)
    }

    /**
     * Pushes the view's current drawable state (pressed, checked, enabled and so on) into the
     * drawable and redraws.
     */
    private fun setDrawableState(drawable: Drawable?) {
        // state may change when in "press" or "focused" state
        // invalidate self and redraw when needed
        if (drawable != null) {
            drawable.state = drawableState
            invalidate()
        }
    }

    /**
     * Runs when the view's state set changes, for example on press or check. It picks again the
     * state-dependent children used for drawing and gives the loading child its loop callback.
     */
    public final override fun drawableStateChanged() {
        super.drawableStateChanged()
        setDrawableState(normalThumbDrawable)
        // The opposite check state together with enabled and pressed. It picks the track child for
        // the side the switch is not on.
        val state = if (isChecked) UNCHECKED_PRESSED_STATE else CHECKED_PRESSED_STATE
        val textColors = textColors
        if (textColors != null) {
            val defaultColor = textColors.defaultColor
            // Both text colors come from the pressed entries of the text color list rather than
            // the current state, so they follow the color list but not the press or focus state.
            onTextColor = textColors.getColorForState(CHECKED_PRESSED_STATE, defaultColor)
            offTextColor = textColors.getColorForState(UNCHECKED_PRESSED_STATE, defaultColor)
        }
        val isStateListTrack = trackDrawable is StateListDrawable
        if (isStateListTrack && fadeBack) {
            // The track is briefly put into the opposite state to fetch that child. It returns to
            // the real state near the end of this method, which is why the currentTrackDrawable
            // line must come last.
            trackDrawable?.state = state
            // mutate gives this child its own state, so the alpha changes made in drawTrack stay
            // local to this drawable.
            nextTrackDrawable = trackDrawable?.current?.mutate()
        } else {
            nextTrackDrawable = null
        }
        setDrawableState(loadingThumbSelector)
        // Null when the selector's current child is not an AnimatedVectorDrawable; in that case
        // the loading phase draws no thumb.
        loadingThumbDrawable = loadingThumbSelector?.current?.mutate() as? AnimatedVectorDrawable
        // Resets the newly picked child and attaches its loop callback.
        initLoadingDrawableAnimation()
        setDrawableState(trackDrawable)
        currentTrackDrawable = trackDrawable?.current?.mutate()
    }

    /**
     * Tries setup again if the sizes were not ready when the size changed; nothing is drawn until
     * setup succeeds. The drawing order puts text over the track and the thumb over both.
     */
    public final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!ready) {
            setup()
        }
        if (!ready) return
        // A disabled switch is drawn at about 30% opacity. Track, text and thumb fade together in
        // one layer.
        val alpha = if (isEnabled) ENABLE_ALPHA else DISABLE_ALPHA
        // Drawing all three parts into one layer keeps overlapping areas from compounding the
        // alpha.
        canvas.saveLayerAlpha(0f, 0f, width.toFloat(), height.toFloat(), alpha)
        drawTrack(canvas)
        drawText(canvas)
        drawThumb(canvas)
        canvas.restore()
    }

    public final override fun onSizeChanged(
        w: Int, h: Int, oldw: Int, oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Geometry is recomputed only when the size really changed. Setters that change sizes
        // clear ready instead, so onDraw redoes the work.
        if (w != oldw || h != oldh) {
            setup()
        }
    }

    /**
     * Turns the measured sizes into drawing rectangles and sets ready; if any of the four sizes is
     * 0, ready stays false. The track is placed around the thumb using the margins, and safeRectF
     * holds only the horizontal travel range.
     */
    private fun setup() {
        if (thumbWidth == 0 || thumbHeight == 0 || trackWidth == 0 || trackHeight == 0) {
            return
        }
        val measuredWidth = measuredWidth - paddingLeft - paddingRight
        val measuredHeight = measuredHeight - paddingTop - paddingBottom
        val visibleTrackWidth =
            trackWidth - 0.0f.coerceAtMost(thumbMargin.left) - 0.0f.coerceAtMost(thumbMargin.right)
        val visibleTrackHeight =
            trackHeight - 0.0f.coerceAtMost(thumbMargin.top) - 0.0f.coerceAtMost(thumbMargin.bottom)
        val thumbTop: Float
        val thumbLeft: Float
        // The thumb is centered vertically when the content area is taller than the visible track.
        // Example: content 60, visible track 44 and top margin 2 put the thumb top at paddingTop +
        // 2 + (60 − 44 + 1)/2 = paddingTop + 10.5.
        thumbTop = if (measuredHeight <= visibleTrackHeight) {
            (paddingTop + 0.0f.coerceAtLeast(thumbMargin.top)).toFloat()
        } else {
            paddingTop + 0.0f.coerceAtLeast(thumbMargin.top) + (measuredHeight - visibleTrackHeight + 1) / 2f
        }
        // Horizontal placement compares against trackWidth but centers using visibleTrackWidth;
        // the two are equal when no margin is negative.
        thumbLeft = if (measuredWidth <= trackWidth) {
            (paddingLeft + 0.0f.coerceAtLeast(thumbMargin.left)).toFloat()
        } else {
            paddingLeft + 0.0f.coerceAtLeast(thumbMargin.left) + (measuredWidth - visibleTrackWidth + 1) / 2f
        }

        thumbRectF[thumbLeft, thumbTop, thumbLeft + thumbWidth] = thumbTop + thumbHeight
        val trackTop = thumbRectF.top - thumbMargin.top
        trackRectF.set(
            thumbRectF.left - thumbMargin.left,
            trackTop,
            thumbRectF.left - thumbMargin.left + trackWidth,
            trackTop + trackHeight
        )
        // Only left and right matter here, and the width is how far the thumb can move. Example: a
        // 100 px track with margins 2 and a 40 px thumb gives 56 px of travel, and at progress 1
        // the thumb ends 2 px before the track's right edge.
        safeRectF[thumbRectF.left, 0f, trackRectF.right - thumbMargin.right - thumbRectF.width()] =
            0f
        if (trackDrawable != null) {
            trackDrawable!!.setBounds(
                trackRectF.left.toInt(),
                trackRectF.top.toInt(),
                trackRectF.right.toInt(),
                trackRectF.bottom.toInt()
            )
        }
        if (onLayout != null) {
            val textWidth = onLayout!!.width
            val textHeight = onLayout!!.height
            // The on text is left-aligned in the track, visible while the thumb is on the right.
            // The off text is right-aligned, beside a left thumb. Both are centered vertically in
            // the track.
            val textLeft = trackRectF.left
            val textTop = trackRectF.top + (trackRectF.height() - textHeight) / 2
            textOnRectF[textLeft, textTop, textLeft + textWidth] = textTop + textHeight
        }
        if (offLayout != null) {
            val textWidth = offLayout!!.width
            val textHeight = offLayout!!.height
            val textLeft: Float = trackRectF.right - textWidth
            val textTop = trackRectF.top + (trackRectF.height() - textHeight) / 2
            textOffRectF.set(
                textLeft,
                textTop,
                textLeft + textWidth,
                textTop + textHeight
            )
        }
        ready = true
    }

    /**
     * True only after a user change, from a tap's toggle or a crossing drag, on a switch with
     * loading enabled. loadingComplete and loadingFail clear the flag.
     */
    private fun shouldShowLoadingAnimation(): Boolean {
        return needShowLoading && isLoadingSwitch
    }

    private fun startLoading() {
        startLoadingAnimation()
        // The timeout counts from entry into loading and defaults to 5000 ms unless configured.
        // stopLoading removes it, so a load that has already settled does not fail afterwards.
        postDelayed(loadingTimeOutRunnable, loadingTimeOut)
    }

    /**
     * Also the loop step called from the drawable's end callback. While still loading, it shows
     * the loading thumb and posts a start; otherwise it drops any pending start.
     */
    private fun startLoadingAnimation() {
        if (!isLoading) {
            removeCallbacks(loadingRunnable)
            return
        }
        currentThumbDrawable = loadingThumbDrawable
        post(loadingRunnable)
    }

    /**
     * Needs a VibratorManager whose default vibrator exists. Any running vibration is cancelled,
     * so each click effect starts fresh.
     */
    private fun startVibrator() {
        if (vibratorManager == null) {
            initVibrator()
        }
        if (vibratorManager == null) {
            return
        }
        val defaultVibrator = vibratorManager!!.defaultVibrator
        val hasVibrator =
            defaultVibrator != null && defaultVibrator.hasVibrator()
        if (!hasVibrator) {
            return
        }
        vibratorManager!!.cancel()
        val vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
        val combinedVibration = CombinedVibration.createParallel(vibrationEffect)
        vibratorManager!!.vibrate(combinedVibration)
    }

    /**
     * Restores the normal thumb and cancels every loading piece: the timeout, the drawable
     * animation, the redraw animator and a pending start. It does not change checkState.
     */
    private fun stopLoading() {
        currentThumbDrawable = normalThumbDrawable
        removeCallbacks(loadingTimeOutRunnable)
        if (loadingThumbDrawable != null) {
            loadingThumbDrawable!!.stop()
        }
        if (loadingInvalidateAnimator != null) {
            loadingInvalidateAnimator!!.cancel()
        }
        removeCallbacks(loadingRunnable)
        invalidate()
    }

    /**
     * Ignored while loading, so neither code nor a listener can change the state until loading
     * ends. The thumb animates only on a real change, and during restore the change is applied
     * instantly without events.
     */
    override fun setChecked(checked: Boolean) {
        if (isLoading) {
            return
        }
        currentThumbDrawable = normalThumbDrawable
        if (isChecked != checked) {
            animateToStateProgress(checked, restoring)
        }

        // 恢复状态时不触发选中监听事件
        if (restoring) {
            // The no-event path also cancels a running thumb animation and sets both progress
            // values directly.
            setCheckedImmediatelyNoEvent(checked)
        } else {
            super.setChecked(checked)
        }
        if (!isLoadingSwitch) {
            // Non-loading switches settle checkState and the track color at once. Loading switches
            // wait for the thumb animator's end listener.
            animateToState()
        }
    }

    /**
     * Detaches the listener through super so the stored child listener survives, toggles, then
     * attaches it again. The toggle still sets needShowLoading, so it can enter loading.
     */
    fun toggleNoEvent() {
        if (childOnCheckedChangeListener == null) {
            toggle()
        } else {
            super.setOnCheckedChangeListener(null)
            toggle()
            super.setOnCheckedChangeListener(childOnCheckedChangeListener)
        }
    }

    /**
     * Skips the animation but still fires listeners; it does nothing while loading.
     */
    fun toggleImmediately() {
        setCheckedImmediately(!isChecked)
    }

    fun toggleImmediatelyNoEvent() {
        if (childOnCheckedChangeListener == null) {
            toggleImmediately()
        } else {
            super.setOnCheckedChangeListener(null)
            toggleImmediately()
            super.setOnCheckedChangeListener(childOnCheckedChangeListener)
        }
    }

    /**
     * Marks the change as coming from the user, so a loading switch enters loading when the thumb
     * animation ends. Taps reach this method through CompoundButton's performClick.
     */
    override fun toggle() {
        needShowLoading = true
        super.toggle()
    }

    /**
     * Handles down, drag and release itself. It requires enabled, clickable, focusable and a
     * completed setup. Deltas are measured from the down point, while drag movement uses the
     * previous x.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || !isClickable || !isFocusable || !ready) {
            return false
        }
        val action = event.action
        // Computed before the branch, so on ACTION_DOWN they refer to the previous gesture and go
        // unused.
        val deltaX = event.x - startX
        val deltaY = event.y - startY
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                lastX = startX
                isPressed = true
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isLoading) {
                    return false
                }
                val x: Float = event.x
                // Maps finger movement onto progress by the travel width; with 56 px of travel, a
                // 14 px move adds 0.25. The value is clamped, so the thumb stops at the ends.
                setProgress(progress + (x - lastX) / safeRectF.width())
                lastX = x
                // Checked on each move until the gesture is claimed: movement beyond half the
                // touch slop on either axis triggers the direction decision below.
                if (!touchCaught && (abs(deltaX) > touchSlop / 2f || abs(deltaY) > touchSlop / 2f)) {
                    if (deltaY == 0f) {
                        catchView()
                    } else {
                        if (abs(deltaX) > abs(deltaY)) {
                            // catch the view only if the movement is mainly horizontal
                            catchView()
                        } else if (abs(deltaY) > abs(deltaX)) {
                            // vertical movement: leave the touch events to the parent
                            return false
                        }
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchCaught = false
                // A release during loading only clears the pressed look; drags were already
                // refused while loading.
                if (isLoading) {
                    handlePressEvent()
                    return false
                }
                val timeDelta = (event.eventTime - event.downTime).toFloat()
                // Short, nearly still presses count as taps and toggle through performClick;
                // anything else counts as a drag release. Example: with a 16 px slop, a 10 px move
                // released within the click timeout is a tap.
                if (abs(deltaX) < touchSlop && abs(deltaY) < touchSlop && timeDelta < clickTimeout) {
                    performClick()
                } else {
                    handleSwipeSwitch()
                }
                handlePressEvent()
                return true
            }
        }
        return true
    }

    /**
     * Adds the haptic for taps and other clicks; the toggle itself happens in the superclass.
     */
    override fun performClick(): Boolean {
        if (vibration) {
            startVibrator()
        }
        return super.performClick()
    }

    /**
     * Posted by handlePressEvent to drop the pressed state once the current event has been
     * handled.
     */
    inner class UnsetPressedState : Runnable {
        override fun run() {
            isPressed = false
        }
    }

    /**
     * Text is restored before the superclass so that the layouts are rebuilt. restoring is true
     * only while the superclass applies the checked state again through setChecked.
     */
    public override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        setText(savedState.onText, savedState.offText)
        restoring = true
        super.onRestoreInstanceState(savedState.superState)
        restoring = false
    }

    /**
     * Only the on and off text are added; the checked state travels in the superclass state.
     */
    public override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.onText = textOn
        savedState.offText = textOff
        return savedState
    }

    /**
     * Sets the thumb margin inside the track.
     *
     * @param left   the left margin in pixel
     * @param top    the top margin in pixel
     * @param right  the right margin in pixel
     * @param bottom the bottom margin in pixel
     */
    fun setThumbMargin(left: Float, top: Float, right: Float, bottom: Float) {
        // Clearing ready and requesting layout makes the next measure and draw recompute sizes and
        // rectangles.
        thumbMargin[left, top, right] = bottom
        ready = false
        requestLayout()
    }

    /**
     * Sets the thumb margin inside the track by RectF.
     *
     * @param thumbMarginLeftTopRightBottom a {@link RectF} with fields represent left, top, right, bottom
     */
    fun setThumbMargin(thumbMarginLeftTopRightBottom: RectF?) {
        if (thumbMarginLeftTopRightBottom != null) {
            setThumbMargin(
                thumbMarginLeftTopRightBottom.left,
                thumbMarginLeftTopRightBottom.top,
                thumbMarginLeftTopRightBottom.right,
                thumbMarginLeftTopRightBottom.bottom
            )
        } else {
            // A null rectangle means no margin on any side.
            setThumbMargin(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Sets the thumb drawable resource
     *
     * @param thumbResourceId the resource of thumb drawable
     */
    fun setThumbDrawableRes(thumbResourceId: Int) {
        setThumbDrawable(getDrawableCompat(context, thumbResourceId))
    }

    /**
     * Sets the thumb drawable
     *
     * @param thumbDrawable the thumb drawable
     */
    override fun setThumbDrawable(thumbDrawable: Drawable?) {
        // Replaces the normal thumb, and refreshDrawableState pushes the current state into it.
        normalThumbDrawable = thumbDrawable
        refreshDrawableState()
        ready = false
        requestLayout()
        invalidate()
    }

    /**
     * Sets the back drawable resource
     *
     * @param backDrawableRes the resource of background drawable
     */
    fun setBackDrawableRes(backDrawableRes: Int) {
        setBackDrawable(getDrawableCompat(context, backDrawableRes))
    }

    /**
     * Zero for either value makes measurement fall back to the drawable's intrinsic size, then to
     * the space available or the 20 dp default.
     */
    fun setThumbSize(width: Int, height: Int) {
        thumbWidth = width
        thumbHeight = height
        ready = false
        requestLayout()
    }

    override fun setShowText(showText: Boolean) {
        if (this.showText != showText) {
            this.showText = showText
            requestLayout()
        }
    }

    /**
     * Cached layouts are dropped so the next measure builds them from the new text. Null or empty
     * text leaves that side without a layout.
     */
    fun setText(textOn: CharSequence?, textOff: CharSequence?) {
        this.textOn = textOn
        this.textOff = textOff
        onLayout = null
        offLayout = null
        ready = false
        requestLayout()
        invalidate()
    }

    fun setTextThumbInset(px: Int) {
        textThumbInset = px
        ready = false
        requestLayout()
        invalidate()
    }

    fun setTextExtra(px: Int) {
        textExtra = px
        ready = false
        requestLayout()
        invalidate()
    }

    fun setTextAdjust(px: Int) {
        textAdjust = px
        ready = false
        requestLayout()
        invalidate()
    }

    /**
     * A ratio of 0 is replaced by 2.0 at measure time.
     */
    fun setThumbRangeRatio(ratio: Float) {
        thumbRangeRatio = ratio
        ready = false
        requestLayout()
    }

    /**
     * The listener is also kept here so the NoEvent helpers can detach it and attach it again.
     */
    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener(listener)
        childOnCheckedChangeListener = listener
    }

    override fun getThumbDrawable(): Drawable? {
        return normalThumbDrawable
    }

    fun getThumbMargin(): RectF {
        return thumbMargin
    }

    fun getThumbWidth(): Float {
        return thumbWidth.toFloat()
    }

    fun getThumbHeight(): Float {
        return thumbHeight.toFloat()
    }

    fun getThumbRangeRatio(): Float {
        return thumbRangeRatio
    }

    override fun getTextOn(): CharSequence? {
        return textOn
    }

    override fun getTextOff(): CharSequence? {
        return textOff
    }

    override fun getShowText(): Boolean {
        return showText
    }

    fun setAnimationDuration(duration: Long) {
        progressAnimationDuration = duration
    }

    fun getAnimationDuration(): Long {
        return progressAnimationDuration
    }

    /**
     * Parcelable state that carries the on and off text next to the superclass state.
     */
    class SavedState : BaseSavedState {
        var onText: CharSequence? = null
        var offText: CharSequence? = null
        constructor(superState: Parcelable?) : super(superState)
        private constructor(source: Parcel) : super(source) {
            // Reads in the same order writeToParcel wrote: on text first, then off text.
            onText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
            offText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            TextUtils.writeToParcel(onText, out, flags)
            TextUtils.writeToParcel(offText, out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState? {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * set loading completed
     */
    fun loadingComplete() {
        // Ignored unless a loading state is active. It clears the user-change flag and settles
        // checkState to the current isChecked, which stops loading and fades the track to match.
        if (!isLoading) {
            return
        }
        needShowLoading = false
        animateToState()
    }

    /**
     * set loading failed
     */
    fun loadingFail() {
        // Reverts a pending change. checkState is set to the old side first, which ends loading,
        // so the following setChecked is no longer ignored. With needShowLoading false, the
        // thumb's return animation does not start another loading round.
        if (!isLoading) {
            return
        }
        needShowLoading = false
        if (isChecked) {
            setState(CheckState.STATE_UNCHECKED)
        } else {
            setState(CheckState.STATE_CHECKED)
        }
        isChecked = !isChecked()
    }

    /**
     * Checks the button immediately without animation.
     *
     * @param checked true if you want to check the button, false otherwise
     */
    fun setCheckedImmediately(checked: Boolean) {
        // Ignored while loading. It calls super.setChecked directly, bypassing this class's
        // setChecked, so listeners fire but checkState is not touched; both progress values jump
        // to the end.
        if (isLoading) {
            return
        }
        super.setChecked(checked)
        if (thumbProgressAnimator != null && thumbProgressAnimator!!.isRunning) {
            thumbProgressAnimator!!.cancel()
        }
        setProgress(if (checked) 1f else 0f)
        setColorProgress(if (checked) 1f else 0f, false)
        invalidate()
    }

    /**
     * Animated counterpart of setCheckedImmediatelyNoEvent. It goes through setChecked, so it is
     * still ignored during loading.
     */
    fun setCheckedNoEvent(checked: Boolean) {
        if (childOnCheckedChangeListener == null) {
            isChecked = checked
        } else {
            super.setOnCheckedChangeListener(null)
            isChecked = checked
            super.setOnCheckedChangeListener(childOnCheckedChangeListener)
        }
    }

    /**
     * Get button back size
     *
     * @return the size of button back
     */
    val backSizeF: PointF?
        get() = PointF(trackRectF.width(), trackRectF.height())

    /**
     * Get button back drawable
     *
     * @return button back drawable
     */
    fun getBackDrawable(): Drawable? {
        return trackDrawable
    }

    /**
     * set button back drawable
     *
     * @param backDrawable button back drawable
     */
    fun setBackDrawable(backDrawable: Drawable?) {
        // A StateListDrawable enables the cross-fade in drawableStateChanged; any other drawable
        // is drawn as it is.
        trackDrawable = backDrawable
        refreshDrawableState()
        ready = false
        requestLayout()
        invalidate()
    }

    /**
     * Checks the button immediately without animation and event.
     *
     * @param checked true if you want to check the button, false otherwise
     */
    fun setCheckedImmediatelyNoEvent(checked: Boolean) {
        if (childOnCheckedChangeListener == null) {
            setCheckedImmediately(checked)
        } else {
            super.setOnCheckedChangeListener(null)
            setCheckedImmediately(checked)
            super.setOnCheckedChangeListener(childOnCheckedChangeListener)
        }
    }

    fun isLoadingSwitchEnable(): Boolean {
        return isLoadingSwitch
    }

    fun setLoadingSwitchEnable(enable: Boolean) {
        // Read when a thumb animation ends and in setChecked.
        isLoadingSwitch = enable
    }

    fun setLoadingTimeOut(outMS: Long) {
        // Applies to the next loading round; a timeout that is already posted keeps its delay.
        loadingTimeOut = outMS
    }

    fun isFadeBack(): Boolean {
        return fadeBack
    }

    fun setFadeBack(fadeBack: Boolean) {
        this.fadeBack = fadeBack
    }

    fun setOnCheckStateChangeListener(onCheckStateChangeListener: OnCheckStateChangeListener?) {
        this.onCheckStateChangeListener = onCheckStateChangeListener
    }

    /**
     * Sets the drawable of loading animation
     *
     * @param loadingDrawable loading animation drawable
     */
    fun setLoadingThumbDrawable(loadingDrawable: AnimatedVectorDrawable) {
        loadingThumbDrawable = loadingDrawable
    }

    companion object {
        /**
         * State sets used for drawable lookups; the minus sign means state_checked must be absent.
         */
        private val CHECKED_PRESSED_STATE = intArrayOf(
            android.R.attr.state_checked, android.R.attr.state_enabled, android.R.attr.state_pressed
        )
        private val UNCHECKED_PRESSED_STATE = intArrayOf(
            -android.R.attr.state_checked, android.R.attr.state_enabled, android.R.attr.state_pressed
        )
        private const val ENABLE_ALPHA = 255
        private const val DISABLE_ALPHA = 77

        // 动画时长
        private const val DEFAULT_PROGRESS_ANIMATION_DURATION: Long = 250
        private const val DEFAULT_COLOR_ANIMATION_DURATION: Long = 200

        // 文字渐隐进度阈值
        private const val LEFT_PROGRESS_THRESHOLD = 0.25f
        private const val RIGHT_PROGRESS_THRESHOLD = 0.75f
        private const val MIDDLE_PROGRESS = 0.50f

        // Loading超时时长
        private val DEFAULT_LOADING_TIME_OUT = 5 * 1000.toLong()

        /**
         * Fallback thumb width and height in dp when neither the attribute nor the drawable
         * provides one.
         */
        private const val DEFAULT_THUMB_SIZE_DP = 20
        /**
         * Default ratio of track length to thumb width, also used whenever the ratio is 0.
         */
        private const val DEFAULT_THUMB_RANGE_RATIO = 2.0f

        /**
         * 调用重绘方法
         */
        private fun invalidateOnAnimationUpdate(
            skyLoadingSwitch: SkyLoadingSwitch,
            valueAnimator: ValueAnimator
        ) {
            invalidateFromAnimator(skyLoadingSwitch, valueAnimator)
        }

        /**
         * 调用颜色渐变方法
         */
        private fun updateColorProgress(
            skyLoadingSwitch: SkyLoadingSwitch, valueAnimator: ValueAnimator
        ) {
            updateColorFromAnimator(skyLoadingSwitch, valueAnimator)
        }

        /**
         * 调用移动方法
         */
        private fun updateThumbProgress(
            skyLoadingSwitch: SkyLoadingSwitch, valueAnimator: ValueAnimator
        ) {
            updateProgressFromAnimator(skyLoadingSwitch, valueAnimator)
        }

        /**
         * 调用加载方法
         */
        private fun runLoadingAnimation(skyLoadingSwitch: SkyLoadingSwitch) {
            // Posted by startLoadingAnimation, so the start runs on the view's message queue after
            // the loading thumb has been swapped in.
            runLoadingFrame(skyLoadingSwitch)
        }

        /**
         * 调用超时方法
         */
        private fun onLoadingTimedOut(skyLoadingSwitch: SkyLoadingSwitch) {
            timeOutLoading(skyLoadingSwitch)
        }

        /**
         * 更新滚轮进度
         *
         * @param skyLoadingSwitch 按钮
         * @param valueAnimator 动画
         */
        private fun updateProgressFromAnimator(
            skyLoadingSwitch: SkyLoadingSwitch,
            valueAnimator: ValueAnimator
        ) {
            val progress = valueAnimator.animatedValue as Float
            // Passes true so the overshooting values from the thumb curve are kept; setProgress
            // invalidates.
            skyLoadingSwitch.setProgress(progress, true)
        }

        /**
         * 更新轨道图片渐隐进度
         *
         * @param skyLoadingSwitch 按钮
         * @param valueAnimator 动画
         */
        private fun updateColorFromAnimator(
            skyLoadingSwitch: SkyLoadingSwitch,
            valueAnimator: ValueAnimator
        ) {
            val progress = valueAnimator.animatedValue as Float
            skyLoadingSwitch.setColorProgress(progress, true)
            // setColorProgress does not invalidate, so the redraw is requested here.
            skyLoadingSwitch.invalidate()
        }

        /**
         * 重绘
         *
         * @param skyLoadingSwitch 按钮
         * @param valueAnimator 动画
         */
        private fun invalidateFromAnimator(
            skyLoadingSwitch: SkyLoadingSwitch,
            valueAnimator: ValueAnimator
        ) {
            skyLoadingSwitch.invalidate()
        }

        /**
         * 启动加载
         *
         * @param skyLoadingSwitch 按钮
         */
        private fun runLoadingFrame(skyLoadingSwitch: SkyLoadingSwitch) {
            if (skyLoadingSwitch.loadingThumbDrawable != null) {
                skyLoadingSwitch.loadingThumbDrawable!!.start()
            }
            if (skyLoadingSwitch.loadingInvalidateAnimator != null) {
                skyLoadingSwitch.loadingInvalidateAnimator!!.start()
            }
            skyLoadingSwitch.invalidate()
        }

        /**
         * 超时
         *
         * @param skyLoadingSwitch 按钮
         */
        private fun timeOutLoading(skyLoadingSwitch: SkyLoadingSwitch) {
            // A timeout is handled exactly like a reported failure.
            skyLoadingSwitch.loadingFail()
        }
    }
}
