/*
 * Holds the app's configuration and the optional callbacks that the sync SDK reports to, and
 * builds that holder step by step. The Builder collects each value through chained setters that
 * return the same Builder. build then copies every collected value into a new CloudSyncSdkParam. A
 * value that is never set stays null. CloudSyncSdkService reads these callbacks through
 * CloudSyncSdk.getCloudSyncParam() and skips any that are null, so an app registers only the
 * callbacks it needs.
 */
package com.solmevia.cloudsdk

import com.solmevia.cloudsdk.callback.ICloudSyncDatabaseConflictResolverCallback
import com.solmevia.cloudsdk.callback.ICloudSyncFileConflictResolverCallback
import com.solmevia.cloudsdk.callback.ICloudSyncFileDownloadCallback
import com.solmevia.cloudsdk.callback.ICloudSyncFileUploadCallback
import com.solmevia.cloudsdk.callback.ICloudSyncLoginMergeDataCallback
import com.solmevia.cloudsdk.callback.ICloudSyncProgressCallback
import com.solmevia.cloudsdk.callback.ICloudSyncSwitchChangeCallback

/**
 * Fields are public and mutable, so a callback can also be replaced after build without going
 * through the Builder.
 */
class CloudSyncSdkParam {

    //透传App配置参数
    var baseParam: CloudSyncBaseParam? = null

    //同步进度回调，客户端不显示进度信息，可以不设置
    var syncProgressCallback: ICloudSyncProgressCallback? = null

    //App配置全局云空间开关回调
    var cloudSyncSwitchChangeCallback: ICloudSyncSwitchChangeCallback? = null

    //文件变更上报结果回调
    var fileUploadCallback: ICloudSyncFileUploadCallback? = null

    //文件下载结果回调
    var fileDownloadCallback: ICloudSyncFileDownloadCallback? = null

    //文件冲突解决回调
    var fileConflictResolverCallback : ICloudSyncFileConflictResolverCallback? = null

    //自定义数据冲突解决回调
    var databaseConflictResolverCallback : ICloudSyncDatabaseConflictResolverCallback? =null

    //登录合并本地数据回调
    var loginMergeDataCallback : ICloudSyncLoginMergeDataCallback? =null

    /**
     * Setters accept only non-null values, so a field on a Builder can be left unset but cannot be
     * cleared back to null once set.
     */
    class Builder {

        private var baseParam: CloudSyncBaseParam? = null

        private var syncProgressCallback: ICloudSyncProgressCallback? = null

        private var cloudSyncSwitchChangeCallback: ICloudSyncSwitchChangeCallback? = null

        private var fileUploadCallback: ICloudSyncFileUploadCallback? = null

        private var fileDownloadCallback: ICloudSyncFileDownloadCallback? = null

        private var fileConflictResolverCallback : ICloudSyncFileConflictResolverCallback? = null

        private var databaseConflictResolverCallback : ICloudSyncDatabaseConflictResolverCallback? =null

        private var loginMergeDataCallback : ICloudSyncLoginMergeDataCallback? =null

        //App配置参数
        fun setBaseParam(baseParam: CloudSyncBaseParam): Builder {
            this.baseParam = baseParam
            return this
        }

        //同步进度回调，客户端不显示进度信息，可以不设置
        fun setSyncProgressCallback(callback: ICloudSyncProgressCallback): Builder {
            this.syncProgressCallback = callback
            return this
        }

        //App配置全局云空间开关回调
        fun setCloudSyncSwitchChangeCallback(callback: ICloudSyncSwitchChangeCallback): Builder {
            this.cloudSyncSwitchChangeCallback = callback
            return this
        }

        //文件变更结果回调
        fun setFileUploadCallback(callback: ICloudSyncFileUploadCallback): Builder {
            this.fileUploadCallback = callback
            return this
        }

        //文件下载结果回调
        fun setFileDownloadCallback(callback: ICloudSyncFileDownloadCallback): Builder {
            this.fileDownloadCallback = callback
            return this
        }

        //文件冲突解决回调
        fun setFileConflictResolverCallback(callback: ICloudSyncFileConflictResolverCallback): Builder {
            this.fileConflictResolverCallback = callback
            return this
        }

        /**
         * Stores the resolver that CloudSyncSdkService.notifyDatabaseMergeConflict hands both
         * change lists to; if it is not set, those conflicts are only logged.
         */
        fun setDatabaseConflictResolverCallback(callback: ICloudSyncDatabaseConflictResolverCallback): Builder{
            this.databaseConflictResolverCallback = callback
            return this
        }

        /**
         * Stores the callback that notifyLoginMergeData calls with no arguments; if it is left
         * unset, that notification produces only a log line.
         */
        fun setLoginMergeDataCallback(callback: ICloudSyncLoginMergeDataCallback): Builder{
            this.loginMergeDataCallback = callback
            return this
        }

        /**
         * Copies each field into a new object, so one Builder can build several params. Those
         * params share the same callback instances, and later setter calls on the Builder do not
         * change params that were already built.
         */
        fun build(): CloudSyncSdkParam {
            val cloudSyncSdkParam = CloudSyncSdkParam()
            cloudSyncSdkParam.baseParam = this.baseParam
            cloudSyncSdkParam.syncProgressCallback = this.syncProgressCallback
            cloudSyncSdkParam.cloudSyncSwitchChangeCallback = this.cloudSyncSwitchChangeCallback
            cloudSyncSdkParam.fileUploadCallback = this.fileUploadCallback
            cloudSyncSdkParam.fileDownloadCallback = this.fileDownloadCallback
            cloudSyncSdkParam.fileConflictResolverCallback = this.fileConflictResolverCallback
            cloudSyncSdkParam.databaseConflictResolverCallback = this.databaseConflictResolverCallback
            cloudSyncSdkParam.loginMergeDataCallback = this.loginMergeDataCallback
            return cloudSyncSdkParam
        }
    }
}
