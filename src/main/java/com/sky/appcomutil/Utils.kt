package com.sky.appcomutil

import android.annotation.SuppressLint
import android.app.Application

object Utils {
    /**
     * The running process's Application, taken from the framework's ActivityThread, so no caller
     * has to hand one in.
     */
    @get:SuppressLint("PrivateApi")
    val app: Application by lazy {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }
}
