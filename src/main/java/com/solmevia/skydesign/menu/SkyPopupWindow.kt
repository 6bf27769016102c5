/*
 * Shows a popup whose content view springs up from a small scale while fading in, then shrinks and
 * fades out before the window really closes. Setting the content view styles it with elevation, a
 * rounded background and a matching clip outline. When isShowAnimation is true, it also builds the
 * spring and arms a one-shot layout listener that starts the grow animation once the shown view is
 * laid out. dismiss runs the shrink, whose callbacks call superDismiss, which closes the window
 * and re-arms the listener so the next show animates again.
 */
package com.solmevia.skydesign.menu

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import com.solmevia.dynamicanimator.animator.Action
import com.solmevia.dynamicanimator.animator.AnimatorListener
import com.solmevia.dynamicanimator.animator.AnimatorUpdateListener
import com.solmevia.dynamicanimator.animator.DynamicAnimator
import com.solmevia.dynamicanimator.animator.SpringAction
import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.RoundRectDrawable
import kotlin.jvm.JvmOverloads

/**
 * 四个常量用于指定PopupWindow的起始点，即从PopupWindow的哪个点开始动画
 */
open class SkyPopupWindow @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = R.attr.popupWindowStyle,
    defStyleRes: Int = 0
) : PopupWindow(context, attributeSet, defStyleAttr, defStyleRes) {

    private var mIsShowing = false //是否处于显示状态

    private var mPivotType = 0 //动画起始点

    private var mPivotX = 0 //Popup动画起始点X坐标偏移

    private var mPivotY = 0 //Popup动画起始点Y坐标偏移

    private lateinit var mSpringAction: SpringAction //弹性动力学动画

    /**
     * Read only in setContentView and dismiss, so set it before the content view; turning it on
     * later does not build the spring.
     */
    var isShowAnimation : Boolean = true

    companion object {
        private const val MIN_SCALE = 0.1f //弹性动力学动画开始和结束的缩放值

        private const val SHADOW_TRANSLATIONZ = 31.0f //阴影高度

        private const val ALPHA_SCALE = 0.7f //透明度变化比例

        private const val SPRING_ACTION_FREQUENCY = 4.5f //SpringAction的弹性动力学参数frequency

        private const val SPRING_ACTION_DAMPINGRATIO = 0.6f //SpringAction的弹性动力学参数dampingRatio

        const val START_ANIMATION_TOP_LEFT = 100 // 从左上角开始动画

        const val START_ANIMATION_TOP_RIGHT = 101 // 从右上角开始动画

        const val START_ANIMATION_BOTTOM_LEFT = 102 // 从左下角开始动画

        const val START_ANIMATION_BOTTOM_RIGHT = 103 // 从右下角开始动画
    }

    /**
     * Starts the view at MIN_SCALE and sets the window's animation style to 0 so only this spring
     * shows. When showing, alpha = (v - 0.1) / 0.9 / 0.7, which reaches 1 at scale 0.73. When
     * hiding, alpha = 1 - (1 - (v - 0.1) / 0.9) / 0.7, so scale 0.55 gives about 0.29. Alpha
     * reaches 0 at scale 0.37, and the window closes there without waiting for the spring to
     * settle.
     */
    private fun initDynamics(view: View) {
        view.scaleX = MIN_SCALE
        view.scaleY = MIN_SCALE
        animationStyle = 0
        val dynamicAnimator = DynamicAnimator.create(view.context)
        mSpringAction = SpringAction().applyProperties(DynamicAnimator.SCALE_X, DynamicAnimator.SCALE_Y).setSpringConfig(
            SPRING_ACTION_FREQUENCY,
            SPRING_ACTION_DAMPINGRATIO
        ).applyTo(view)
        dynamicAnimator.addAction(mSpringAction)
        dynamicAnimator.addAnimatorUpdateListener(
            AnimatorUpdateListener {
                if (mIsShowing) {
                    view.alpha = (it.animatedValue - MIN_SCALE) / (1 - MIN_SCALE) / ALPHA_SCALE
                } else {
                    view.alpha = 1 - (1 - (it.animatedValue - MIN_SCALE) / (1 - MIN_SCALE)) / ALPHA_SCALE
                    if (view.alpha <= 0) {
                        superDismiss()
                    }
                }
            },
            mSpringAction
        )
        // Second close path for a hide whose updates never brought alpha to zero.
        dynamicAnimator.addAnimatorListener(mSpringAction, object : AnimatorListener {
            override fun onAnimatorEnd(action: Action<*>?) {
                if (!mIsShowing) {
                    superDismiss()
                }
            }

            // The pivot is picked as each run begins, using the view's measured size at that
            // moment. Any other type, including the default 0, uses the setPivotOffSet offsets.
            override fun onAnimatorStart(action: Action<*>?) {
                val pivotX: Int
                val pivotY: Int
                when (mPivotType) {
                    START_ANIMATION_TOP_LEFT -> {
                        pivotX = 0
                        pivotY = 0
                    }
                    START_ANIMATION_TOP_RIGHT -> {
                        pivotX = view.measuredWidth
                        pivotY = 0
                    }
                    START_ANIMATION_BOTTOM_LEFT -> {
                        pivotX = 0
                        pivotY = view.measuredHeight
                    }
                    START_ANIMATION_BOTTOM_RIGHT -> {
                        pivotX = view.measuredWidth
                        pivotY = view.measuredHeight
                    }
                    else -> {
                        pivotX = mPivotX
                        pivotY = mPivotY
                    }
                }
                view.pivotX = pivotX.toFloat()
                view.pivotY = pivotY.toFloat()
            }
        })
    }

    /**
     * mIsShowing is set first because the listeners read it to choose between fading in and
     * closing. Needs initDynamics to have run. Hiding forces the start value to 1.
     */
    private fun startAnimator(isShowAnimation: Boolean): Boolean {
        mIsShowing = isShowAnimation
        return if (isShowAnimation) {
            mSpringAction.start(1f, 1f)
        } else {
            mSpringAction.setStartValue(1f, 1f).start(MIN_SCALE, MIN_SCALE)
        }
    }

    /**
     * Animates only after the show spring has set mIsShowing. A second call during the shrink
     * closes at once.
     */
    override fun dismiss() {
        if (mIsShowing && isShowAnimation) {
            startAnimator(false)
        } else {
            superDismiss()
        }
    }

    override fun setContentView(contentView: View?) {
        super.setContentView(contentView)
        if (contentView != null) {
            // One corner radius drives both the background and the outline, so the shadow and
            // clipping follow the painted shape.
            contentView.translationZ = SHADOW_TRANSLATIONZ
            contentView.outlineSpotShadowColor =
                contentView.context.getColor(R.color.sky_shadow_center_elevation_color)
            contentView.setBackgroundDrawable(
                RoundRectDrawable(
                    contentView.context.resources.getColorStateList(
                        R.color.sky_bg_color_dn_mid2,
                        null
                    )
                ).apply {
                    setRadius(contentView.context.resources.getDimensionPixelOffset(R.dimen.sky_round_corner))
                })
            contentView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        v.width,
                        v.height,
                        contentView.context.resources.getDimensionPixelOffset(R.dimen.sky_round_corner)
                            .toFloat()
                    )
                }
            }
            contentView.clipToOutline = true
            if (isShowAnimation) {
                initDynamics(contentView)
                startOnNextLayout(contentView)
            }
        }
    }

    /**
     * Starts the show spring on the next global layout, then removes itself so later layouts do
     * not restart it.
     */
    private fun startOnNextLayout(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                startAnimator(true)
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun setPivotOffSet(pivotX: Int, pivotY: Int) {
        mPivotX = pivotX
        mPivotY = pivotY
    }

    fun setPivotType(type: Int) {
        mPivotType = type
    }

    /**
     * isShowing is read before super.dismiss, which clears it. Only a window that was open, and
     * has a spring, is re-armed.
     */
    fun superDismiss() {
        val wasShowing = isShowing
        super.dismiss()
        val view = contentView
        // Prepares the show spring for the next time this window is shown.
        if (wasShowing && view != null && ::mSpringAction.isInitialized) {
            startOnNextLayout(view)
        }
    }
}
