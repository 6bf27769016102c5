/*
 * Holds fixed locale tables keyed by language tags such as "zh-CN": three sets list supported
 * tags, and two maps give each tag a display name and a java.util.Locale.
 */
package com.nio.lego.lib.core.locale

import java.util.HashMap
import java.util.Locale

object LocaleConst {
    val LG_SUPPORTED_LANGUAGES: Set<String> = setOf("zh-CN", "en-GB", "nb-NO")
    val CN_SUPPORTED_LANGUAGES: Set<String> = setOf("zh-CN")
    val MP_SUPPORTED_LANGUAGES: Set<String> = setOf("en-GB", "nb-NO", "sv-SE", "de-DE", "da-DK", "nl-NL")
    val DISPLAY_NAME_MAP: HashMap<String, String> =
        hashMapOf(
            "zh-CN" to "简体中文",
            "en-GB" to "English (UK)",
            "nb-NO" to "Norsk bokmål (Norge)",
            "sv-SE" to "Swedish",
            "da-DK" to "Danish",
            "nl-NL" to "Dutch（the Netherlands)",
            "de-DE" to "Deutsch",
        )
    /**
     * All seven tags here also have a display name, and every tag in the three sets appears in
     * both maps.
     */
    val LOCALE_MAP: HashMap<String, Locale> =
        hashMapOf(
            "zh-CN" to Locale.CHINA,
            "en-GB" to Locale.UK,
            "nb-NO" to Locale("nb", "NO"),
            "sv-SE" to Locale("sv", "SE"),
            "da-DK" to Locale("da", "DK"),
            "nl-NL" to Locale("nl", "NL"),
            "de-DE" to Locale.GERMANY,
        )
}
