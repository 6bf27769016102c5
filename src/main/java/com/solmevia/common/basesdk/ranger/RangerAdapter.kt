/*
 * Holds component names for two provider classes and builds SkyRanger service proxies against
 * them. initRanger must run before any create call, because the names stay null until then and the
 * !! assertions throw NullPointerException.
 */
package com.solmevia.common.basesdk.ranger

import android.content.ComponentName
import android.content.Context
import com.solmevia.common.basesdk.log.LogAdapter
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.api.ProcessStateListener

object RangerAdapter {
    private const val TAG = "RangerAdapter"

    /**
     * Targets SameProcessProvider, whereas both createService overloads target RangerProvider.
     */
    fun <T> createSameProcessService(service: Class<T>): T {
        return SkyRanger.create(instanceSameProcessName!!, service)
    }

    fun <T> createService(service: Class<T>): T {
        return SkyRanger.create(instanceComponentName!!, service)
    }

    fun <T> createService(serviceName: String, service: Class<T>): T {
        return SkyRanger.create(instanceComponentName!!, serviceName, service)
    }

    private var instanceComponentName: ComponentName? = null
    private var instanceSameProcessName: ComponentName? = null

    fun initRanger(context: Context) {
        // Registers a listener that only logs process start and stop through LogAdapter.
        SkyRanger.registerProcessStateListener(object : ProcessStateListener {
            override fun onProcessStart(processName: String?) {
                LogAdapter.d(TAG, "$processName start")
            }

            override fun onProcessStop(processName: String?) {
                LogAdapter.d(TAG, "$processName stop")
            }
        })
        // Calling initRanger again replaces both names with ones built from the new context.
        instanceComponentName = ComponentName(context, RangerProvider::class.java)
        instanceSameProcessName = ComponentName(context, SameProcessProvider::class.java)
    }
}
