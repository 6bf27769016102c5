/*
 * Source-only annotation holding string result codes; requestWithResult puts APP_ERROR on
 * exceptions thrown during a request.
 */
package com.nio.lego.lib.core.network

@Retention(AnnotationRetention.SOURCE)
annotation class ResultCode {
    companion object {
        const val NO_DATA = "no_data"
        const val HTTP_ERROR = "http_error"
        const val AUTH_FAIL = "auth_fail"
        const val SERVER_ERROR = "server_error"
        const val APP_ERROR = "app_error"
    }
}
