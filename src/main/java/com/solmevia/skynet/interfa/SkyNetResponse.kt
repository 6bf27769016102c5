package com.solmevia.skynet.interfa

/**
 * Description: Unified response interface for network calls.
 */
interface SkyNetResponse<T> {

    /**
     * Returns all HTTP response headers.
     */
    fun headers(): Map<String, List<String>>

    /**
     * Returns the HTTP status code of this response.
     * Commonly used codes:
     * - 200 OK
     * - 201 Created
     * - 204 No Content
     * - 400 Bad Request
     * - 401 Unauthorized
     * - 403 Forbidden
     * - 404 Not Found
     * - 500 Internal Server Error
     */
    fun code(): Int

    /**
     * Returns the status message of the HTTP request, possibly null.
     */
    fun message(): String?

    /**
     * Returns the response body, possibly null.
     */
    fun body(): T?

    /**
     * Returns whether the response is successful.
     */
    fun isSuccessful(): Boolean

    /**
     * Timestamp in milliseconds when the request started.
     */
    fun requestAtMillis(): Long

    /**
     * Timestamp in milliseconds when the response was received.
     */
    fun responseAtMillis(): Long
}
