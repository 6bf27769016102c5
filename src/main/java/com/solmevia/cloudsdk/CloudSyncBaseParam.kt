/*
 * Holds an app's base cloud sync settings as integer codes, built through the nested Builder. The
 * Builder turns booleans into 1 or 0 and an AutoSyncStrategy into its value, and build() copies
 * its fields into a new instance in one step.
 */
package com.solmevia.cloudsdk

class CloudSyncBaseParam {
    /**
     * A directly created instance starts at 0 for the switch and auto sync, while Builder starts
     * both at -1.
     */
    var cloudSyncSwitch = 0
    var autoSync = 0
    var companionPackageName = ""
    var privacyAllow = -1
    var enable = 1//默认开启

    class Builder {
        /**
         * 应用对应云空间的开关
         */
        private var cloudSyncSwitch = -1

        /**
         * 应用的自动同步策略
         */
        private var autoSync = -1

        /**
         * 组件包名
         */
        private var companionPackageName = ""

        /**
         * 隐私开关 -1：没有设置 1：隐私打开 0：隐私关闭
         *
         */
        private var privacyAllow = -1

        /**
         * 是否开启 1：开启 0：关闭
         */
        private var enable = 1

        /**
         * Any setter left uncalled keeps the builder default:
         * Builder().setCloudSyncSwitch(true).build() gives cloudSyncSwitch 1, autoSync -1,
         * privacyAllow -1 and enable 1.
         */
        fun build(): CloudSyncBaseParam {
            return CloudSyncBaseParam().also { param ->
                param.cloudSyncSwitch = cloudSyncSwitch
                param.autoSync = autoSync
                param.companionPackageName = companionPackageName
                param.privacyAllow = privacyAllow
                param.enable = enable
            }
        }

        fun setAutoSync(autoSync: AutoSyncStrategy) =apply { this.autoSync = autoSync.value }

        fun setCloudSyncSwitch(isOpen: Boolean) = apply { this.cloudSyncSwitch = if (isOpen) 1 else 0 }

        fun setCompanionPackageName(companionPackageName: String) = apply { this.companionPackageName = companionPackageName }

        fun setEnable(enable: Boolean) = apply { this.enable = if (enable) 1 else 0 }

        fun setPrivacyAllow(allow: Boolean) = apply { this.privacyAllow = if (allow) 1 else 0 }
    }
}
