/*
 * Reports each switch change separately, giving only the new open state.
 */
package com.solmevia.cloudsdk.callback

/**
 * 云空间开关变化回调：全局开关与本应用开关
 */
interface ICloudSyncSwitchChangeCallback {
    fun onGlobalSwitchChange(isOpen: Boolean)

    fun onSwitchChange(isOpen: Boolean)
}
