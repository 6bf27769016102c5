package com.solmevia.multidevice.constant

/**
 * Action and status values; callers match these exact strings.
 */
object CmdConstant {
    // pkg action
    // 升级
    const val UPDATE = "update"

    // 安装
    const val INSTALL = "install"

    // 卸载
    const val UNINSTALL = "uninstall"

    // 执行状态
    const val STATUS_SUCCESS = "exec_success"
    const val STATUS_FAILED = "exec_failed"
}
