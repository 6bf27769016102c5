/*
 * Turns on router logging and debug mode, then initializes the router with the application.
 */
package com.solmevia.startup.job

import android.app.Application
import com.solmevia.android.arouter.launcher.SkyRouter

object SkyRouterJob {
    fun initRouter(application: Application) {
        SkyRouter.openLog()
        SkyRouter.openDebug()
        SkyRouter.init(application)
    }
}
