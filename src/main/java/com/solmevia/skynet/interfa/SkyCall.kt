package com.solmevia.skynet.interfa

/**
 * Description: A unified call interface for executing a [SkyNetRequest].
 */
interface SkyCall<T> : Cloneable {

    /** Executes the request synchronously and returns a [SkyNetResponse], which may be null. */
    fun execute(): SkyNetResponse<T>?

    /** Enqueues the request asynchronously with a [SkyNetCallback] to receive the result. */
    fun enqueue(callback: SkyNetCallback<T>?)

    /** Whether the call is canceled. */
    fun isCanceled(): Boolean

    /** Whether the call has been executed. */
    fun isExecuted(): Boolean

    /**
     * Cancels the request.
     */
    fun cancel()

    /** Gets the original request ([SkyNetRequest]) being executed. */
    fun getRequest(): SkyNetRequest

    /**
     * Creates a new call with the same request.
     */
    override fun clone(): SkyCall<T>
}
