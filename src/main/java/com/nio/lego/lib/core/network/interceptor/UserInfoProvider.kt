/*
 * Supplies the current account id, or null when none is known.
 */
package com.nio.lego.lib.core.network.interceptor

/**
 * Description：获取用户信息
 */
interface UserInfoProvider {
    fun getAccountId(): String?

    companion object {

        // Fallback provider that always reports no account.
        val NONE: UserInfoProvider =
                object : UserInfoProvider {
                    override fun getAccountId(): String? {
                        return null
                    }
                }
    }
}
