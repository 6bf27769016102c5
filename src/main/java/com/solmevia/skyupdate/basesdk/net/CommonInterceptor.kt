/*
 * Adds JSON headers to every outgoing request and, for POST requests only, puts the device id into
 * the URL and merges a common block of device and version fields into the JSON body. The original
 * body is decoded as UTF-8, parsed into a map, given a common entry and re-serialised, so a body
 * {"pkg":"a"} goes out as {"pkg":"a","common":{...}}. The response hook only logs.
 */
package com.solmevia.skyupdate.basesdk.net

import com.solmevia.skylog.SkyLog
import com.solmevia.skynet.core.SkyRequestBody
import com.solmevia.skynet.core.SkyResponseBody
import com.solmevia.skynet.interfa.SkyNetInterceptor
import com.solmevia.skynet.interfa.SkyNetRequest
import com.solmevia.skynet.interfa.SkyNetResponse
import com.solmevia.skyupdate.basesdk.net.moshi.Moshior
import com.solmevia.skyupdate.data.CommonBody
import com.solmevia.skyupdate.utils.DevicesUtils

class CommonInterceptor : SkyNetInterceptor {

    override fun request(request: SkyNetRequest): SkyNetRequest {
        val reqBuilder= request.newBuilder()
        //为每个请求添加相同的public请求头
        reqBuilder.addHeader("Content-Type", "application/json")
        reqBuilder.addHeader("Accept", "application/json")
        if (reqBuilder.method == "POST") {
            // Both the plain and the encoded "{did}" placeholder are replaced with the device id.
            reqBuilder.setUrl(reqBuilder.mUrl.toString().replace("{did}", DevicesUtils.getDeviceId())
                .replace("%7Bdid%7D", DevicesUtils.getDeviceId(), ignoreCase = true))
            // 读取原请求体
            val params = reqBuilder.body?.mContent?.let { String(it, Charsets.UTF_8) } ?: ""

            // When toObj yields null, the new body holds only the common entry.
            val mutableMap = with(Moshior) { params.toObj<Map<String, Any>>() }?.toMutableMap() ?: mutableMapOf()
            // This assignment replaces any common key the caller already put in the body; lang is
            // always sent as CN.
            mutableMap["common"] = CommonBody().apply {
                firmwareVersion = DevicesUtils.getFirmwareVersion()
                lang = "CN"
                uid = DevicesUtils.uid
                macAddr = DevicesUtils.macAddress
                supportDiff = DevicesUtils.supportDiff
                timestamp = DevicesUtils.timestamp
                apkVersionCode = DevicesUtils.apkVersionCode
                resVersionCode = DevicesUtils.resVersionCode
            }
            val newBody = with(Moshior) { mutableMap.toJson() }.toByteArray()
            // The rebuilt body is always sent with the application/json media type.
            reqBuilder.body= SkyRequestBody.create(
                "application/json",
                newBody
            )
        }
        return reqBuilder.build()
    }

    override fun response(request: SkyNetRequest, response: SkyNetResponse<SkyResponseBody>) {
        SkyLog.d("CommonInterceptor", "request->net response SkyNetLog")
    }
}
