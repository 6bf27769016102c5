/*
 * Helpers for an app wall laid out in a MkLayoutWallBinding with the columns X, A to E, Y, M and
 * N. Shifting A, C and E by one 30dp step, X and Y by two and M and N by three moves the wall
 * between translation 0 and an aligned offset, either animated, following a drag, or sprung back.
 * AppUnit extensions read sizes from dimens and use placeOfRow() and placeOfColumn() to decide how
 * an enlarged unit is offset, which direction it grows in and whether it is clickable. Column
 * helpers insert units at the top of a column with a cap of seven, clear columns, pick random
 * units and build placeholders, and two ViewPager2 helpers find an ancestor pager and scroll it by
 * a fake drag.
 */
package com.solmevia.market.view.appwall

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.solmevia.common.util.dp2px
import com.solmevia.market.R
import com.solmevia.market.bean.AppWallUnit
import com.solmevia.market.databinding.MkLayoutWallBinding
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutStrongInterpolator
import com.solmevia.skylog.SkyLog
import kotlin.random.Random

const val LOOP_INTERVAL = 3000L
/**
 * Both intervals are derived from LOOP_INTERVAL, so RECOVERY_INTERVAL is 6000 ms and
 * DRAG_RECOVERY_INTERVAL is 3000 ms.
 */
const val RECOVERY_INTERVAL = LOOP_INTERVAL * 2
const val DRAG_RECOVERY_INTERVAL = LOOP_INTERVAL

const val DURATION_APP_UNIT_ENLARGE = 1100L
const val DURATION_PUSH_AWAY = 1100L

const val APP_WALL_AMOUNT = 35

/**
 * Lowest placeOfRow() value for which an enlarged unit gets a Y offset, as used by
 * needOffsetYWhenEnlarge and getOffsetYWhenEnlarge.
 */
const val MIN_NEED_OFFSET_ROW = 4

const val MSG_LOOP_ENLARGE = 1001
const val MSG_LOOP_RECOVERY = 1002
const val MSG_DRAG_NO_ENLARGE_BACK_TO_ALIGN = 1003
const val MSG_DRAG_AFTER_ENLARGE_BACK_TO_ALIGN = 1004
const val MSG_DRAG_TO_HOVER_ENLARGE_AFTER_DRAG = 1005
const val MSG_HOVER_TO_ALIGN_ENLARGE_AFTER_DRAG_RECOVERY = 1006

const val STAGGERED = 0
const val ALIGNED = 1

/**
 * One alignment step in pixels, from 30dp; the column offsets below are one, two or three of these
 * steps.
 */
private fun getOffsetAlignY() = 30.dp2px().toFloat()
fun getOffsetExposeX() = 140f

/**
 * Walks up the parent chain one level per call and returns the nearest ViewPager2 ancestor. It
 * returns null when there is no parent, or when it reaches a parent that is not a View, such as
 * the root of the hierarchy.
 */
fun View.findViewpager2Parent(): ViewPager2? {
    return this.parent?.let { _ ->
        return when (this.parent) {
            is ViewPager2 -> this.parent as ViewPager2
            is View -> (this.parent as View).findViewpager2Parent()
            else -> null
        }
    }
}

/**
 * Animates the shifted columns from their aligned offsets back to 0 over
 * DURATION_APP_UNIT_ENLARGE. B and D are never moved, so at 0 all seven columns sit at their
 * layout positions.
 */
fun MkLayoutWallBinding.toStagger() {
    this.A.transY(getOffsetAlignY(), 0f)

    this.C.transY(getOffsetAlignY(), 0f)

    this.E.transY(getOffsetAlignY(), 0f)

    this.X.transY(getOffsetAlignY() * 2, 0f)

    this.Y.transY(getOffsetAlignY() * 2, 0f)

    this.M.transY(getOffsetAlignY() * 3, 0f)

    this.N.transY(getOffsetAlignY() * 3, 0f)
}

/**
 * Reverse of toStagger: A, C and E move to one step, X and Y to two steps, and M and N to three.
 * All seven animators start at once.
 */
fun MkLayoutWallBinding.toAlign() {
    this.A.transY(0f, getOffsetAlignY())

    this.C.transY(0f, getOffsetAlignY())

    this.E.transY(0f, getOffsetAlignY())

    this.X.transY(0f, getOffsetAlignY() * 2)

    this.Y.transY(0f, getOffsetAlignY() * 2)

    this.M.transY(0f, getOffsetAlignY() * 3)

    this.N.transY(0f, getOffsetAlignY() * 3)
}

/**
 * Moves the columns in proportion to a drag distance and snaps them to the full aligned offsets
 * once the drag passes the threshold.
 */
fun MkLayoutWallBinding.dragToAlign(
    offsetY: Float,
    onAligned: () -> Unit
) {

    // Columns move at half the finger speed. For example, with a step of 90px and offsetY 100, dy
    // is 50, giving A 50, X 100 and M 150.
    var dy = offsetY * 0.5f
    // Past one step the columns snap to the same end positions as toAlign. onAligned runs on every
    // call beyond the threshold, not only on the first one. For example, offsetY 200 gives dy 100,
    // which is more than 90.
    if (dy > getOffsetAlignY()) {
        onAligned.invoke()
        this.A.translationY = getOffsetAlignY()
        this.C.translationY = getOffsetAlignY()
        this.E.translationY = getOffsetAlignY()

        this.X.translationY = getOffsetAlignY() * 2
        this.Y.translationY = getOffsetAlignY() * 2

        this.M.translationY = getOffsetAlignY() * 3
        this.N.translationY = getOffsetAlignY() * 3

    } else {
        // Below the threshold the 1:2:3 ratio between the column groups is kept, so the wall
        // deforms smoothly toward the aligned shape.
        this.A.translationY = dy
        this.C.translationY = dy
        this.E.translationY = dy

        this.X.translationY = dy * 2
        this.Y.translationY = dy * 2

        this.M.translationY = dy * 3
        this.N.translationY = dy * 3
    }



}

/**
 * Springs every shifted column from wherever a drag left it back to 0 together, with the default
 * interpolator.
 */
fun MkLayoutWallBinding.dragHoverToStagger() {
    val animatorSet = AnimatorSet()
    val valueAnimatorA = ObjectAnimator.ofFloat(this@dragHoverToStagger.A, View.TRANSLATION_Y, A.translationY, 0f)
    val valueAnimatorC = ObjectAnimator.ofFloat(this@dragHoverToStagger.C, View.TRANSLATION_Y, C.translationY, 0f)
    val valueAnimatorE = ObjectAnimator.ofFloat(this@dragHoverToStagger.E, View.TRANSLATION_Y, E.translationY, 0f)

    val valueAnimatorX = ObjectAnimator.ofFloat(this@dragHoverToStagger.X, View.TRANSLATION_Y, X.translationY, 0f)
    val valueAnimatorY = ObjectAnimator.ofFloat(this@dragHoverToStagger.Y, View.TRANSLATION_Y, Y.translationY, 0f)

    val valueAnimatorM = ObjectAnimator.ofFloat(this@dragHoverToStagger.M, View.TRANSLATION_Y, M.translationY, 0f)
    val valueAnimatorN = ObjectAnimator.ofFloat(this@dragHoverToStagger.N, View.TRANSLATION_Y, N.translationY, 0f)

    animatorSet.play(valueAnimatorA)
        .with(valueAnimatorC)
        .with(valueAnimatorE)
        .with(valueAnimatorX)
        .with(valueAnimatorY)
        .with(valueAnimatorM)
        .with(valueAnimatorN)
    // 500 ms, which is shorter than the 1100 ms used by toStagger.
    animatorSet.duration = 500
    animatorSet.start()
}

/**
 * Starts and returns a TRANSLATION_Y animator. With one value it animates from the current
 * translation, and with two it uses them as start and end. The caller can keep the returned
 * animator to cancel it.
 */
fun View.transY(vararg values: Float, onEnd: (() -> Unit)? = null) : ObjectAnimator {
    return ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, *values).apply {
        interpolator = SkyEaseInOutInterpolator() // 平滑的插值器
        duration = DURATION_APP_UNIT_ENLARGE
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Android also calls onAnimationEnd after a cancel, so onEnd runs whether the
            // animation finishes or is cancelled.
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        start()
    }

}

/**
 * Same as transY but for TRANSLATION_X, with the same duration, interpolator and onEnd behaviour.
 */
fun View.transX(vararg values: Float, onEnd: (() -> Unit)? = null) : ObjectAnimator {
    return ObjectAnimator.ofFloat(this, View.TRANSLATION_X, *values).apply {
        interpolator = SkyEaseInOutInterpolator() // 平滑的插值器
        duration = DURATION_APP_UNIT_ENLARGE
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        start()
    }

}

// 获取AppUnit放大后的大小
val AppUnit.enlargeSize: Int
    get() {
        // getDimension returns pixels as a float, and toInt truncates the fraction.
        return context.resources.getDimension(R.dimen.mk_app_wall_unit_enlarge_size).toInt()
    }

// 获取AppUnit放大后的padding值
val AppUnit.enlargeUnitPadding: Float
    get() {
        return context.resources.getDimension(R.dimen.mk_app_wall_unit_enlarge_padding)
    }

/**
 * Returns the column next to the reference column: the one on its right for X, A, B and C, and the
 * one on its left for D and E. Any other id, including Y, falls back to E.
 */
fun MkLayoutWallBinding?.getSideColumn(reference: LinearLayout): ViewGroup? {
    if (this == null) {
        return null
    }
    // The mapping depends on the layout's view id names matching the single column letters.
    val name = reference.resources.getResourceEntryName(reference.id)
    when(name) {
        'X'.toString() -> return this.A
        'A'.toString() -> return this.B
        'B'.toString() -> return this.C
        'C'.toString() -> return this.D
        'D'.toString() -> return this.C
        'E'.toString() -> return this.D
    }
    return this.E
}

/**
 * Removes all units from A to E, X and Y; M and N keep their children.
 */
fun MkLayoutWallBinding.reset() {
    A.removeAllViews()
    B.removeAllViews()
    C.removeAllViews()
    D.removeAllViews()
    E.removeAllViews()

    X.removeAllViews()
    Y.removeAllViews()
}

// 获取AppUnit原始大小下padding值
val AppUnit.unitPadding: Int
    get() {
        return context.resources.getDimension(R.dimen.mk_app_wall_unit_padding).toInt()
    }

// 获取AppUnit原始大小
val AppUnit.originSize: Int
    get() {
        return context.resources.getDimension(R.dimen.mk_app_wall_unit_size).toInt()
    }

// 放大后需要在Y轴偏移的AppUnit
fun AppUnit.needOffsetYWhenEnlarge(): Boolean {
    // placeOfRow() is compared with MIN_NEED_OFFSET_ROW, so 4 is the first row that needs an
    // offset.
    return this.placeOfRow() >= MIN_NEED_OFFSET_ROW
}

// 放大后需要在Y轴偏移的dy数值
fun AppUnit.getOffsetYWhenEnlarge(): Float {
    // Worked example with originSize 100 and unitPadding 10: row 4 gives 0 plus 20, which is 20;
    // row 6 gives 110 times 2 plus 20, which is 240. Rows below 4 return 0.
    val offsetRow = this.placeOfRow() - MIN_NEED_OFFSET_ROW
    // 放大时出现行偏移,需要弥补AppUnit进行放大后每一行的叠加大小.
    if (offsetRow < 0) { return 0f }
    // 多行需要累计
    return ((originSize + unitPadding) * offsetRow).toFloat() + 2f * unitPadding
}

// 放大后需要向左偏移的AppUnit（Y列）
fun AppUnit.needOffsetX2LeftWhenEnlarge(): Boolean {
    return this.placeOfColumn() == 'Y'
}

// 放大后需要向右偏移的AppUnit（X列）
fun AppUnit.needOffsetX2RightWhenEnlarge(): Boolean {
    return this.placeOfColumn() == 'X'
}


/**
 * Units in D, E and Y are the ones that enlarge toward the left.
 */
private val scaleLeftCol: CharArray by lazy { charArrayOf('D', 'E', 'Y') }
fun AppUnit.enlargeToLeft(): Boolean {
    return scaleLeftCol.contains(this.placeOfColumn())
}

/**
 * Every column except the M and N placeholder columns is clickable.
 */
private val canClickCol: CharArray by lazy { charArrayOf('X', 'A', 'B', 'C', 'D', 'E', 'Y') }
fun AppUnit.canClick(): Boolean {
    return canClickCol.contains(this.placeOfColumn())
}

// 从A-E列中随机取一列，再从该列最后4个AppUnit中随机取一个，跳过已放大的AppUnit
fun MkLayoutWallBinding.getRandomUnit(enlargedUnit: AppUnit?): AppUnit? {
    var targetView: AppUnit? = null
    // nextInt's upper bound is exclusive, so only A to E are picked.
    val container: ViewGroup = when (Random.nextInt(0, 5)) {
        0 -> this.A
        1 -> this.B
        2 -> this.C
        3 -> this.D
        4 -> this.E
        else -> this.E
    }

    var index: Int = 0
    container.run {
        if (container.childCount > 0) {
            // Picks from the last four children, which are the earliest added because
            // addChildByColumn inserts at index 0. With fewer than four children the lower bound
            // can be negative; getChildAt then returns null and the null check below returns null.
            index = Random.nextInt(container.childCount - 4, container.childCount)
            targetView = container.getChildAt(index) as? AppUnit
        }else {
            SkyLog.e("AppWallRandom", "container.childCount:${container.childCount}")
            // This return leaves getRandomUnit itself, because run is inline.
            return null
        }
    }

    if (targetView == null) {
        SkyLog.e("AppWallRandom", "random is null,index:${index}")
        return null
    }
    // If the pick is the unit that is already enlarged, a new random column and index are drawn by
    // recursion until a different unit comes up.
    if (enlargedUnit != null) {
        return if (targetView == enlargedUnit) {
            this.getRandomUnit(enlargedUnit)
        }else {
            targetView
        }
    }
    return targetView
}

/**
 * Appends 28 placeholder units with codes only: all seven slots of M and N, then the 7 and 6 slots
 * across X to Y. It returns the same list so calls can be chained.
 */
fun MutableList<AppWallUnit>.addPlaceHolder(): MutableList<AppWallUnit> {
    this.add(AppWallUnit().apply { code = "M1" })
    this.add(AppWallUnit().apply { code = "M2" })
    this.add(AppWallUnit().apply { code = "M3" })
    this.add(AppWallUnit().apply { code = "M4" })
    this.add(AppWallUnit().apply { code = "M5" })
    this.add(AppWallUnit().apply { code = "M6" })
    this.add(AppWallUnit().apply { code = "M7" })

    this.add(AppWallUnit().apply { code = "N1" })
    this.add(AppWallUnit().apply { code = "N2" })
    this.add(AppWallUnit().apply { code = "N3" })
    this.add(AppWallUnit().apply { code = "N4" })
    this.add(AppWallUnit().apply { code = "N5" })
    this.add(AppWallUnit().apply { code = "N6" })
    this.add(AppWallUnit().apply { code = "N7" })

    this.add(AppWallUnit().apply { code = "X7" })
    this.add(AppWallUnit().apply { code = "A7" })
    this.add(AppWallUnit().apply { code = "B7" })
    this.add(AppWallUnit().apply { code = "C7" })
    this.add(AppWallUnit().apply { code = "D7" })
    this.add(AppWallUnit().apply { code = "E7" })
    this.add(AppWallUnit().apply { code = "Y7" })

    this.add(AppWallUnit().apply { code = "X6" })
    this.add(AppWallUnit().apply { code = "A6" })
    this.add(AppWallUnit().apply { code = "B6" })
    this.add(AppWallUnit().apply { code = "C6" })
    this.add(AppWallUnit().apply { code = "D6" })
    this.add(AppWallUnit().apply { code = "E6" })
    this.add(AppWallUnit().apply { code = "Y6" })
    return this
}

// 每列最多容纳7个AppUnit
private fun safeAddChild(container: ViewGroup, child: AppUnit, index:Int, params: LinearLayout.LayoutParams) {
    // A unit added to a column that already holds seven is silently dropped.
    if(container.childCount < 7) {
        container.addView(child, index, params)
    }
}

fun MkLayoutWallBinding.addChildByColumn(col: Char?, child: AppUnit) {
    // Each unit is square at originSize, with unitPadding as top margin to space it from the unit
    // above.
    val params = LinearLayout.LayoutParams(child.originSize, child.originSize)
    params.setMargins(0, child.unitPadding, 0, 0)
    // Units are inserted at index 0, so the newest unit in a column sits at its top. A null or
    // unknown column puts the unit in M.
    when (col) {
        'X' -> {
            safeAddChild(this.X, child, 0, params)
        }
        'A' -> {
            safeAddChild(this.A, child, 0, params)
        }
        'B' -> {
            safeAddChild(this.B, child, 0, params)
        }
        'C' -> {
            safeAddChild(this.C, child, 0, params)
        }
        'D' -> {
            safeAddChild(this.D, child, 0, params)
        }
        'E' -> {
            safeAddChild(this.E, child, 0, params)
        }
        'Y' -> {
            safeAddChild(this.Y, child, 0, params)
        }
        'M' -> {
            safeAddChild(this.M, child, 0, params)
        }
        'N' -> {
            safeAddChild(this.N, child, 0, params)
        }
        else -> {
            safeAddChild(this.M, child, 0, params)
        }
    }
}

fun ViewPager2.springScrollY(item: Int, duration: Long? = null) {
    // One page is one pager height, which assumes a vertical pager. For example, with height 1000,
    // currentItem 0 and item 2, the distance is 2000.
    val eachIndexNeedDistance = this.height
    // viewpage2滑动到目标页需要的距离
    val springDistance =
        ((item - this.currentItem) * eachIndexNeedDistance)

    // Only the change since the last frame is dragged, so the total drag adds up to
    // springDistance. The sign is flipped because a negative fake drag moves toward later pages.
    var lastValue = 0
    ValueAnimator.ofInt(0, springDistance).apply {
        addUpdateListener {
            val newValue = it.animatedValue as Int
            this@springScrollY.fakeDragBy(-(newValue - lastValue).toFloat()) // 进行拖拽
            lastValue = newValue
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@springScrollY.beginFakeDrag() // 拖拽开始
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Because Android calls onAnimationEnd after a cancel as well, the fake drag ends
                // even if the animator is cancelled.
                this@springScrollY.endFakeDrag()  // 拖拽结束
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        interpolator = SkyEaseOutStrongInterpolator() // 平滑的插值器
        // Defaults to 450 ms when no duration is given.
        setDuration(duration ?: 450L)
        start()
    }
}
