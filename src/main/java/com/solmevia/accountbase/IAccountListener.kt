package com.solmevia.accountbase

import androidx.annotation.Keep

import com.solmevia.skyranger.annotation.method.UIThread
import com.solmevia.skyranger.annotation.type.Callback

/**
 * 登录状态变化监听器
 */

@Keep
@Callback
interface IAccountListener {
    /**
     * 登录成功回调
     */
    @UIThread
    @Keep
    fun onLogin()

    /**
     * 登出成功回调
     */
    @UIThread
    @Keep
    fun onLogout()

    /**
     * token刷新成功回调
     */
    @UIThread
    @Keep
    fun onTokenRefresh()
}
