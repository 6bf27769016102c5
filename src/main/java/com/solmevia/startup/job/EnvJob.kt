/*
 * Keeps the API environment in step with the secure setting sky_ota_env. The setting is read and
 * reduced to dev, test, stg or prod, and ApiEnv is switched only when the result differs from its
 * current value. init applies the setting once and then registers an observer on the main looper
 * that repeats the check whenever the setting changes.
 */
package com.solmevia.startup.job

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.solmevia.common.net.ApiEnv
import com.solmevia.skylog.SkyLog

object EnvJob {

    private const val TAG = "EnvJob"
    private const val ENV_SETTINGS_STRING = "sky_ota_env"
    private const val DEFAULT_ENV = "prod"

    private fun getEnvFromSettings(context: Context): String {
        val envString = Settings.Secure.getString(context.contentResolver, ENV_SETTINGS_STRING)
        SkyLog.d(TAG, "getEnvFromSettings envString: $envString")
        // A missing or empty setting falls back to prod.
        if (envString.isNullOrEmpty()) {
            return DEFAULT_ENV
        }
        // Checks run in order, so "prod-dev" maps to dev, and "staging" matches none and falls
        // back to prod.
        return when {
            envString.contains("dev") -> "dev"
            envString.contains("test") -> "test"
            envString.contains("stg") -> "stg"
            envString.contains("prod") -> "prod"
            else -> DEFAULT_ENV
        }
    }

    private fun switchEnv(newEnvString: String) {
        ApiEnv.switchEnv(newEnvString)
    }

    fun init(context: Application) {
        switchEnvAsSettings(context)
        MySettingsObserver(context)
    }

    fun switchEnvAsSettings(context: Context) {
        val envString = getEnvFromSettings(context)
        if (envString == ApiEnv.getApiEnv()) {
            SkyLog.d(TAG, "switchEnvAsSettings abort as same env")
            return
        }
        switchEnv(envString)
    }

    class MySettingsObserver(context: Context) : ContentObserver(Handler(Looper.getMainLooper())) {
        private val resolver: ContentResolver = context.contentResolver
        private var appContext: Context = context
        private val settingsUri: Uri = Settings.Secure.getUriFor(ENV_SETTINGS_STRING)

        init {
            // Registers itself on construction, including descendant URIs; only an exact
            // settingsUri match triggers a recheck.
            resolver.registerContentObserver(settingsUri, true, this)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            SkyLog.d(TAG, "onChange uri : $uri")
            if (uri == settingsUri) {
                switchEnvAsSettings(appContext)
            }
        }

        fun unregisterListener() {
            resolver.unregisterContentObserver(this)
        }
    }
}
