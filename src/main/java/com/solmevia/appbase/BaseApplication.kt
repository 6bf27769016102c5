package com.solmevia.appbase

import android.app.Application
import android.content.Context

/**
 * An Application that keeps itself as the context the appbase repositories use.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
