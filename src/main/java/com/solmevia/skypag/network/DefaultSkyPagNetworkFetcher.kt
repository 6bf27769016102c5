package com.solmevia.skypag.network

import androidx.annotation.RestrictTo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The default fetcher, which loads a url with a GET request over [HttpURLConnection].
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class DefaultSkyPagNetworkFetcher : SkyPagNetworkFetcher {
    @Throws(IOException::class)
    override fun fetchSync(url: String): DefaultSkPagFetchResult {
        val urlObj = URL(url)
        val connection = urlObj.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        // connect() throws IOException when the host can't be reached; HTTP error statuses don't
        // throw here.
        connection.connect()
        return DefaultSkPagFetchResult(connection)
    }

}
