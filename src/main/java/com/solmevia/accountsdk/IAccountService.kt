/*
 * Declares the account API that @ServiceName binds to ACCOUNT_SERVICE_IMPL, covering login,
 * account queries, password verification and per-appId authorization. Queries return their values
 * directly, while login, verifyPwd and showAuth report through callbacks from accountbase. Account
 * and auth listeners are registered and removed in matching pairs of calls.
 */
package com.solmevia.accountsdk

import androidx.annotation.Keep
import com.solmevia.accountbase.AccountInfoResult
import com.solmevia.accountbase.IAccountListener
import com.solmevia.accountbase.IAuthListener
import com.solmevia.accountbase.ICommonCallback
import com.solmevia.accountbase.ILoginCallback
import com.solmevia.accountbase.IPwdVerifyCallback
import com.solmevia.skyranger.annotation.method.Synchronize
import com.solmevia.skyranger.annotation.type.AutoRecover
import com.solmevia.skyranger.annotation.type.ServiceName
import com.solmevia.skyranger.annotation.type.ValidityCheck

@Keep
@ServiceName(AccountServiceNames.ACCOUNT_SERVICE_IMPL)
@ValidityCheck
@AutoRecover
interface IAccountService {
    @Synchronize
    @Keep
    fun login(appId: String, callback: ILoginCallback)

    @Keep
    fun addAccountListener(listener: IAccountListener)

    @Keep
    fun removeAccountListener(listener: IAccountListener)

    @Keep
    fun isLogin(): Boolean

    @Keep
    fun getAccountInfo(): AccountInfoResult

    @Keep
    fun getToken(appId: String): String

    @Keep
    fun getAccountId(): String

    @Keep
    fun getAccountAvatar(): String

    @Keep
    fun getAccountApkVersion(clientSdkVersion: String): Int

    @Keep
    fun verifyPwd(dialogTitle: String, dialogMessage: String, callback: IPwdVerifyCallback)

    /**
     * Adding and removing an auth listener both take an appId, so a removal passes the appId that
     * was used to add it.
     */
    @Keep
    fun addAuthListener(appId: String, listener: IAuthListener)

    @Keep
    fun removeAuthListener(appId: String, listener: IAuthListener)

    @Keep
    fun showAuth(appId: String, callback: ICommonCallback)

    @Keep
    fun isAuthorized(appId: String): Boolean

}
