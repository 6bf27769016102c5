package com.solmevia.accountbase

import androidx.annotation.Keep

import com.solmevia.skyranger.annotation.method.UIThread
import com.solmevia.skyranger.annotation.type.Callback

/**
 * 无感授权变化监听器
 */

@Keep
@Callback
interface IAuthListener {
    /**
     * 变化回调
     */
    @UIThread
    @Keep
    fun onChange(auth: Boolean)
}
