/*
 * Feeds PushResultReceiver intents with different message types and records which overridden
 * callback each one reaches. Types 1, 11 and 22 reach a callback, while 99 and a missing type
 * reach none. So five deliveries leave three entries, in order.
 */
package com.sky.push.receiver

import android.content.Context
import android.content.Intent
import com.sky.push.bean.SkyMessage
import com.sky.push.bean.SkyMessageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushResultReceiverTest {

    private val received = mutableListOf<Pair<String, SkyMessage>>()

    private val receiver = object : PushResultReceiver() {
        override fun onProcessMessage(context: Context, message: SkyMessage) {
            received += "process" to message
        }

        override fun onNotificationMessageArrived(context: Context, message: SkyMessage) {
            received += "arrived" to message
        }

        override fun onNotificationMessageClick(context: Context, message: SkyMessage) {
            received += "click" to message
        }

        override fun onNotificationMessageCancel(context: Context, message: SkyMessage) {
            received += "cancel" to message
        }
    }

    private fun deliver(type: Int?) {
        // The message id is m followed by the type, so a null type gives mnull. Each entry can be
        // traced to its delivery.
        val intent = Intent().putExtra("key_message_id", "m$type").putExtra("key_app_data", "{\"cmd\":1}")
        // A null type leaves the extra out rather than storing a value.
        type?.let { intent.putExtra("key_message_type", it) }
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent)
    }

    @Test
    fun messagesAreParsedAndDispatchedByType() {
        deliver(1)
        deliver(11)
        deliver(22)
        deliver(99)
        deliver(null)

        assertEquals(listOf("process", "click", "click"), received.map { it.first })
        assertEquals(SkyMessage("m1", "{\"cmd\":1}", SkyMessageType.MSG_PROCESS), received[0].second)
        // The third entry comes from type 22.
        assertEquals(SkyMessageType.MSG_NOTIFICATION_KEY2, received[2].second.msgType)
    }
}
