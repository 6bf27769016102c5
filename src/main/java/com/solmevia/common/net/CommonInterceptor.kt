/*
 * Adds JSON headers to every request and, for POST only, rewrites the URL and body before building
 * it. The device id placeholder in the URL is filled in, and an access token query parameter is
 * appended. The body is parsed as a JSON object and gains a "common" object of device, version and
 * token fields serialized with Moshi. Device values are read lazily, once per interceptor
 * instance.
 */
package com.solmevia.common.net

import com.sky.appcomutil.DeviceUtil
import com.solmevia.common.BuildConfig
import com.solmevia.common.bean.CommonBody
import com.solmevia.common.moshi.Moshior
import com.solmevia.common.util.accountService
import com.solmevia.skylog.SkyLog
import com.solmevia.skynet.core.SkyRequestBody
import com.solmevia.skynet.core.SkyResponseBody
import com.solmevia.skynet.interfa.SkyNetInterceptor
import com.solmevia.skynet.interfa.SkyNetRequest
import com.solmevia.skynet.interfa.SkyNetResponse
import java.lang.reflect.ParameterizedType
import java.net.URLEncoder
import org.json.JSONObject

class CommonInterceptor : SkyNetInterceptor {

    private val mac by lazy {
        DeviceUtil.macAddress
    }

    private val deviceId by lazy {
        DeviceUtil.deviceId
    }

    private val androidVersion by lazy {
        DeviceUtil.getSolmeViaVersion()
    }

    /**
     * Returns the account token URL-encoded as UTF-8. It returns an empty string, and logs it,
     * when there is no account service, the token is null or empty, or encoding throws.
     */
    private fun getAccessToken(): String {
        var token = ""
        try {
            val accessToken = accountService()?.getToken("101284")
            if (accessToken.isNullOrEmpty()) {
                SkyLog.e("CommonInterceptor", "token is null")
                return token
            } else {
                token = URLEncoder.encode(accessToken, "UTF-8")
            }
        } catch (e: Exception) {
            SkyLog.e("CommonInterceptor", "encode fail:${e.message}")
            return token
        }
        return token
    }

    override fun request(request: SkyNetRequest): SkyNetRequest {
        val netBuild = request.newBuilder()
        netBuild.addHeader("Content-Type", "application/json")
        netBuild.addHeader("Accept", "application/json")

        // Other methods keep their URL and body and get only the two headers.
        if (netBuild.method == "POST") {
            // Both the plain and the encoded "{did}" placeholder are replaced by the device id.
            val url = netBuild.mUrl.toString().replace("{did}", deviceId)
                .replace("%7Bdid%7D", deviceId, ignoreCase = true)
            // Uses "&" if the URL already has a query, else "?", so ".../x?a=1" becomes
            // ".../x?a=1&access_token=T". An empty token still adds "access_token=" with no value.
            netBuild.setUrl(
                url + (if (url.contains("?")) "&" else "?") + "access_token=" + getAccessToken()
            )

            //拿到请求体，转换为json对象
            val bodyJson = String(netBuild.body?.mContent ?: ByteArray(0), Charsets.UTF_8).let {
                // A missing or empty body starts as an empty object; non-empty text must parse as
                // a JSON object.
                if (it.isEmpty()) {
                    JSONObject()
                } else {
                    JSONObject(it)
                }
            }
            val commonBean = CommonBody()
            commonBean.firmwareVersion = androidVersion
            commonBean.lang = "CN"
            // Unlike the query parameter, the body gets the raw, unencoded token, with null turned
            // into an empty string.
            commonBean.token = commonBean.accountService()?.getToken("101284").orEmpty()
            commonBean.macAddress = mac.toString()
            commonBean.supportDiff = "n"
            commonBean.timestamp = System.currentTimeMillis() / 1000
            commonBean.apkVersionCode = BuildConfig.APK_VERSION_CODE.toInt()
            commonBean.resVersionCode = 0

            //将实体对象commonBean转化为json对象
            var json = ""
            try {
                // The anonymous subclass fixes CommonBody as its generic argument, which is read
                // back from the superclass to get the adapter's type.
                json = Moshior.moshi.adapter<CommonBody>(
                    (object : Moshior.MoshiTypeReference<CommonBody>() {}.javaClass.genericSuperclass as ParameterizedType)
                        .actualTypeArguments.first()
                ).indent("").toJson(commonBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //在请求体中添加
            bodyJson.put("common", JSONObject(json))
            // The original top-level fields stay beside "common", so {"a":1} becomes
            // {"a":1,"common":{...}}.
            netBuild.setBody(
                SkyRequestBody.create(
                    "application/json", bodyJson.toString().toByteArray()
                )
            )
        }

        return netBuild.build()
    }

    override fun response(request: SkyNetRequest, response: SkyNetResponse<SkyResponseBody>) {
        LogInterceptor.printLog(request, response)
    }

}
