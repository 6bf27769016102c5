/*
 * Maps the integer environment codes 0 to 3 to the names prod, staging, test and dev, using a
 * SparseArray filled once when the object initializes.
 */
package com.nio.lego.lib.core.utils

import android.util.SparseArray

internal object NioEnvUtils {
    private val envNames: SparseArray<String> = SparseArray()

    init {
        envNames.put(0, "prod")
        envNames.put(1, "staging")
        envNames.put(2, "test")
        envNames.put(3, "dev")
    }

    /**
     * 获取环境名称
     *
     * @param env
     * @return `dev`/`test`/`staging`/`prod`
     */
    fun getEnvName(env: Int): String {
        return envNames[env]
    }
}
