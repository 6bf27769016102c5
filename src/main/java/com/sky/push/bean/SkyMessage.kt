/*
 * Value handed to receiver callbacks; ID and payload may be null.
 */
package com.sky.push.bean

data class SkyMessage(val msgId: String?, val appData: String?, val msgType: SkyMessageType)
