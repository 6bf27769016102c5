/*
 * Opens the account home page when the service already reports a login; otherwise it starts a
 * login whose success and failure callbacks only log, with the success result serialized to JSON
 * by Gson.
 */
package com.solmevia.mine.account

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.solmevia.accountbase.ILoginCallback
import com.solmevia.accountbase.LoginResult
import com.solmevia.mscoreshare.api.MsCoreAccountService
import com.solmevia.skylog.SkyLog

object LoginAccount {
    private const val TAG = "LoginAccount"
    fun login(accountService: MsCoreAccountService, activity: Activity) {
        if (accountService.isLogin()) {
            // This is an implicit intent resolved by action string alone, so startActivity throws
            // if no installed activity handles it.
            activity.startActivity(Intent("android.intent.action.SKYACCOUNT.HOMEPAGE"))
        } else {
            accountService.login(activity, "101284", object : ILoginCallback {
                override fun onLoginSuccess(result: LoginResult) {
                    SkyLog.d(TAG, "登录成功：" + Gson().toJson(result))
                }

                override fun onLoginFail(code: Int, msg: String) {
                    SkyLog.d(TAG, "登录失败：code=$code,msg=$msg")
                }
            })
        }
    }
}
