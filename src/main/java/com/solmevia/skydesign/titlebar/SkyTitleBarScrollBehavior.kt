/*
 * Moves, scales and pads a SkyTitleBar as a SkyTitleBarHeader in the same CoordinatorLayout
 * collapses. onDependentViewChanged turns the header's y into a collapse fraction and passes it to
 * the view-mode or edit-mode offset routine, depending on the header's mode. The first position it
 * computes is stored as the bar's init Y. When the bar sits below that init Y while the header is
 * fully collapsed, a flag is set and onNestedPreScroll consumes upward scroll to lift the bar to
 * minOffset. It then reapplies the fully collapsed layout through the cached header and bar.
 */
package com.solmevia.skydesign.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.solmevia.skydesign.R
import kotlin.math.abs

open class SkyTitleBarScrollBehavior(
    private val mContext: Context,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<SkyTitleBar>() {

    /**
     * Last mode read from the header; both onDependentViewChanged and onNestedPreScroll use it to
     * pick the offset routine.
     */
    private var mCurMode = SkyTitleBarHeader.MODE_VIEW
    private var mHasInit = false
    /**
     * Zero means not yet computed, so it is recomputed on every call while it stays zero, such as
     * while the title text view is null.
     */
    private var mPaddingTopTotal = 0f

    /**
     * Cached on the first dependent change so onNestedPreScroll can rerun an offset routine
     * outside a layout pass.
     */
    private var mDependency: SkyTitleBarHeader? = null
    private var mChild: SkyTitleBar? = null
    private var minOffset = FINAL_POSITION_Y
    /**
     * Set only when the bar is below its init Y and the header is fully collapsed; cleared once
     * the bar reaches minOffset.
     */
    private var mNeedScroll = false

    companion object {
        const val TAG = "SkyTitleBarScrollBehavior"
        const val FINAL_POSITION_Y = 39.84375f
        const val DEFAULT_SMALL_TITLE_SIZE = 18f
        const val DEFAULT_BIG_TITLE_SIZE = 32f
    }

    /**
     * Read from resources on every access.
     */
    private val toolbarHeight: Int
        get() = mContext.resources.getDimensionPixelOffset(R.dimen.title_bar_default_height)

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SkyTitleBar,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
    }

    /**
     * Accepts every nested scroll on any axis, so onNestedPreScroll receives all scroll events.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SkyTitleBar,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return true
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: SkyTitleBar, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: SkyTitleBar, dependency: View): Boolean {
        if (dependency !is SkyTitleBarHeader) {
            return false
        }
        if (mDependency == null) {
            mDependency = dependency
        }
        if (mChild == null) {
            mChild = child
        }

        val totalScrollRange = dependency.totalScrollRange

        // While the bar is below its recorded init Y, the layout is left alone and false reports
        // no change; the flag records whether abs(y) equals the full scroll range.
        if (child.y > child.mInitY) {
            mNeedScroll = totalScrollRange.toFloat() == abs(dependency.y)
            return false
        } else {
            mNeedScroll = false
        }
        // Example: header y of -60 with a range of 120 gives 0.5. A zero range makes this float
        // division give NaN or infinity.
        val percentage = abs(dependency.y) / totalScrollRange

        dependency.let {
            if (it.mode != mCurMode) {
                mCurMode = it.mode
            }
        }

        var finalPos = 0f
        val layoutParams = child.layoutParams
        // The height is fixed before offsetting because both offset formulas read
        // layoutParams.height.
        layoutParams?.height = mContext.resources.getDimensionPixelSize(R.dimen.fixed_title_bar_height)
        child.layoutParams = layoutParams

        val titleContainerParams = child.mTitleContainer?.layoutParams as? RelativeLayout.LayoutParams
        // Drops vertical centering so the title container stays where y places it rather than
        // recentring.
        titleContainerParams?.removeRule(RelativeLayout.CENTER_VERTICAL)
        child.mTitleContainer?.layoutParams = titleContainerParams

        if (mCurMode == SkyTitleBarHeader.MODE_VIEW) {
            finalPos = offsetViewModeTitleBar(percentage, child, dependency)
        } else {
            finalPos = offsetEditModeTitleBar(percentage, child, dependency)
        }
        // Only the first computed position becomes the init Y that the check above compares
        // against.
        if (!mHasInit) {
            child.setInitY(finalPos)
            mHasInit = true
        }

        if (dependency.isLifted) {
            dependency.showBottomLine(true)
        } else {
            dependency.showBottomLine(false)
        }
        return true
    }

    private fun offsetEditModeTitleBar(percentage: Float, child: SkyTitleBar, dependency: SkyTitleBarHeader): Float {
        // Aligns the bar's bottom with the header's bottom, then raises it by half of
        // (toolbarHeight minus bar height) times the fraction.
        val finalPos = dependency.height + dependency.y - child.layoutParams.height -
                (toolbarHeight - child.layoutParams.height) * percentage / 2
        child.y = finalPos
        if (dependency.isLifted) {
            dependency.showTitle(true)
        } else {
            dependency.showTitle(false)
        }
        return finalPos
    }

    private fun offsetViewModeTitleBar(percentage: Float, child: SkyTitleBar, dependency: SkyTitleBarHeader): Float {
        if (mPaddingTopTotal == 0f) {
            mPaddingTopTotal = if (child.mTitleTextView == null) {
                0f
            } else {
                (toolbarHeight - child.mTitleTextView!!.height) / 2 * 0.5625f
            }
        }

        // Padding grows linearly with the fraction, from 0 up to mPaddingTopTotal when fully
        // collapsed.
        val paddingTop = mPaddingTopTotal * percentage
        child.mTitleTextView?.setPadding(0, paddingTop.toInt(), 0, 0)

        // Scale shrinks from 1 down to the small/big title size ratio as the header collapses
        val ratio = 1 - (1 - DEFAULT_SMALL_TITLE_SIZE / DEFAULT_BIG_TITLE_SIZE) * percentage

        // For fractions from 0 to 1 the ratio stays between 1 and 0.5625, so it reaches 0 only at
        // a fraction near 2.29.
        if (ratio == 0f) return 0f

        // Same alignment as edit mode but with the height scaled. For example, a fraction of 0.5
        // gives a ratio of 0.78125, so the scaled height is 0.78125 times the layout height.
        val finalPos = dependency.height + dependency.y - child.layoutParams.height * ratio -
                (toolbarHeight.toFloat() - child.layoutParams.height * ratio) * percentage / 2

        child.y = finalPos
        // A top-left pivot makes the bar shrink toward its start and top edges, which matches the
        // scaled height used in finalPos.
        child.pivotX = 0f
        child.pivotY = 0f
        child.scaleX = ratio
        child.scaleY = ratio
        // Counter-scales the image so it keeps its on-screen size; a ratio of 0.78125 gives 1.28.
        child.mTitleImageView?.scaleX = 1 / ratio
        child.mTitleImageView?.scaleY = 1 / ratio

        var params = child.layoutParams as CoordinatorLayout.LayoutParams
        // The margin is 0 at ratio 1 and grows as the bar shrinks.
        params.leftMargin = ((1 - ratio) * mContext.resources.getDimensionPixelOffset(R.dimen.header_view_start_margin_left)).toInt()
        child.layoutParams = params

        val titleImageParams = child.mTitleImageContainer?.layoutParams as? RelativeLayout.LayoutParams
        titleImageParams?.leftMargin = ((1 - ratio) * mContext.resources.getDimensionPixelOffset(R.dimen.title_right_margin)).toInt()
        child.mTitleImageContainer?.layoutParams = titleImageParams
        return finalPos
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SkyTitleBar,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Only positive dy is taken, only while flagged, and only while the bar is still below
        // minOffset.
        if (!mNeedScroll || child.y <= minOffset || dy <= 0) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            return
        }

        var step = dy.toFloat()
        // Clamps the step so the bar stops at minOffset. For example, y 50, dy 20 and minOffset
        // 39.84375 give a step of 10.15625, of which 10 is reported as consumed after truncation.
        if (child.y - dy < minOffset) {
            step = child.y - minOffset
        }
        child.y = child.y - step
        consumed[1] = step.toInt()

        // The exact match is reached through the clamp above. Rerunning with a fraction of 1
        // applies the fully collapsed layout and sets child.y from that formula.
        if (child.y == minOffset) {
            mNeedScroll = false
            if (mCurMode == SkyTitleBarHeader.MODE_VIEW) {
                mChild?.let { child ->
                    mDependency?.let { dependency ->
                        offsetViewModeTitleBar(1f, child, dependency)
                    }
                }
            } else {
                mChild?.let { child ->
                    mDependency?.let { dependency ->
                        offsetEditModeTitleBar(1f, child, dependency)
                    }
                }
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }
}
