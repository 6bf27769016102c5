package com.solmevia.mscoreclientsdk.api

import android.content.Context
import com.solmevia.cloud.common.entity.CloudSyncProgress
import com.solmevia.cloud.common.entity.FileInfo
import com.solmevia.cloud.common.entity.SyncFileInfo
import com.solmevia.cloud.common.entity.database.SyncConfig
import com.solmevia.cloud.common.entity.database.SyncMappingConfig
import com.solmevia.cloud.common.shared.IPairConfigOperator
import com.solmevia.cloudsdk.CloudSyncDatabaseConfig
import com.solmevia.cloudsdk.CloudSyncSdk
import com.solmevia.cloudsdk.CloudSyncSdkParam
import com.solmevia.cloudsdk.NetWorkStrategy
import com.solmevia.cloudsdk.PowerStrategy

interface MsCoreCloudService {
    /**
     * 初始化 SDK
     * */
    fun initSdk(param: CloudSyncSdkParam)

    /**
     * 是否已初始化 SDK
     * */
    fun isInitialized(): Boolean

    /**
     * 添加数据库同步路径配置信息
     *
     * @param config 需要添加的数据库信息
     * */
    fun addDatabaseConfig(config: CloudSyncDatabaseConfig): Boolean

    /**
     * 查询指定数据库配置信息
     *
     * @param tableName 需要查询的数据库表名
     * */
    fun queryDatabaseConfig(tableName: String): SyncConfig?

    /**
     * 配对服务
     *
     * @param source 配对设备的app上层来源标志位
     * @return 返回配对配置的接口对象
     * */
    fun pairOperator(source: String = "config"): IPairConfigOperator

    /**
     * 配对服务
     *
     * @param companionPackageName 配对设备包名
     * @param source 配对设备的app上层来源标志位
     * @return 返回配对配置的接口对象
     * */
    fun pairOperator(companionPackageName: String, source: String = "config"): IPairConfigOperator

    /**
     * 跳转至smartHomeService云空间页面
     *
     * @param context 上下文
     * @param jumpCloudPage 需要跳转到云空间的指定页面
     * */
    fun jumpCloudService(context: Context, jumpCloudPage: CloudSyncSdk.JumpCloudPage)

    /**
     * 获取云空间信息
     * */
    fun getCloudSpaceInfo()

    /**
     * 获取同步进度
     * */
    fun requestCloudSyncProgress(): CloudSyncProgress

    /**
     * 手动触发即刻同步
     * */
    fun requestSync()

    /**
     * 手动触发指定app同步
     *
     * @param companionPackageName 指定同步app的包名
     * */
    fun requestSync(companionPackageName: String)

    /**
     * 设置指定app的同步是否开启(关闭后暂不进行同步)
     *
     * @param packageName 需要开启/关闭的app包名
     * @param enable true(开启同步),false(关闭同步)
     * */
    fun enableSync(packageName: String, enable: Boolean)

    /**
     * 询问app是否允许同步
     *
     * */
    fun isAppCloudSyncAllowed(): Boolean

    /**
     * 询问app是否允许同步
     * @param packageName app的包名
     * */
    fun isAppCloudSyncAllowed(packageName: String) : Boolean

    /**
     * 设置总云空间开关
     *
     * @param isOpen true(开启云空间服务),false(关闭云空间服务)
     * */
    fun setAppCloudSyncSwitch(isOpen: Boolean): Boolean

    /**
     * 询问是否允许直接打开/关闭总云开关
     * */
    fun isSetSwitchDirectlyAllow(): Boolean


    /**
     * 询问天翼是否允许总云同步开关
     * */

    fun isSkyCloudSyncAllowed(): Boolean

    /**
     * 打开/关闭云同步开关
     *
     * @param autoSync 是否允许云同步开关
     * */
    fun setAutoSync(autoSync: Boolean): Boolean

    /**
     * 根据需要同步的数据类型 notifyFileDirty 返回后来判断,如果有需要同步的数据，则同步，否则添加到任务队列内完成后续同步
     * */

    /**
     * 通知文件脏同步
     * 注意该接口具备立即同步的限制机制，详情请咨询云空间对接人
     * @param dirtyFiles 文件发生变化数据
     * @param forceSync 是否强制变更为立即同步的：默认不开启（false）
     * */
    fun notifyFileDirty(
        dirtyFiles: ArrayList<FileInfo>,
        forceSync: Boolean = false
    ): List<FileInfo>

    /**
     * 修改数据库网络配置(同步数据库相关的所有网络设置)
     * */
    fun modifyNetworkStrategy(tableName: String, config: NetWorkStrategy): Boolean

    /**
     * 修改数据库同步类型(全量/增量同步)
     * */
    fun modifyDatabaseVersion(tableName: String, config: Int): Boolean

    /**
     * 修改数据库电池配置(同步数据库相关的所有电池状态管理)
     * */
    fun modifyPowerStrategy(tableName: String, config: PowerStrategy): Boolean

    /**
     * 增加数据库与pub组件表格的映射关系
     * */
    fun addDatabaseMappingConfig(config: SyncMappingConfig)

    /**
     * 系统隐私政策已同意,开启相关同步
     * @param allow 同意:true; 拒绝:false
     * */
    fun setPrivacyAllow(allow: Boolean): Boolean

    /**
     * 根据sync SDK返回的cloudId 查询文件信息
     * @param clientIds 需要查询的云id列表数据
     * @return List<SyncFileInfo> 返回所有的查询到的文件信息
     * */
    fun queryFileInfo(clientIds: ArrayList<String>): List<SyncFileInfo>

    /**
     * 根据sync SDK返回的cloudId 查询待同步文件信息
     * @param clientIds 需要查询的云id列表数据
     * @return List<FileInfo> 返回所有待同步的文件信息
     * */
    fun queryDirtyFileInfo(clientIds: ArrayList<String>): List<FileInfo>

    /**
     * 提交批量任务文件
     * 通知文件列表数据
     * @param dirtyFiles 任务文件信息
     * @param isFinish 任务是否提交结束,有些App会提交多个不同的task文件任务，不是一次提交的任务，这种如果想防止云空间的记录打印出众多日志，可以设置此标志位
     * @return List<FileInfo> 返回通知后的文件任务信息
     * */
    fun batchNotifyFileDirty(
        dirtyFiles: ArrayList<FileInfo>,
        isFinish: Boolean
    ): List<FileInfo>

    /**
     * 中断同步行为
     * 提供给上层App在某个特殊时机需要暂停云同步时，调用本接口
     * */
    fun interruptSync(needRecover: Boolean = true)

    /**
     * 请求忽略低电量触发一次同步
     * @param expireTime 在规定的时间内忽略低电量阻止同步的行为
     * */
    fun requestSyncIgnoreLowPower(expireTime: Long)
}
