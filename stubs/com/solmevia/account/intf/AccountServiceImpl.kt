// Stand-in for the account program's account service (see CoreServiceHost). Sign-in is not
// rebuilt: login() signs the one local profile of the data file in, logout() signs it out, and the
// account listeners hear of both.
package com.solmevia.account.intf

import com.solmevia.accountbase.AccountInfoResult
import com.solmevia.accountbase.IAccountListener
import com.solmevia.accountbase.IAuthListener
import com.solmevia.accountbase.ICommonCallback
import com.solmevia.accountbase.ILoginCallback
import com.solmevia.accountbase.IPwdVerifyCallback
import com.solmevia.accountbase.LoginResult
import com.solmevia.accountsdk.IAccountService
import com.solmevia.mscoreservice.CoreServiceHost
import java.util.concurrent.CopyOnWriteArrayList

class AccountServiceImpl private constructor() : IAccountService {
    private val profile get() = CoreServiceHost.data.getJSONObject("profile")
    private val listeners = CopyOnWriteArrayList<IAccountListener>()
    private val authorized = mutableSetOf<String>()
    private val authListeners = mutableMapOf<String, CopyOnWriteArrayList<IAuthListener>>()
    @Volatile
    private var signedIn = false

    override fun login(appId: String, callback: ILoginCallback) {
        signedIn = true
        callback.onLoginSuccess(LoginResult(profile.getString("token"), profile.getString("data_center")))
        listeners.forEach { it.onLogin() }
    }

    fun logout() {
        signedIn = false
        listeners.forEach { it.onLogout() }
    }

    override fun addAccountListener(listener: IAccountListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeAccountListener(listener: IAccountListener) {
        listeners.remove(listener)
    }

    override fun isLogin() = signedIn

    override fun getAccountInfo() = if (!signedIn) AccountInfoResult() else profile.run {
        AccountInfoResult(getString("mobile"), getString("nickname"), getString("avatar"), getString("gender"), getString("city"))
    }

    override fun getToken(appId: String): String = if (signedIn) profile.getString("token") else ""

    override fun getAccountId(): String = if (signedIn) profile.getString("account_id") else ""

    override fun getAccountAvatar(): String = if (signedIn) profile.getString("avatar") else ""

    override fun getAccountApkVersion(clientSdkVersion: String) = CoreServiceHost.data.getInt("account_apk_version")

    /** No password is kept, so there is nothing to verify against. */
    override fun verifyPwd(dialogTitle: String, dialogMessage: String, callback: IPwdVerifyCallback) =
        callback.onVerifyFail(-1, "no password is kept for the local profile")

    override fun addAuthListener(appId: String, listener: IAuthListener) {
        authListeners.getOrPut(appId) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    override fun removeAuthListener(appId: String, listener: IAuthListener) {
        authListeners[appId]?.remove(listener)
    }

    /** The user's consent is taken as given: the app is authorized from now on. */
    override fun showAuth(appId: String, callback: ICommonCallback) {
        authorized += appId
        callback.onSuccess(appId)
        authListeners[appId]?.forEach { it.onChange(true) }
    }

    override fun isAuthorized(appId: String) = appId in authorized

    companion object {
        private val single = AccountServiceImpl()

        @JvmStatic
        fun getSingle() = single
    }
}
