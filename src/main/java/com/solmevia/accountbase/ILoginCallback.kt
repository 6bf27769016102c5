package com.solmevia.accountbase

import androidx.annotation.Keep

import com.solmevia.skyranger.annotation.method.UIThread
import com.solmevia.skyranger.annotation.type.Callback

/**
 * 功能：登录结果回调
 */

@Keep
@Callback
interface ILoginCallback {
    /**
     * 登录成功回调
     * @param result : 登录成功回传的数据实体
     */
    @UIThread
    @Keep
    fun onLoginSuccess(result: LoginResult)

    /**
     * 登录失败回调
     * @param code : 失败状态码
     */
    @UIThread
    @Keep
    fun onLoginFail(code : Int, msg : String)
}
