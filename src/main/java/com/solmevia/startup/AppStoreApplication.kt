/*
 * Application class that sets up AppUtil with the base context and then starts JobManager.
 */
package com.solmevia.startup

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.solmevia.common.util.AppUtil
import com.solmevia.startup.manager.JobManager

class AppStoreApplication : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs before onCreate, so AppUtil is ready when the jobs start.
        AppUtil.init(base)
    }

    override fun onCreate() {
        super.onCreate()
        JobManager.start(this)
    }
}
