/*
 * Shared constants for the dot indicator: jump direction codes, dot offset and alpha levels, the
 * dot count cap and the snap animation length.
 */
package com.solmevia.skydesign.indicator.manager

/**
 * 常量统一管理
 */
object Constant {

    // 静止状态下用户跳转了某一页
    const val SELECT_DOT_MOVE_LEFT = -1
    /**
     * Left is negative and right is positive, with zero meaning no move.
     */
    const val SELECT_DOT_MOVE_NONE = 0
    const val SELECT_DOT_MOVE_RIGHT = 1

    // 右侧需要重新上色的圆点个数
    const val ONLY_UPDATE_RIGHT_DOTS = 2

    // viewPage 切换界面时候进行位移的参数
    const val DOT_OFFSET_50F = 0.5f
    const val DOT_OFFSET_15F = 0.15f
    const val DOT_OFFSET_85F = 0.85f

    // viewPage 限制左右圆点alpha值
    const val DOT_ALPHA_100F = 1.0f
    const val DOT_ALPHA_15F = 0.15f
    const val DOT_ALPHA_11F = 0.11f
    const val DOT_ALPHA_7F = 0.07f
    const val DOT_ALPHA_3F = 0.03f

    // viewPage 最大有效圆点个数
    const val ALL_DOT_COUNT_MAX = 21

    // viewPage 切换page动画时长
    const val PAGE_SNAP_ANIMATION_DURATION = 750.0f
}
