/*
 * Holds language-region tags as string constants inside a source-retained marker annotation, used
 * to tag parameters, fields and functions that take a language code.
 */
package com.nio.lego.lib.core.locale

@Target(
    AnnotationTarget.TYPE_PARAMETER,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
@Retention(AnnotationRetention.SOURCE)
annotation class LgLangCode {
    companion object {
        const val ZH_CN = "zh-CN"
        const val DA_DK = "da-DK"
        const val DE_DE = "de-DE"
        const val EN_GB = "en-GB"
        const val NB_NO = "nb-NO"
        const val NL_NL = "nl-NL"
        const val SV_SE = "sv-SE"
    }
}
