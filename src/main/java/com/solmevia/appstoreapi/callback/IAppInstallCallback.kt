package com.solmevia.appstoreapi.callback

import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.PackageInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.skyranger.annotation.type.Callback
import com.solmevia.skyranger.api.IRecycle

/**
 * 应用安装情况回调
 */
@Callback
interface IAppInstallCallback: IRecycle {
    /**
     * 任务添加到队列时触发
     */
    fun onTaskEnqueue(target: PackageInfo) {}

    /**
     * 版本号确定时触发
     */
    fun onInstallVersionDefine(target: PackageInfo) {}

    /**
     * 安装状态变化时调用
     *
     * @param appId 应用id
     * @param status 状态
     * @param errorInfo 错误信息
     */
    fun onStatusChanged(appId: String, status: Status, errorInfo: ErrorInfo?) {}

    /**
     * 下载进度变化回调
     *
     * @param appId 应用id
     * @param downloadBytes 已下载字节
     * @param totalBytes 总字节
     */
    fun onDownloadProgress(appId: String, downloadBytes: Long, totalBytes: Long) {}

    /**
     * Every method defaults to a no-op, so implementers override only the events they need.
     * CallbackManager's own listener overrides onRecycle to re-register.
     */
    override fun onRecycle() {}
}
