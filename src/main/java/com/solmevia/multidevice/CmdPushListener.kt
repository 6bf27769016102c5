/*
 * Registers a push observer when the router initializes this provider, and turns processed push
 * messages into command jobs. Only onProcessMessage acts on a message; the other callbacks just
 * log its id and the current time. The message's app data is parsed from JSON into CmdAppData with
 * Moshi. When parsing yields a command with a non-empty type, that type and the data go to a new
 * ExecutePushJob.
 */
package com.solmevia.multidevice

import android.content.Context
import com.nio.lego.lib.core.ext.isNull
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.android.arouter.facade.template.IProvider
import com.solmevia.common.basesdk.push.PushAdapter
import com.solmevia.common.basesdk.push.PushMessage
import com.solmevia.common.basesdk.push.PushObserver
import com.solmevia.common.moshi.Moshior
import com.solmevia.multidevice.bean.CmdAppData
import com.solmevia.skylog.SkyLog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@Route(path = "/multidevice/registerPushJob")
class CmdPushListener : IProvider {

    private val TAG = "CmdPushListener"

    override fun init(p0: Context?) {
        register()
    }

    private fun register() {
        SkyLog.d(TAG, "register CmdPushListener observer")
        PushAdapter.instance.register(observer)
    }

    fun unRegister() {
        PushAdapter.instance.unregister(observer)
    }

    private fun dealCmdMessage(pushMessage: PushMessage) {
        val strData = pushMessage.appData
        val data = if (strData == null) {
            null
        } else {
            try {
                // Reads CmdAppData back out of the anonymous subclass's generic superclass, so
                // Moshi gets the full type for the adapter.
                val type: Type = (object : Moshior.MoshiTypeReference<CmdAppData>() {}.javaClass
                    .genericSuperclass as ParameterizedType).actualTypeArguments.first()
                Moshior.moshi
                    .adapter<CmdAppData>(type)
                    .fromJson(strData)
            } catch (e: Exception) {
                // Malformed JSON is printed and treated as no data, so nothing is dispatched.
                e.printStackTrace()
                null
            }
        }
        val cmdType: String? = data?.cmdType
        SkyLog.d(
            TAG, "dealCmdMessage cmdID:${data?.cmdID} " +
                    "cmdType:$cmdType"
        )
        // Null app data, failed parsing, a null result from fromJson, or a null or empty cmdType
        // all skip dispatch, so the !! is reached only after the null check.
        if (!data.isNull() && !cmdType.isNullOrEmpty()) {
            ExecutePushJob().dealPushTask(cmdType, data!!)
        }
    }

    /**
     * Held in one field so unRegister hands PushAdapter the same instance that register added.
     */
    private val observer: PushObserver = object : PushObserver {
        override fun onNotificationMessageArrived(
            context: Context,
            pushMessage: PushMessage,
        ) {
            SkyLog.d(
                TAG,
                "onNotificationMessageArrived pushMessage:" +
                        pushMessage.msgId + " time:" + System.currentTimeMillis()
            )
        }

        override fun onClickNotificationMessage(context: Context, pushMessage: PushMessage) {
            SkyLog.d(
                TAG,
                "onClickNotificationMessage pushMessage:" +
                        pushMessage.msgId + " time:" + System.currentTimeMillis()
            )
        }

        override fun onProcessMessage(context: Context, pushMessage: PushMessage) {
            SkyLog.d(
                TAG,
                "onProcessMessage pushMessage:" +
                        pushMessage.msgId + " time:" + System.currentTimeMillis()
            )
            dealCmdMessage(pushMessage)
        }

        override fun onNotificationMessageCancel(context: Context, pushMessage: PushMessage) {
            SkyLog.d(
                TAG,
                "onNotificationMessageCancel pushMessage:" +
                        pushMessage.msgId + " time:" + System.currentTimeMillis()
            )
        }
    }
}
