package com.solmevia.mscoreshare.version

/**
 * MsCore apk 版本定义
 */
object MsCoreApkVersion {
    /**
     * Inlined at compile time, so dependent modules must rebuild after changes.
     */
    const val MSCORE_VERSION_V1 = 1
}
