/*
 * Animates the app wall's cells: it enlarges one cell while folding the cell enlarged before it,
 * pushes the matching cell in the side column down and back, and shifts the whole wall root so the
 * enlarged cell stays in view. enlargeUnit drives the sequence. It calls pushRevert and foldUnit
 * for the old cell, then pushAway, the view-model enlarge() and the size animators for the new
 * cell. Each step is a ValueAnimator that writes a LayoutParams object or translationX on every
 * frame. hostBinding and containerCurrentY are the only shared state, and hostBinding must be set
 * through setBinding before any root offset is applied.
 */
package com.solmevia.market.view.appwall

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.LinearLayout

import com.solmevia.market.databinding.MkLayoutWallBinding
import com.solmevia.market.view.appwall.callback.UnitAnimStrategy
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutStrongInterpolator

/**
 * 应用墙单元格动画策略实现类
 * <p>
 * - 放大时按需对应用墙容器做纵向或横向的补偿位移；悬停（hovering）状态下不做补偿
 * - 非补偿动画（单元格放大/收缩、推开/推回等）始终执行
 */
class AnimStrategyImpl : UnitAnimStrategy {

    /**
     * Binding whose root is translated for scroll compensation. It stays null until setBinding
     * runs, and every root translation goes through ?. so it is skipped until then.
     */
    private var hostBinding: MkLayoutWallBinding? = null

    /** 垂直方向补偿滚动追踪 **/
    private var containerCurrentY = 0f

    /**
     * 放大指定单元
     *
     * @param enlargedUnit  已经放大的单元格（如果没有单元格放大，说明首次放大，则该值为null）
     * @param target        当前需要放大的单元格
     * @param hovering      当前 target 放大，是否是因为位于长按状态时触发了二次放大
     * @param onStart       放大开始回调
     * @param onEnd         放大结束回调
     */
    override fun enlargeUnit(
        enlargedUnit: AppUnit?,
        target: AppUnit,
        hovering: Boolean,
        onStart: () -> Unit,
        onEnd: () -> Unit
    ) {
        pushRevert(enlargedUnit) // 在enlargedUnit存在的情况下，目标推回原位

        // 非悬停且目标无需纵向补偿时，重置 containerCurrentY
        if (!hovering && !target.needOffsetYWhenEnlarge()) {
            // Zeroing the base makes the foldUnit call below animate the root from the old cell's
            // offset back to 0. When the target needs an offset, the base is kept instead. For
            // example, if the earlier transY callback left the base at -200, foldUnit animates
            // -200 to -200 and does not move the root, and the later transY carries the root
            // straight from -200 to the target's offset without passing through 0.
            containerCurrentY = 0f
        }
        // Passing false keeps the base chosen above. Passing target as enlargingTarget leaves in
        // place any horizontal shift both cells need, so it is not undone and then redone.
        foldUnit(enlargedUnit, target, false, hovering)

        // Builds fresh params at the original size, keeping the target's current bottom margin and
        // using unitPadding as top margin. The hard cast requires the target's current params to
        // be LinearLayout.LayoutParams. The margin and size animators below both write into this
        // one object, each touching only its own fields.
        val layoutParams = LinearLayout.LayoutParams(
            target.originSize,
            target.originSize
        )
        layoutParams.setMargins(
            0,
            target.unitPadding,
            0,
            (target.layoutParams as LinearLayout.LayoutParams).bottomMargin
        )
        // 与已放大单元同行时，目标底部间距变为 0
        if (
            enlargedUnit != null &&
            enlargedUnit.placeOfRow() == target.placeOfRow()
        ) {
            ValueAnimator.ofInt(
                (target.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
                0
            ).apply {
                addUpdateListener { animator ->
                    layoutParams.bottomMargin = animator.animatedValue as Int
                    // Reassigning layoutParams on every frame is what makes the view request a new
                    // layout, so mutating the object alone would not resize it.
                    target.layoutParams = layoutParams
                }
                interpolator = SkyEaseInOutInterpolator()
                duration = DURATION_APP_UNIT_ENLARGE
            }.start()
        }

        // 推开相邻列中对应位置的单元格
        pushAway(target)

        // 视图模型数据变更
        target.enlarge()

        // 横向、纵向滚动补偿
        if (!hovering) {
            // 纵向滚动补偿
            if (target.needOffsetYWhenEnlarge()) {
                // Animates the root from the current base to this target's offset. The trailing
                // lambda copies the root's resulting translationY back into containerCurrentY, so
                // the next fold or enlarge starts from where the root actually is.
                hostBinding?.root?.let { root ->
                    root.transY(*floatArrayOf(
                        containerCurrentY,
                        target.getOffsetYWhenEnlarge()
                    )) {
                        containerCurrentY = hostBinding?.root?.translationY ?: 0f
                    }
                }
            }
            // 横向滚动补偿右方向
            if (target.needOffsetX2RightWhenEnlarge() &&
                !(
                        enlargedUnit != null &&
                                enlargedUnit.needOffsetX2RightWhenEnlarge()
                        )
            ) {
                hostBinding?.root?.let { root ->
                    root.transX(
                        *floatArrayOf(0f, getOffsetExposeX())
                    )
                }
            }
            // 横向滚动补偿左方向
            if (target.needOffsetX2LeftWhenEnlarge() &&
                !(
                        enlargedUnit != null &&
                                enlargedUnit.needOffsetX2LeftWhenEnlarge()
                        )
            ) {
                hostBinding?.root?.let { root ->
                    root.transX(
                        *floatArrayOf(0f, -getOffsetExposeX())
                    )
                }
            }
        }

        // 放大目标向左移动
        if (target.enlargeToLeft()) {
            // Slides the growing cell left by one original cell plus padding so it takes its extra
            // width on the left. For example, originSize 100 and unitPadding 10 move translationX
            // from 0 to -110.
            ValueAnimator.ofInt(
                0,
                target.originSize + target.unitPadding
            ).apply {
                addUpdateListener {
                    target.translationX = -(it.animatedValue as Int).toFloat()
                }
                interpolator = SkyEaseInOutInterpolator()
                duration = DURATION_APP_UNIT_ENLARGE
            }.start()
        }

        // 目标放大动画
        ValueAnimator.ofInt(
            target.originSize,
            target.enlargeSize,
        ).apply {
            addUpdateListener {
                val size = it.animatedValue as Int
                layoutParams.width = size
                layoutParams.height = size
                target.layoutParams = layoutParams
            }
            // At the start this calls the caller's onStart and applies the params once, so the new
            // margins take effect before the first size frame.
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        onStart()
                        target.layoutParams = layoutParams
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    // onEnd is called only from onAnimationEnd of this size animator, not from the
                    // margin or slide animators.
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )

            interpolator = SkyEaseInOutInterpolator()
            duration = DURATION_APP_UNIT_ENLARGE
        }.start()
    }

    /**
     * 收缩之前放大的单元
     *
     * @param enlargedUnit           曾经放大的单元（如果没有单元放大，则为null）
     * @param enlargingTarget        即将要放大的单元，可能为空
     * @param needRecoverContainerY  是否将纵向补偿的基准恢复为 0
     * @param hovering               是否处于悬停状态，悬停时不去除滚动补偿
     * @param onEnd                  收缩结束回调
     */
    override fun foldUnit(
        enlargedUnit: AppUnit?,
        enlargingTarget: AppUnit?,
        needRecoverContainerY: Boolean,
        hovering: Boolean,
        onEnd: (() -> Unit)?
    ) {
        // With no enlarged cell there is nothing to shrink or shift back, and onEnd is not called
        // in this case.
        if (enlargedUnit == null) return
        // 恢复之前放大的目标向右移动
        if (enlargedUnit.enlargeToLeft()) {
            // Reverses the left slide from enlargeUnit, running translationX from -(originSize +
            // unitPadding) back to 0.
            ValueAnimator.ofInt(
                enlargedUnit.originSize + enlargedUnit.unitPadding,
                0
            ).apply {
                addUpdateListener { animator ->
                    enlargedUnit.translationX = -(animator.animatedValue as Int).toFloat()
                }
                interpolator = SkyEaseOutStrongInterpolator()
                duration = DURATION_APP_UNIT_ENLARGE
            }.start()
        }
        // 去除滚动补偿
        if (!hovering) {
            // 去除纵向补偿
            if (enlargedUnit.needOffsetYWhenEnlarge()) {
                // 需要恢复时，纵向补偿基准归零
                if (needRecoverContainerY) {
                    containerCurrentY = 0f
                }
                // When needRecoverContainerY is false, the root returns to whatever base the
                // caller left. enlargeUnit relies on this to avoid a dip to 0 between two cells
                // that both need an offset.
                hostBinding?.root?.let { root ->
                    root.transY(*floatArrayOf(
                        enlargedUnit.getOffsetYWhenEnlarge(),
                        containerCurrentY
                    )) {
                        containerCurrentY = hostBinding?.root?.translationY ?: 0f
                    }
                }
            }
            // Removes the right shift only if the incoming cell will not reuse it. Otherwise the
            // root keeps its offset and enlargeUnit skips reapplying it.
            if (enlargedUnit.needOffsetX2RightWhenEnlarge() &&
                !(
                        enlargingTarget != null &&
                                enlargingTarget.needOffsetX2RightWhenEnlarge()
                        )
            ) {
                hostBinding?.root?.let { root ->
                    root.transX(
                        *floatArrayOf(getOffsetExposeX(), 0f)
                    )
                }
            }
            if (enlargedUnit.needOffsetX2LeftWhenEnlarge() &&
                !(
                        enlargingTarget != null &&
                                enlargingTarget.needOffsetX2LeftWhenEnlarge()
                        )
            ) {
                hostBinding?.root?.let { root ->
                    root.transX(
                        *floatArrayOf(-getOffsetExposeX(), 0f)
                    )
                }
            }
        }
        // Uses the cell's own params object rather than a new one, so each frame mutates the
        // params the view already holds before reassigning them.
        val layoutParams = enlargedUnit.layoutParams

        ValueAnimator.ofInt(
            enlargedUnit.enlargeSize,
            enlargedUnit.originSize,
        ).apply {
            addUpdateListener { animator ->
                val size = animator.animatedValue as Int
                layoutParams.width = size
                layoutParams.height = size
                enlargedUnit.layoutParams = layoutParams
            }
            interpolator = SkyEaseOutStrongInterpolator()
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    // Calls fold() when the shrink starts rather than when it ends, so the unit's
                    // state changes while the animation is still running.
                    override fun onAnimationStart(animation: Animator) {
                        enlargedUnit.fold()
                        enlargedUnit.layoutParams = layoutParams
                    }
                }
            )
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
            duration = DURATION_APP_UNIT_ENLARGE
        }.start()
    }

    /**
     * 推开放大单元相邻列中对应位置的单元格
     *
     * @param clickUnit 触发放大的点击单元
     */
    override fun pushAway(clickUnit: AppUnit) {
        // Requires the clicked cell to sit directly in a LinearLayout. The neighbour is the child
        // at the same index in the column that getSideColumn returns for that parent, and if
        // either is missing the method returns without animating.
        val linearLayout = clickUnit.parent as? LinearLayout ?: return
        val clickUnitIndex = linearLayout.indexOfChild(clickUnit)
        val pushAwayLayout = hostBinding.getSideColumn(linearLayout)
        val pushAwayUnit = pushAwayLayout?.getChildAt(clickUnitIndex) as? AppUnit ?: return

        // New params sized to the neighbour's current width and height, keeping its bottom margin
        // and taking the clicked cell's padding as top margin.
        val layoutParams = LinearLayout.LayoutParams(pushAwayUnit.width, pushAwayUnit.height)
        layoutParams.bottomMargin = (pushAwayUnit.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        layoutParams.topMargin = clickUnit.unitPadding

        // 同行且处于放大尺寸的相邻单元，尺寸恢复
        if (
            pushAwayUnit.width == clickUnit.enlargeSize &&
            pushAwayUnit.placeOfRow() == clickUnit.placeOfRow()
        ) {
            // A neighbour in the same row that is still at the enlarged size shrinks back to the
            // clicked cell's originSize.
            ValueAnimator.ofInt(pushAwayUnit.width, clickUnit.originSize).apply {
                addUpdateListener { animator ->
                    val size = animator.animatedValue as Int
                    layoutParams.width = size
                    layoutParams.height = size
                    pushAwayUnit.layoutParams = layoutParams
                }
                interpolator = SkyEaseInOutInterpolator()
                duration = DURATION_PUSH_AWAY
            }.start()
        }

        // Grows the neighbour's bottom margin to one enlarged cell plus padding; enlargeSize 210
        // and unitPadding 10 give 220. This animator and the shrink above share layoutParams but
        // set different fields.
        ValueAnimator.ofInt(
            (pushAwayUnit.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            clickUnit.enlargeSize + clickUnit.unitPadding
        ).apply {
            addUpdateListener { animator ->
                layoutParams.bottomMargin = animator.animatedValue as Int
                pushAwayUnit.layoutParams = layoutParams
            }
            interpolator = SkyEaseInOutInterpolator()
            duration = DURATION_PUSH_AWAY
        }.start()
    }

    /**
     * 将推开的单元格反向推回
     */
    override fun pushRevert(enlargedUnit: AppUnit?) {
        if (enlargedUnit == null) return
        val linearLayout = enlargedUnit.parent as? LinearLayout ?: return
        val clickUnitIndex = linearLayout.indexOfChild(enlargedUnit)
        val pushAwayLayout = hostBinding.getSideColumn(linearLayout)
        val pushAwayUnit = pushAwayLayout?.getChildAt(clickUnitIndex)
            ?: return

        // Mutates the neighbour's existing params in place, so the hard cast requires
        // LinearLayout.LayoutParams. The bottom margin always animates from enlargeSize +
        // unitPadding down to 0, the end value pushAway sets, whatever the margin currently holds.
        val layoutParams = pushAwayUnit.layoutParams as LinearLayout.LayoutParams
        ValueAnimator.ofInt(
            enlargedUnit.enlargeSize + enlargedUnit.unitPadding,
            0
        ).apply {
            addUpdateListener { animator ->
                layoutParams.bottomMargin = animator.animatedValue as Int
                pushAwayUnit.layoutParams = layoutParams
            }
            interpolator = SkyEaseOutStrongInterpolator()
            duration = DURATION_PUSH_AWAY
        }.start()
    }

    /**
     * Must run before the first animation for root offsets to apply. The suppression covers touch
     * listeners that consume events without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setBinding(binding: MkLayoutWallBinding) {
        this.hostBinding = binding

        // 拦截应用墙各区域的触摸事件
        binding.A.setOnTouchListener { _, _ -> true }
        // Each listener returns true, so every touch delivered to these views is consumed by them.
        binding.B.setOnTouchListener { _, _ -> true }
        binding.C.setOnTouchListener { _, _ -> true }
        binding.D.setOnTouchListener { _, _ -> true }
        binding.E.setOnTouchListener { _, _ -> true }
        binding.X.setOnTouchListener { _, _ -> true }
        binding.Y.setOnTouchListener { _, _ -> true }
    }
}
