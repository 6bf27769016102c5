/*
 * Supplies the device id, terminal and country code for AccountRequestInterceptor form bodies.
 */
package com.nio.lego.lib.core.network.interceptor

interface AccountRequestProvider {

    fun getDeviceId(): String

    fun getTerminal(): String

    fun getCountryCode(): String
}
