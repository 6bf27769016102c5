package com.solmevia.accountbase

import androidx.annotation.Keep

import com.solmevia.skyranger.annotation.method.UIThread
import com.solmevia.skyranger.annotation.type.Callback

/**
 * 功能：密码验证结果回调
 */

@Keep
@Callback
interface IPwdVerifyCallback {
    /**
     * 验证结果成功回调
     */
    @UIThread
    @Keep
    fun onVerifySuccess()

    /**
     * 验证结果失败回调
     */
    @UIThread
    @Keep
    fun onVerifyFail(code : Int, reason : String)
}
