/*
 * Tracks whether the app is visible, using activity lifecycle callbacks after init has registered
 * the single shared instance. The foreground flag follows resume and pause, but a pause only
 * counts if no resume arrives within 500 ms, so moving between activities reports no change. The
 * background flag follows a count of started activities and flips when that count reaches zero or
 * returns to one. The foreground listener hears every resume and each confirmed pause, while the
 * background listener hears only flips.
 */
package com.nio.lego.lib.core.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

class ForegroundUtils private constructor() : Application.ActivityLifecycleCallbacks {

    private val CHECK_DELAY = 500
    var isForeground = false
        private set

    var isBackground = false
        private set

    private var paused = true
    private val handler = Handler(Looper.getMainLooper())
    private var check: Runnable? = null
    private var onForegroundChangeListener: ((isForeground: Boolean) -> Unit)? = null
    private var onBackgroundChangeListener: ((isBackground: Boolean) -> Unit)? = null
    var countActivity = 0
        private set

    /**
     * 单例对象
     */
    object SingletonClassInstance {
        /**
         * The nested object builds the instance on the first call to get.
         */
        val instance = ForegroundUtils()
    }

    companion object {
        private const val TAG: String = "ForegroundUtils"
        fun get(): ForegroundUtils {
            return SingletonClassInstance.instance
        }

        fun init(app: Application) {
            app.registerActivityLifecycleCallbacks(get())
        }
    }

    fun setOnForegroundChangeListener(onChange: ((isForeground: Boolean) -> Unit)?) {
        onForegroundChangeListener = onChange
    }

    fun setOnBackgroundChangeListener(onChange: ((isBackground: Boolean) -> Unit)?) {
        onBackgroundChangeListener = onChange
    }

    override fun onActivityResumed(activity: Activity) {
        paused = false
        isForeground = true
        if (check != null)
            handler.removeCallbacks(check!!)

        onForegroundChangeListener?.invoke(isForeground)
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true

        if (check != null)
            handler.removeCallbacks(check!!)

        // The check reads paused when it runs. A resume in the meantime also removes the check, so
        // the foreground flag stays true.
        check = Runnable {
            if (isForeground && paused) {
                isForeground = false
                onForegroundChangeListener?.invoke(isForeground)
                Log.i(TAG, "went background")
            } else
                Log.i(TAG, "still foreground")
        }
        handler.postDelayed(check!!, CHECK_DELAY.toLong())
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: A starts (1), B starts (2), and A stops (1) with no event. Then B stops (0) and
        // background is reported, and the next start returns the count to 1 and reports the
        // return. The first start of the process sends nothing, because isBackground begins false.
        countActivity++
        if (countActivity == 1 && isBackground) {
            isBackground = false
            onBackgroundChangeListener?.invoke(isBackground)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        countActivity--
        if (countActivity <= 0 && !isBackground) {
            isBackground = true
            onBackgroundChangeListener?.invoke(isBackground)
        }

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

}
