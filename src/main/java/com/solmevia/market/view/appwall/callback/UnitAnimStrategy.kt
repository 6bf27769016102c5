/*
 * Declares how app units in a wall layout are animated: enlarging a target, folding it back, and
 * pushing units away and back, with completion reported through caller-supplied callbacks.
 */
package com.solmevia.market.view.appwall.callback

import com.solmevia.market.databinding.MkLayoutWallBinding
import com.solmevia.market.view.appwall.AppUnit

interface UnitAnimStrategy {
    fun setBinding(binding: MkLayoutWallBinding)
    fun enlargeUnit(
        enlargedUnit: AppUnit?,
        target: AppUnit,
        hovering: Boolean,
        onStart: () -> Unit,
        onEnd: () -> Unit
    )

    /**
     * Callers may omit onEnd, since it defaults to null.
     */
    fun foldUnit(
        enlargedUnit: AppUnit?,
        enlargingTarget: AppUnit?,
        needRecoverContainerY: Boolean,
        hovering: Boolean,
        onEnd: (() -> Unit)? = null
    )

    fun pushAway(clickUnit: AppUnit)
    fun pushRevert(enlargedUnit: AppUnit?)
}
