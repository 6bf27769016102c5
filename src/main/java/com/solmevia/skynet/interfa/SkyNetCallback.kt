package com.solmevia.skynet.interfa

/**
 * Description: A unified asynchronous callback interface to receive network results.
 */
interface SkyNetCallback<T> {

    /**
     * Callback for a network response.
     *
     * @param response response object containing HTTP status, headers, and body (body may be null).
     */
    fun onResponse(response: SkyNetResponse<T>)

    /**
     * Callback for a failed network request.
     *
     * @param t root cause exception; **nullable**.
     */
    fun onFailure(t: Throwable?)
}
