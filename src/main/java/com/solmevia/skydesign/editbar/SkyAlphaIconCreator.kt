package com.solmevia.skydesign.editbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.solmevia.skydesign.editbar.api.IIconCreator

/**
 * Builds icons whose pressed and disabled looks are alpha-scaled copies of one drawable.
 */
object SkyAlphaIconCreator : IIconCreator {

    // Alpha value for disabled state
    const val DISABLE_ALPHA = 0.355f
    // State for disabled
    const val STATE_DISABLE = -android.R.attr.state_enabled
    // Alpha value for pressed state
    const val PRESS_ALPHA = 0.470f
    // State for pressed
    const val STATE_PRESSED = android.R.attr.state_pressed

    /**
     * Creates a StateListDrawable with three different alpha adaptations.
     *
     * @param context Context required to access drawable resources
     * @param iconRes Resource ID of the drawable
     * @return StateListDrawable with default, pressed, and disabled states
     */
    override fun createIcon(context: Context, iconRes: Int): Drawable? {
        // 获取drawable原始资源
        val sourceDrawable = context.getDrawable(iconRes)
        if(sourceDrawable == null){
            return null
        }
        // 如果已经是 StateListDrawable，则直接返回原始资源
        if(sourceDrawable is StateListDrawable){
            // An existing StateListDrawable already defines its own states, so it is returned
            // unchanged.
            return sourceDrawable
        }
        // 创建状态Drawable
        val stateListDrawable = StateListDrawable()
        // 获取原始drawable的alpha值
        val originalAlpha = sourceDrawable.alpha
        // 获取Pressed状态的Drawable
        val pressedDrawable = context.getDrawable(iconRes)
        if (pressedDrawable != null) {
            // With a source alpha of 255, pressed becomes 119 and disabled 90, since toInt
            // truncates.
            pressedDrawable.mutate().alpha = (originalAlpha * PRESS_ALPHA).toInt()
        }else{
            // A failed extra load aborts the whole icon rather than yielding a partial state list.
            return null
        }
        // 获取Disable状态的Drawable
        val disableDrawable = context.getDrawable(iconRes)
        if (disableDrawable != null) {
            disableDrawable.mutate().alpha = (originalAlpha * DISABLE_ALPHA).toInt()
        }else{
            return null
        }
        // 添加状态 - 按压状态
        stateListDrawable.addState(intArrayOf(STATE_PRESSED), pressedDrawable)
        // 添加状态 - 禁用状态
        stateListDrawable.addState(intArrayOf(STATE_DISABLE), disableDrawable)
        // 添加状态 - 默认状态
        stateListDrawable.addState(intArrayOf(), sourceDrawable)
        // States went in as pressed, disabled, then the empty catch-all; the first matching set
        // wins, so the catch-all must stay last.
        return stateListDrawable
    }

}
