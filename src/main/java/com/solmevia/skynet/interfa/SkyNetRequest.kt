/*
 * Request value with read-only fields, built through the nested Builder. The private constructor
 * is reached only through the public Builder constructor, which build() calls, and newBuilder()
 * seeds a builder from an existing request. Fields pass by reference both ways, so a request and
 * the builders derived from it can share one headers map.
 */
package com.solmevia.skynet.interfa

import com.solmevia.skynet.core.SkyNetParam
import com.solmevia.skynet.core.SkyRequestBody

/**
 * Description: Represents a unified request object to be executed by [SkyCall].
 *
 * @param method HTTP method (GET, POST, etc.)
 * @param headers HTTP headers for the request
 * @param body Optional body for the request
 */
open class SkyNetRequest private constructor(
    val method: String,
    val headers: MutableMap<String, MutableList<String>>?,
    val body: SkyRequestBody?,
    val url: String?,
    val params: List<SkyNetParam>?
) {
    // Converts current request into a builder for modification
    fun newBuilder(): Builder {
        // The returned builder starts with this request's values, and its headers map and value
        // lists are the same instances, so addHeader or removeHeader on it also change this
        // request's headers.
        return Builder(this)
    }

    /**
     * Builder class to construct [SkyNetRequest] in a flexible way
     */
    class Builder {
        /**
         * Defaults to GET when no method is set, and no value is checked against the known HTTP
         * methods.
         */
        var method: String = "GET"
        var headers: MutableMap<String, MutableList<String>>? = null
        var body: SkyRequestBody? = null
        var mUrl: String? = null
        var mParams: List<SkyNetParam>? = null

        constructor()

        constructor(skyNetRequest: SkyNetRequest) {
            this.method = skyNetRequest.method
            this.headers = skyNetRequest.headers
            this.body = skyNetRequest.body
            this.mUrl = skyNetRequest.url
            // The params list is shared as well, but addParams and delParams replace it with a
            // copy instead of editing it in place.
            this.mParams = skyNetRequest.params
        }

        fun setHeaders(headers: MutableMap<String, MutableList<String>>?): Builder {
            this.headers = headers
            return this
        }

        fun setBody(body: SkyRequestBody?): Builder {
            this.body = body
            return this
        }

        fun setMethod(method: String): Builder {
            this.method = method
            return this
        }

        fun setUrl(mUrl: String?): Builder {
            this.mUrl = mUrl
            return this
        }

        fun setParams(mParams: List<SkyNetParam>?): Builder {
            this.mParams = mParams
            return this
        }

        /**
         * Appends to the existing value list instead of replacing it, so duplicates are kept:
         * addHeader("A","1") twice gives A -> [1, 1]. A null map is created on first use.
         */
        fun addHeader(key: String, value: String): Builder {
            if (headers == null) {
                headers = mutableMapOf()
            }
            if (headers?.containsKey(key) == true) {
                headers?.get(key)?.add(value)
            } else {
                val mutableListOf = mutableListOf<String>()
                mutableListOf.add(value)
                headers?.put(key, mutableListOf)
            }
            return this
        }

        fun removeHeader(key: String): Builder {
            headers?.remove(key)
            return this
        }

        /**
         * Skips a param that equals one already present, and builds a fresh list so that a list
         * shared with a source request stays unchanged.
         */
        fun addParams(skyNetParam: SkyNetParam): Builder {
            if (mParams == null) {
                mParams = mutableListOf(skyNetParam)
            } else if (!mParams!!.contains(skyNetParam)) {
                val mutableList = mParams!!.toMutableList()
                mutableList.add(skyNetParam)
                mParams = mutableList
            }
            return this
        }

        /**
         * Removes only the first equal param, working on a copy. An absent param or a null list
         * leaves the builder unchanged.
         */
        fun delParams(skyNetParam: SkyNetParam): Builder {
            if (mParams != null && mParams!!.contains(skyNetParam)) {
                val mutableList = mParams!!.toMutableList()
                mutableList.remove(skyNetParam)
                mParams = mutableList
            }
            return this
        }

        fun build(): SkyNetRequest {
            return SkyNetRequest(this)
        }
    }

    /**
     * Reads the builder's current fields once, so later setter calls on the builder do not change
     * this request's references.
     */
    constructor(builder: Builder) : this(
        builder.method,
        builder.headers,
        builder.body,
        builder.mUrl,
        builder.mParams
    )
}
