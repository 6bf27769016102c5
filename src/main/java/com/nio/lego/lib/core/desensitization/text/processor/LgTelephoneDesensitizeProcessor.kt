/*
 * Detects Chinese landline numbers written as a 3-4 digit area code, a dash and 6-8 digits, and
 * builds masking info for each match; it skips matches that touch other digits.
 */
package com.nio.lego.lib.core.desensitization.text.processor

/**
 * 固定电话脱敏处理器
 *
 */

internal enum class LgTelephoneDesensitizeProcessor : LgTextDesensitizeProcessor {
    CN {
        override val regex: Regex = Regex("\\d{3,4}-\\d{6,8}")

        override fun onGenerateDesensitizeInfo(matchResult: MatchResult): LgDesensitizeInfo {
            // For "010-12345678" the selected part is "12345678", the number after the dash.
            return LgTextDesensitizeProcessor.generateDesensitizeInfo(matchResult.value) { substringAfter("-") }
        }

        override fun onIgnoreDesensitize(
            input: String, matchResult: MatchResult, matchedRangeList: List<IntRange>
        ): Boolean {
            if (super.onIgnoreDesensitize(input, matchResult, matchedRangeList)) {
                return true
            }
            // 过滤前面或后面紧邻数字的情况
            val lastIndex = input.lastIndex
            matchResult.range.run {
                if (first >= 0 && last <= lastIndex) {
                    val isPreDigit = if (first - 1 >= 0) input[first - 1].isDigit() else false
                    val isNextDigit = if (last + 1 <= lastIndex) input[last + 1].isDigit() else false
                    // E.g. "12345-1234567" yields the match "2345-1234567", which is skipped
                    // because "1" precedes it.
                    if (isPreDigit || isNextDigit) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
