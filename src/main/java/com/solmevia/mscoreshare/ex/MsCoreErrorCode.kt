/*
 * Holds integer error codes; 1 marks an unsupported APK version.
 */
package com.solmevia.mscoreshare.ex

/**
 * 运行时异常码统一定义
 */
object MsCoreErrorCode {
    const val APK_VERSION_NOT_SUPPORT = 1
}
