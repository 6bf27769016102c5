package com.solmevia.appstoreapi.callback

import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.skyranger.annotation.type.Callback
import com.solmevia.skyranger.api.IRecycle

/**
 * 应用卸载情况回调
 */
@Callback
interface IAppUninstallCallback : IRecycle {
    /**
     * 卸载中
     *
     * @param packageName 应用包名
     */
    fun onUninstalling(packageName: String)

    /**
     * 卸载错误
     *
     * @param packageName 应用包名
     */
    fun onUninstallError(packageName: String, info: ErrorInfo)

    /**
     * 卸载成功
     *
     * @param packageName 应用包名
     */
    fun onUninstallSuccess(packageName: String)

    /**
     * Unlike the install callback, the three events have no default body and must be implemented.
     * Only onRecycle defaults to a no-op.
     */
    override fun onRecycle() {}
}
