/*
 * Exposes push controls as a lazily created singleton that passes each call to a static
 * SkyPushAgent method, along with the Context saved by initService. Until initService runs,
 * getPushDeviceID returns null and the two enable checks return false. The pause and resume calls
 * do nothing in that state.
 */
package com.solmevia.mscoreclientsdk.apiimpl

import android.content.Context
import com.sky.push.imp.SkyPushAgent
import com.solmevia.mscoreclientsdk.api.MsCorePushService

class MsCorePushServiceImpl private constructor() : MsCorePushService {

    /**
     * Once set, the context is held for the singleton's lifetime, and a later initService call
     * replaces it.
     */
    private var context: Context? = null

    companion object {
        val instance: MsCorePushServiceImpl by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MsCorePushServiceImpl() }
    }

    fun initService(context: Context) {
        this.context = context
    }

    override fun getPushDeviceID(): String? {
        return context?.let { SkyPushAgent.getPushDeviceID(it) }
    }

    override fun isNotificationPushEnable(): Boolean {
        // The elvis fallback reports push as disabled when no context is stored.
        return context?.let { SkyPushAgent.isNotificationPushEnable(it) } ?: false
    }

    override fun isProcessPushEnable(): Boolean {
        return context?.let { SkyPushAgent.isProcessPushEnable(it) } ?: false
    }

    override fun pauseNotificationPush() {
        context?.let { SkyPushAgent.pauseNotificationPush(it) }
    }

    override fun pauseProcessPush() {
        context?.let { SkyPushAgent.pauseProcessPush(it) }
    }

    override fun pausePush() {
        context?.let { SkyPushAgent.pausePush(it) }
    }

    override fun resumeNotificationPush() {
        context?.let { SkyPushAgent.resumeNotificationPush(it) }
    }

    override fun resumeProcessPush() {
        context?.let { SkyPushAgent.resumeProcessPush(it) }
    }

    override fun resumePush() {
        context?.let { SkyPushAgent.resumePush(it) }
    }

}
