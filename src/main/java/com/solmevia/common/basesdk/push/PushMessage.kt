/*
 * Value handed to observers; the id and payload may be null.
 */
package com.solmevia.common.basesdk.push

data class PushMessage(val msgId: String?, val appData: String?, val msgType: PushMessageType)
