/*
 * Hook that maps a request to a new request and inspects its response.
 */
package com.solmevia.skynet.interfa

import com.solmevia.skynet.core.SkyResponseBody

interface SkyNetInterceptor {
    fun request(request: SkyNetRequest): SkyNetRequest
    fun response(request: SkyNetRequest, response: SkyNetResponse<SkyResponseBody>)
}
