/*
 * Holds one fixed application package name that is labelled for testing.
 */
package com.solmevia.skyupdate.constant

internal object TestConstant {
    /**
     * 测试用应用包名
     */
    const val TEST_PACKAGE = "com.cmcc.cmvideo"

}
