/*
 * Draws one cell of the app wall. initData stores a two-character position code, then either posts
 * a Glide icon load and sets the name, or hides both and blurs the cell. enlarge and fold are the
 * paired transitions: enlarge blurs the cell, hides the name, slides the icon by
 * enlargeUnitPadding on both axes and fades the name in, while fold fades the name out and slides
 * the icon back. Each one posts a UnitRunnable that runs 300 ms later to switch the corner shape:
 * to a 25 dp radius after enlarge, and back to path-string corners with the blur removed after
 * fold.
 */
package com.solmevia.market.view.appwall

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.glide.GlideApp
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.checkString
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.getDefaultUnnamedApp
import com.solmevia.common.util.hide
import com.solmevia.market.R
import com.solmevia.market.databinding.MkLayoutAppUnitBinding
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutStrongInterpolator
import com.solmevia.skydesign.round.layout.SkyRoundCircleFrameLayout
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.utils.blur.SkyBlurConfig
import com.solmevia.skydesign.utils.blur.blurView
import com.solmevia.skydesign.utils.blur.cancelBlurView

class AppUnit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int? = 0
) : SkyRoundCircleFrameLayout(context, attrs, defStyleAttr ?: 0) {

    /**
     * Holds the position code: placeOfRow reads its second character as a digit and placeOfColumn
     * its first character.
     */
    private var viewId = ""

    private val binding by lazy { MkLayoutAppUnitBinding.bind(this) }
    private var info: AppBaseInfo? = null
    /**
     * Child that enlarge faded in; it stays null until the first enlarge, so a fold before that
     * skips the fade.
     */
    private var curShowChild: View? = null

    init {
        inflate(context, R.layout.mk_layout_app_unit, this)
        setBackgroundColor(resources.getColor(R.color.mk_app_unit_bg_color))
        // Path-string corners are the folded shape: runFold restores them and runEnlarge replaces
        // them.
        setRoundType(RoundCircleType.PATH_STRING)
    }

    private fun getStyleView(): View? {
        return binding.tvName
    }

    private fun resetChild() {
        // Only alpha is reset, so the name keeps its layout space while invisible.
        binding.tvName.alpha = 0F
    }

    fun enlarge() {
        blurView(
            this,
            SkyBlurConfig(
                1,
                45,
                cornerRadius = 25.dp2px(),
            )
        )

        resetChild()

        // Both axes share the same delay, duration and interpolator, so the icon moves diagonally
        // and arrives at 1100 ms, the same moment the name fade (600 ms delay plus 500 ms) ends.
        AnimatorSet().apply {
            this.play(
                ObjectAnimator.ofFloat(
                    binding.ivIcon, TRANSLATION_X, 0F, this@AppUnit.enlargeUnitPadding
                ).apply {
                    this.startDelay = 100
                    this.duration = 1000
                    this.interpolator = SkyEaseInOutInterpolator()
                }).with(
                ObjectAnimator.ofFloat(
                    binding.ivIcon, TRANSLATION_Y, 0F, this@AppUnit.enlargeUnitPadding
                ).apply {
                    this.startDelay = 100
                    this.duration = 1000
                    this.interpolator = SkyEaseInOutInterpolator()
                }
            )
        }.start()

        curShowChild = getStyleView()
        if (curShowChild != null) {
            ObjectAnimator.ofFloat(curShowChild, ALPHA, 0F, 1F).apply {
                this.duration = 500
                this.interpolator = LinearInterpolator()
                startDelay = 600
            }.start()
        }
        // The switch to rounded-radius corners waits 300 ms, while the icon has just begun moving
        // at 100 ms.
        postDelayed(UnitRunnable(this, 0), 300L)
    }

    fun fold() {
        if (curShowChild != null) {
            // The fade always starts from full opacity, whatever the current alpha is; the end
            // listener sets alpha back to 0 through resetChild.
            ObjectAnimator.ofFloat(curShowChild, ALPHA, 1F, 0F).apply {
                this.duration = 350
                this.interpolator = LinearInterpolator()
            }.apply {
                this.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {

                    }

                    override fun onAnimationEnd(animator: Animator) {
                        resetChild()
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }

                })

            }.start()
        }

        // The icon moves back from enlargeUnitPadding over 1100 ms, starting at once rather than
        // after enlarge's 100 ms delay.
        AnimatorSet().apply {
            this.play(
                ObjectAnimator.ofFloat(
                    binding.ivIcon, TRANSLATION_X, this@AppUnit.enlargeUnitPadding, 0F
                ).apply {
                    this.duration = 1100
                    this.interpolator = SkyEaseOutStrongInterpolator()
                }).with(
                ObjectAnimator.ofFloat(
                    binding.ivIcon, TRANSLATION_Y, this@AppUnit.enlargeUnitPadding, 0F
                ).apply {
                    this.duration = 1100
                    this.interpolator = SkyEaseOutStrongInterpolator()
                }
            )
        }.start()

        // Blur and corner shape are undone only after 300 ms, so the cell stays blurred and
        // rounded at the start of the return.
        postDelayed(UnitRunnable(this, 1), 300L)
    }

    fun getPosition(): String {
        return viewId
    }

    fun initData(viewId: String, info: AppBaseInfo?) {
        this.viewId = viewId
        this.info = info

        // Example: viewId "A3" gives row 3, so the app is shown; rows above 5, or a null info,
        // get a blurred empty unit. A viewId shorter than two characters, or with a non-digit
        // second character, throws here.
        if (info != null && placeOfRow() <= 5) {
            // Posting defers the load to a later message on this view's queue, and the icon width
            // used for the request size is read at that time.
            post(InitDataRunnable(this, info, viewId))
            // checkString is given the default unnamed-app label as its fallback value.
            binding.tvName.text = info.name.checkString(defaultValue = context.getDefaultUnnamedApp())
        } else {
            binding.ivIcon.hide()
            binding.tvName.hide()
            blurView(
                this,
                SkyBlurConfig(
                    1,
                    45,
                    cornerRadius = 25.dp2px(),
                )
            )
        }
    }

    fun placeOfColumn(): Char {
        // Throws on an empty viewId.
        return viewId.first()
    }

    fun placeOfRow(): Int {
        return viewId[1].toString().toInt()
    }

    companion object {
        private fun runInitData(unit: AppUnit, info: AppBaseInfo, pos: String) {
            try {
                // The request size is ivIcon.width times 1.04 at run time, so a 100 px icon is
                // requested at 104 px. The target sets the drawable by hand and reports a failed
                // load under the cell's position code and the app id; any exception while building
                // the request is printed and dropped, leaving only the placeholder or nothing.
                GlideApp.with(unit.binding.ivIcon)
                    .load(info.iconUrl)
                    .placeholder(R.color.mk_app_unit_placeholder)
                    .override((unit.binding.ivIcon.width * 1.04f).toInt())
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable, transition: Transition<in Drawable>?
                        ) {
                            unit.binding.ivIcon.setImageDrawable(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            TrackManager.exposureAppIconLoadFail(pos, info.id)
                        }
                    })
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }

        @JvmStatic fun runFold(unit: AppUnit) {
            // Removes the blur that blurView set on this unit, including the blur of an empty cell
            // if fold is called on it.
            cancelBlurView(unit)
            unit.setRoundType(RoundCircleType.PATH_STRING)
        }

        @JvmStatic fun runEnlarge(unit: AppUnit) {
            unit.setRadius(25.dp2px().toFloat())
            unit.setRoundType(RoundCircleType.RADIUS)
        }
    }


    /**
     * Captures the unit, app and position code so the posted load works on the values from that
     * initData call.
     */
    private class InitDataRunnable(
        private val unit: AppUnit,
        private val info: AppBaseInfo,
        private val pos: String
    ) : Runnable {
        override fun run() {
            runInitData(unit, info, pos)
        }
    }

    /**
     * Type 0 runs runEnlarge and type 1 runs runFold; any other value does nothing.
     */
    private class UnitRunnable(private val unit: AppUnit, private val type: Int) : Runnable {
        override fun run() {
            when (type) {
                0 -> {
                    runEnlarge(unit)
                }

                1 -> {
                    runFold(unit)
                }
            }
        }
    }
}
