package com.nio.lego.lib.audit.env

import com.nio.lego.lib.core.AppContext

object HostConstants {

    // Environment codes: 1 = staging, 2 = test, 3 = dev, anything else = production
    val host: String
        get() {
            // The app's host setting (system property appstore.host, see ApiEnv) points the audit there too.
            System.getProperty("appstore.host")?.takeIf { it.isNotEmpty() }?.let { return it }
            // Evaluated on each access, so it follows the current environment code.
            return when (AppContext.getEnv()) {
                1 -> AuditHost.STAG.value
                2 -> AuditHost.TEST.value
                3 -> AuditHost.DEV.value
                else -> AuditHost.PROD.value
            }
        }

    enum class AuditHost(val value: String) {
        PROD("https://app.example/"),
        STAG("https://app-stg.example/"),
        TEST("https://app-test.example/"),
        DEV("https://app-dev.example/");

        /**
         * Returning the URL lets the enum stand in directly wherever a host string is built.
         */
        override fun toString(): String {
            return value
        }
    }
}
