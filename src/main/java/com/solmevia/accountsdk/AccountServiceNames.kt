/*
 * Builds fully qualified class-name constants from one package prefix; because each is const,
 * IAccountService and IDeviceService can pass them to their @ServiceName annotations.
 */
package com.solmevia.accountsdk

import androidx.annotation.Keep

@Keep
class AccountServiceNames {
    companion object {
        const val ACCOUNT_PACKAGE_NAME = "com.solmevia.account"
        const val ACCOUNT_PROVIDER_NAME = "${ACCOUNT_PACKAGE_NAME}.intf.AccountProvider"

        /* 入口类：用于接口暴露与方法调用 */
        const val ACCOUNT_SERVICE_IMPL = "${ACCOUNT_PACKAGE_NAME}.intf.AccountServiceImpl"
        // 设备
        const val ACCOUNT_DEVICE_IMPL = "${ACCOUNT_PACKAGE_NAME}.device.impl.DeviceServiceImpl"
    }
}
