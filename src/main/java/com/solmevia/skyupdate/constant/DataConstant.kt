/*
 * Gathers shared values for the update flow: time conversion, a default interval, alpha levels,
 * panel and progress-bar sizes, execution-mode strings and the string keys used as flags and
 * lookups.
 */
package com.solmevia.skyupdate.constant

internal object DataConstant {

    /**
     * This is the number of milliseconds in one hour: 1000 * 60 * 60 = 3,600,000, which fits in an
     * Int.
     */
    const val MILLIS_AS_HOUR = 1000 * 60 * 60

    const val TIME_INTERVAL_DEFAULT = 24

    const val NEW_DOWNLOAD_API_SUPPORT_CODE = 1000015L

    /**
     * These are alpha levels on the 0.0 to 1.0 scale, where 0.5 is half see-through.
     */
    const val SEMI_TRANSPARENT = 0.5f

    const val COMPLETE_TRANSPARENCY = 0.0f

    const val COMPLETELY_OPAQUE = 1.0f

    const val PANEL_HEIGHT = 500

    // 下载进度条最大值
    const val PROGRESS_BAR_MAX = 100

    // 下载进度条最小值
    const val PROGRESS_BAR_MIN = 0

    const val APPSTORE_PACKAGE_NAME = "com.solmevia.appstore"

    // 弹窗形式的升级
    const val DIALOG_TYPE_UPGRADE_SHOW = "upgrade_show"

    const val EXECUTION_MODE_NORMAL = "normal"    // 非强制安装
    const val EXECUTION_MODE_MANDATORY = "mandatory"    // 强制安装
    const val EXECUTION_MODE_SILENT = "silent"    // 静默安装
    const val EXECUTION_MODE_DOWNLOAD_PROGRESS = "download_progress"    // 下载中进度形式的升级
    const val EXECUTION_MODE_INSTALL = "install"    // 需要安装的升级

    const val SHOW_DIALOG_FLAG = "show_dialog_flag"
    const val CHECK_UPDATE_FLAG = "check_update_flag"
    const val IS_NEW_VERSION_FLAG = "is_new_version_flag"
    // 每日检查更新标识
    const val CHECK_UPDATE_ONCE_DAY_FLAG = "check_update_once_day_flag"

    const val GET_DEVICE_ID_FOR_UPDATE_SDK = "get_device_id_for_update_sdk"
    const val GET_API_ENV_FOR_UPDATE_SDK = "get_api_env_for_update_sdk"

    const val SCHEDULE_TIME_DELAY = 10L
    const val SCHEDULE_TIME_PERIOD = 500L
}
