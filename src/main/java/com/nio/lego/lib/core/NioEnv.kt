/*
 * Source-retained IntDef annotation that limits an Int to one of four environment constants,
 * numbered 0 through 3.
 */
package com.nio.lego.lib.core

import androidx.annotation.IntDef

@IntDef(
    NioEnv.PROD,
    NioEnv.STAGING,
    NioEnv.TEST,
    NioEnv.DEV
)
@Retention(AnnotationRetention.SOURCE)
annotation class NioEnv {
    companion object {
        const val PROD = 0
        const val STAGING = 1
        const val TEST = 2
        const val DEV = 3
    }
}
