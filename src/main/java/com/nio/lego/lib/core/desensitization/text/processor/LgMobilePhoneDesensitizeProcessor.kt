/*
 * Detects Chinese mobile numbers, optionally prefixed with "+86-", and turns each match into
 * masking info; it skips matches that sit inside a longer run of digits.
 */
package com.nio.lego.lib.core.desensitization.text.processor

/**
 * 手机号脱敏处理器
 *
 */

internal enum class LgMobilePhoneDesensitizeProcessor : LgTextDesensitizeProcessor {

    CN {
        /*  中国手机号：11位数字，第1位为1，第2位为3~9，可带"+86-"前缀 */

        override val regex: Regex = Regex("(\\+86-)?1[3456789]\\d{9}")

        override fun onGenerateDesensitizeInfo(matchResult: MatchResult): LgDesensitizeInfo {
            // takeLast(11) drops any "+86-" prefix, so the selected part is always the 11 digits.
            return LgTextDesensitizeProcessor.generateDesensitizeInfo(matchResult.value) { takeLast(11) }
        }

        override fun onIgnoreDesensitize(
            input: String, matchResult: MatchResult, matchedRangeList: List<IntRange>
        ): Boolean {
            if (super.onIgnoreDesensitize(input, matchResult, matchedRangeList)) {
                return true
            }
            // 过滤紧邻数字的情况：以数字开头且前面是数字，或后面是数字
            val lastIndex = input.lastIndex
            matchResult.range.run {
                if (first >= 0 && last <= lastIndex) {
                    val isDigit = matchResult.value.first().isDigit()
                    val isPreDigit = if (first - 1 >= 0) input[first - 1].isDigit() else false
                    val isNextDigit = if (last + 1 <= lastIndex) input[last + 1].isDigit() else false
                    // && binds tighter than ||, so a following digit always skips; a preceding
                    // digit skips only when the match starts with a digit, e.g. "913812345678" is
                    // skipped but "9+86-13812345678" is not.
                    if (isDigit && isPreDigit || isNextDigit) {
                        return true
                    }
                }
            }
            return false
        }

    }

}
