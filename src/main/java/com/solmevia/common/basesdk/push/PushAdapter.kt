/*
 * Turns push SDK messages into PushMessage values and sends them to observers held by one lazily
 * created shared instance. PushReceiver calls dispatchMessage, and observers join or leave through
 * register and unregister. The observers live in a concurrent queue, so iteration does not fail if
 * the list changes meanwhile.
 */
package com.solmevia.common.basesdk.push

import android.content.Context
import com.sky.push.bean.SkyMessage
import com.solmevia.common.track.TrackData
import com.solmevia.common.track.TrackManager
import com.solmevia.skylog.SkyLog
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.LazyThreadSafetyMode

class PushAdapter {
    private val mObserverList = ConcurrentLinkedQueue<PushObserver>()

    fun isRegistered(observer: PushObserver): Boolean {
        return mObserverList.contains(observer)
    }

    fun register(observer: PushObserver) {
        SkyLog.d(TAG, "register observer enter")
        // Duplicates are skipped, so one observer gets one callback per dispatch.
        if (mObserverList.contains(observer)) return
        mObserverList.add(observer)
    }

    fun unregister(observer: PushObserver) {
        SkyLog.d(TAG, "unregister observer enter")
        if (mObserverList.contains(observer)) {
            mObserverList.remove(observer)
        }
    }

    fun dispatchMessage(context: Context, message: SkyMessage) {
        // The type is mapped by ordinal position, so SDK ordinal 1 becomes MSG_PROCESS.
        val message = PushMessage(message.msgId, message.appData, PushMessageType.values()[message.msgType.ordinal])
        mObserverList.forEach {
            it.onProcessMessage(context, message)
        }
        // Reported once per dispatch, after every observer has returned.
        TrackManager.reportTrack(TrackData.EventCode.APP_STAR_UP, TrackData.Key.APP_STAR_UP, TrackData.Value.APP_STAR_PUSH)
    }

    companion object {
        private const val TAG = "PushReceiver"
        val instance: PushAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushAdapter() }
    }
}
