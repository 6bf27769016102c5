/*
 * Finds email addresses, including ones with a bracketed numeric domain, and builds masking info
 * for each match through the shared helper.
 */
package com.nio.lego.lib.core.desensitization.text.processor

/**
 * 邮箱脱敏处理器
 */
internal object LgEmailDesensitizeProcessor : LgTextDesensitizeProcessor {

    override val regex: Regex = Regex("([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,63}|[0-9]{1,63})(\\]?)")

    override fun onGenerateDesensitizeInfo(matchResult: MatchResult): LgDesensitizeInfo {
        // Selects the local part before "@" of the matched text.
        return LgTextDesensitizeProcessor.generateDesensitizeInfo(matchResult.value) { substringBefore("@") }
    }

}
