package com.solmevia.appcomskynet.interfa

import com.solmevia.skynet.core.SkyResponseBody
import com.solmevia.skynet.interfa.SkyNetRequest
import com.solmevia.skynet.interfa.SkyNetResponse

/**
 * A SkyNet interceptor that only rewrites requests: the response is not looked at.
 */
interface SkyNetInterceptor : com.solmevia.skynet.interfa.SkyNetInterceptor {
    override fun response(request: SkyNetRequest, response: SkyNetResponse<SkyResponseBody>) {}
}
