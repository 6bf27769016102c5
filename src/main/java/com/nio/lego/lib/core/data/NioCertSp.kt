/*
 * Stores one NioCertData object as a JSON string in encrypted secure storage under a single fixed
 * key, and exposes it through a shared instance from get(). save serializes the object and writes
 * it. restoreNioCertData reads the string, parses it and returns the object only when it reports
 * isReady(). The lifecycle hooks do nothing, the data is not cleared on log-out, and onUpdated
 * returns false.
 */
package com.nio.lego.lib.core.data

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.nio.lego.lib.core.log.CoreLog
import com.nio.lego.lib.core.storage.BaseSecureStorage
import com.nio.lego.lib.core.utils.JsonUtils

class NioCertSp : BaseSecureStorage() {

    companion object {
        private const val TAG: String = "NioCertSp"
        /**
         * Created once through BaseSecureStorage.newInstance when the companion object loads.
         */
        private val sInstance: NioCertSp = BaseSecureStorage.newInstance(NioCertSp::class.java)

        fun get(): NioCertSp {
            return sInstance
        }

        private const val KEY_CERT = "nio_cert_data"
    }

    override val sspType: String
        get() = "ANDROID_SSP"

    override val version: Int
        get() = 1

    public override fun prepare() {
    }

    public override fun shouldClearWhenLogOut(): Boolean {
        return false
    }

    public override fun onUpdated(
        oldSspType: String?,
        oldVersion: Int,
        newVersion: Int
    ): Boolean {
        return false
    }

    public override fun onUpdateSuccess() {}

    public override fun onUpdateFail() {}

    fun restoreNioCertData(): NioCertData? {
        val restoreValue: String? = getSsp().getEncryptString(KEY_CERT)
        // Null or empty stored text means nothing was saved.
        if (TextUtils.isEmpty(restoreValue)) {
            return null
        }
        val nioCertData: NioCertData? = try {
            // The anonymous TypeToken keeps the generic type, so the JSON parses to NioCertData.
            JsonUtils.fromJson(restoreValue, object : TypeToken<NioCertData?>() {}.type)
        } catch (e: Exception) {
            // A parse failure is logged and treated as no data.
            CoreLog.exception("NioCertSp", "restoreString parse failed", e)
            return null
        }
        // 仅在 isReady() 时返回，否则视为无可用数据。
        if (nioCertData != null && nioCertData.isReady()) {
            return nioCertData
        }
        return null
    }

    fun save(nioCertData: NioCertData?) {
        val savedString: String = JsonUtils.toJson(nioCertData)
        getSsp().putEncryptString(KEY_CERT, savedString)
    }
}
