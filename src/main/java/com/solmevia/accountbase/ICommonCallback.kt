package com.solmevia.accountbase

import androidx.annotation.Keep

import com.solmevia.skyranger.annotation.type.Callback

/**
 * 功能：通用接口回调
 */

@Keep
@Callback
interface ICommonCallback {
    /**
     * 成功回调
     */
    @Keep
    fun onSuccess(result: String)

    /**
     * 失败回调
     */
    @Keep
    fun onFail(code : Int, msg : String)
}
