package com.nio.lego.lib.core.desensitization.text.processor

/**
 * 脱敏信息
 *
 * @property range 区间
 * @property replacement 替换的内容
 */
data class LgDesensitizeInfo(
    /**
     * 区间
     */
    val rangeInSource: IntRange,
    /**
     * 替换内容
     */
    val target: String
)
