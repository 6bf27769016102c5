/*
 * Masks regex matches in text with asterisks. process walks each match of regex, keeps it
 * unchanged when its range overlaps one already in the caller's list, and otherwise records the
 * range and replaces part of the match. Which part is chosen by onGenerateDesensitizeInfo, which
 * by default masks a span centred on the whole match. That span is computed by the companion
 * helper from a chosen substring.
 */
package com.nio.lego.lib.core.desensitization.text.processor

import androidx.annotation.CallSuper
import kotlin.math.ceil

interface LgTextDesensitizeProcessor {

    /**
     * 获取正则匹配表达式
     */
    val regex: Regex

    /**
     * 输出脱敏后的结果
     */
    fun process(input: String, matchedRangeList: MutableList<IntRange>): String {
        // Ranges are positions in the whole input, while the replacement is built only for the
        // matched text. Each match's returned string takes its place in the result.
        return regex.replace(input) { matchResult ->
            if (onIgnoreDesensitize(input, matchResult, matchedRangeList)) {
                matchResult.value
            } else {
                // The range is recorded before the replacement. A caller that passes the same list
                // to several processors therefore makes later ones skip text already masked here.
                matchedRangeList.add(matchResult.range)
                onGenerateDesensitizeInfo(matchResult).run {
                    // rangeInSource is relative to the match value, not to the input. Overriding
                    // implementations must keep it within the match's bounds.
                    matchResult.value.replaceRange(rangeInSource, this.target)
                }
            }
        }
    }

    /**
     * 当前匹配到的子串是否需要忽视
     */
    @CallSuper
    fun onIgnoreDesensitize(
        input: String,
        matchResult: MatchResult,
        matchedRangeList: List<IntRange>
    ): Boolean {
        // With an empty list nothing is ignored, so every match is masked.
        return matchedRangeList.isContainsIntersect(matchResult.range)
    }

    /**
     * 获得脱敏信息
     */
    fun onGenerateDesensitizeInfo(matchResult: MatchResult): LgDesensitizeInfo {
        // The identity block selects the whole match, so the starred span sits in its middle.
        return generateDesensitizeInfo(matchResult.value) {
            this // 默认整体打星
        }
    }

    /**
     * 处理器链
     */
    interface Chain {
        fun process(input: String): String
        fun addProcessor(processor: LgTextDesensitizeProcessor)
    }

    /**
     * 判断列表内是否有区间与[otherRange]相交
     */
    private fun Collection<IntRange>.isContainsIntersect(otherRange: IntRange): Boolean {
        for (self in this) {
            if (self.isIntersect(otherRange)) {
                return true
            }
        }
        return false
    }

    /**
     * 区间是否相交
     */
    private fun IntRange.isIntersect(other: IntRange): Boolean {
        // The check steps through every value of other, so cost grows with that range's length. An
        // empty other never intersects.
        for (value in other) {
            if (contains(value)) {
                return true
            }
        }
        return false
    }

    companion object {

        /**
         * 生成脱敏星号信息
         * @param matchValue 整体内容
         * @param subDesensitizeStrBlock 截取的字符串 返回值必须是[matchValue]的非空子串
         */
        fun generateDesensitizeInfo(
            matchValue: String,
            subDesensitizeStrBlock: String.() -> String
        ): LgDesensitizeInfo {
            // An empty result or one not found in matchValue is rejected with
            // IllegalStateException. When the substring occurs several times, indexOf picks the
            // first occurrence.
            val subDesensitizeStr =
                matchValue.subDesensitizeStrBlock().takeIf { it.isNotEmpty() && matchValue.contains(it) }
            val (subLength, subIndex) = subDesensitizeStr?.let {
                it.length to matchValue.indexOf(it)
            } ?: throw IllegalStateException("subDesensitizeStrBlock()截取的字符串必须是子串或者空字符串")
            // Examples of the resulting span: length 5 gives step 2 and range 0..3. Length 11
            // gives step 5 and range 3..6. Length 10 gives step 4 and range 3..6.
            val step: Int = ceil(subLength / 2.0).toInt() - 1
            // At most four characters are masked. Short inputs are clamped, so length 1 gives 0..0
            // and length 2 gives 0..1.
            val range = if (subLength % 2 != 0) {
                (if (step >= 2) step - 2 else 0)..
                        (if (step < subLength - 1) step + 1 else subLength - 1)
            } else {
                (if (step >= 1) step - 1 else 0)..
                        (if (step < subLength - 2) step + 2 else subLength - 1)
            }
            // The span is shifted by subIndex so that it points into matchValue rather than into
            // the substring.
            return LgDesensitizeInfo(
                target = String(range.map { '*' }.toCharArray()),
                rangeInSource = range.first.plus(subIndex)..range.last.plus(subIndex)
            )
        }
    }
}
