/*
 * Auth-failure callbacks; onCustomProcess returns false unless an implementation overrides it.
 */
package com.nio.lego.lib.core.network

interface OnAuthFailedHandler {

    fun onTokenInvalid()

    fun onNeedLogin()

    fun onCustomProcess(response: BaseResponse<*>): Boolean {
        return false
    }
}
