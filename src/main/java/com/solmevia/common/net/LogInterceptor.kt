/*
 * Formats one finished request/response pair as a boxed multi-line log and also records it as an
 * ApiLog through ApiLogManager. Both outputs use the same url, method, response headers, code,
 * body texts and duration. Bodies are turned into text with toStr.
 */
package com.solmevia.common.net

import com.solmevia.common.bean.ApiLog
import com.solmevia.common.util.completeLogd
import com.solmevia.common.util.toStr
import com.solmevia.skylog.SkyLog
import com.solmevia.skynet.core.SkyResponseBody
import com.solmevia.skynet.interfa.SkyNetRequest
import com.solmevia.skynet.interfa.SkyNetResponse

object LogInterceptor {

    fun printLog(request: SkyNetRequest, response: SkyNetResponse<*>) {
        // Elapsed time from the response's request start to this call, e.g. started at 1000 ms and
        // logged at 1250 ms gives 250ms.
        val responseDuration = System.currentTimeMillis() - response.requestAtMillis()
        // A body of any other type casts to null, so the result text comes from toStr on null.
        val skyResponseBody = response.body() as? SkyResponseBody
        val resultStr = skyResponseBody?.mContent.toStr()
        val requestBodyStr = request.body?.mContent.toStr()
        // Only the response headers are printed. trimIndent drops the leading blank line and the
        // trailing empty line, and the box lines have no common indent to strip.
        val resultLog = ("         \n\u250f\u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501  start \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501\u2501 \u2501\u2513\n\u2503Request --->\n\u2503  url:       "
                + "${request.url} \n\u2503  method:    ${request.method}\n\u2503Headers:     "
                + "${response.headers()}\n\u2503RequestBody: $requestBodyStr\n\u2503Response:<-- ${response.code()} ("
                + "${responseDuration}ms)\n\u2503  result:    $resultStr"
                + "\n\u2517\u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501  end  \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501\u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501\u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501 \u2501  \u2501 \u2501 \u2501\u251b\n").trimIndent()
        ApiLogManager.saveApiLogs(
            ApiLog()
                .apply {
                    url = request.url
                    method = request.method
                    headers = response.headers().toString()
                    code = response.code()
                    success = response.isSuccessful()
                    body = requestBodyStr
                    duration = responseDuration.toString() + "ms"
                    // Qualified with this because a bare "response" inside apply would resolve to
                    // the function parameter, not the ApiLog field.
                    this.response = resultStr
                }
        )
        SkyLog.completeLogd("SkyNetLog", resultLog)
    }
}
