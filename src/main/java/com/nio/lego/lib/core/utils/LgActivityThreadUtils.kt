/*
 * Finds the android.app.ActivityThread class and its running instance through reflection. It
 * offers three separate routes to the instance: a private static field, the public static
 * currentActivityThread method, and the application's LoadedApk object. Every lookup catches its
 * exception, prints the stack trace and returns null, so callers must handle null.
 * getActivityThreadClz(context) first loads the class by name and falls back to the class of the
 * instance found through LoadedApk.
 */
package com.nio.lego.lib.core.utils

import android.app.Application
import android.content.Context

object LgActivityThreadUtils {

    fun getActivityThreadClz(): Class<*>? {
        return try {
            Class.forName("android.app.ActivityThread")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取ActivityThread实例
     */
    fun getActivityThreadInActivityThreadStaticField(): Any? {
        val activityThreadClz = getActivityThreadClz() ?: return null
        return try {
            // The field is static and private, so get takes null as its receiver and isAccessible
            // must be set first.
            val currentActivityThreadField = activityThreadClz.getDeclaredField("sCurrentActivityThread")
            currentActivityThreadField.isAccessible = true
            currentActivityThreadField.get(null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 通过静态方法获取ActivityThread实例 [android.app.ActivityThread.currentActivityThread]
     */
    fun getActivityThreadInActivityThreadStaticMethod(): Any? {
        val activityThreadClz = getActivityThreadClz() ?: return null
        return try {
            // getMethod finds only public methods. invoke(null) works because the method is
            // static.
            val currentActivityThreadMethod = activityThreadClz.getMethod("currentActivityThread")
            currentActivityThreadMethod.invoke(null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取ActivityThread实例通过LoadedApk
     */
    fun getActivityThreadInLoadedApkField(context: Context): Any? {
        return try {
            // Reads two private fields in turn: Application.mLoadedApk on the application context,
            // then mActivityThread on that LoadedApk. If the application context is not an
            // Application, the field read throws and the method returns null.
            val mLoadedApkField = Application::class.java.getDeclaredField("mLoadedApk")
            mLoadedApkField.isAccessible = true
            val mLoadedApk = mLoadedApkField[context.applicationContext]
            val mActivityThreadField = mLoadedApk.javaClass.getDeclaredField("mActivityThread")
            mActivityThreadField.isAccessible = true
            mActivityThreadField[mLoadedApk]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getActivityThreadClz(context: Context): Class<out Any>? {
        // The result is null only when both the by-name lookup and the LoadedApk lookup fail.
        var activityThreadClass = getActivityThreadClz()
        if (activityThreadClass == null) {
            val activityThread = getActivityThreadInLoadedApkField(context)
            if (activityThread != null) {
                activityThreadClass = activityThread.javaClass
            }
        }

        return activityThreadClass
    }
}
