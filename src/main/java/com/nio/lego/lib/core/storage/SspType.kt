/*
 * Source-retained string annotation that limits backend-type arguments, such as those of
 * SecureSp.get, to the three constants declared below.
 */
package com.nio.lego.lib.core.storage

import androidx.annotation.Keep
import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    SspType.ANDROID_SSP,
    SspType.MMKV_SSP,
    SspType.DUMMY_SSP
)
@Keep
annotation class SspType {
    companion object {
        // use android sharedpreference
        const val ANDROID_SSP = "ANDROID_SSP"
        const val MMKV_SSP = "MMKV_SSP"
        const val DUMMY_SSP = "DUMMY_SSP"
    }
}
