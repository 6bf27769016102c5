/*
 * Keeps a stack of live activities by listening to application lifecycle callbacks after
 * registerLifecycle is called. Created activities are pushed and destroyed ones are removed, so
 * the top is the most recently created activity still alive. exitApp finishes that activity's
 * affinity group.
 */
package com.solmevia.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.util.Stack

object AppLifecycleManager {
    private val activities: Stack<Activity> by lazy { Stack() }
    private var app: Application? = null
    private val callback =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                // Pushing happens on creation, not resume, so the top may not be the visible
                // activity.
                activities.push(activity)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Removal finds the activity anywhere in the stack, not just at the top.
                activities.remove(activity)
            }
        }

    val allActivities: Stack<Activity>
        get() = activities

    val topActivity: Activity?
        get() {
            // This check is needed because Stack.peek throws on an empty stack.
            if (activities.empty()) {
                return null
            }
            return activities.peek()
        }

    fun exitApp() {
        // This does nothing when no activity is tracked.
        topActivity?.finishAffinity()
    }

    fun registerLifecycle(app: Application) {
        this.app = app
        app.registerActivityLifecycleCallbacks(callback)
    }

    /**
     * This does nothing if registerLifecycle was never called.
     */
    fun unregisterLifecycle() {
        app?.unregisterActivityLifecycleCallbacks(callback)
    }
}
