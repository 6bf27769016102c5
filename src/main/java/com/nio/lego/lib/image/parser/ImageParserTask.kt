/*
 * Holds one parse request's source and options, and hands itself to ImageParserEngine for get,
 * getAsync or getByApm. The setters return this for chaining, so options should be set before any
 * of those calls.
 */
package com.nio.lego.lib.image.parser

import com.nio.lego.lib.image.engine.ImageParserEngine

class ImageParserTask(private val parserEngine: ImageParserEngine, internal val source: String) {

    internal var useCache = false

    /**
     * The default loads from network URLs, assets or files.
     */
    internal var inputStreamProvider: IInputSteamProvider = DefaultInputSteamProvider()

    fun get(): IntArray? {
        return parserEngine.get(this)
    }

    fun getAsync(onResult: (IntArray?) -> Unit) {
        parserEngine.getAsync(this, onResult)
    }

    fun getByApm(
        onResult: ((IntArray?, Boolean) -> Unit)? = null
    ) {
        parserEngine.getByApm(this, onResult)
    }

    fun setUseCache(useCache: Boolean): ImageParserTask {
        this.useCache = useCache
        return this
    }

    fun setInputStreamProvider(provider: IInputSteamProvider): ImageParserTask {
        this.inputStreamProvider = provider
        return this
    }
}
