/*
 * Extends SkyNetRequest with the OkHttp RequestBody. It keeps the SkyNetRequest.Builder it came
 * from, so the request can be copied and edited through its own Builder. newOkReqBuilder starts
 * from the current values, and build passes both fields to the private constructor.
 */
package com.solmevia.skynet.impl

import com.solmevia.skynet.interfa.SkyNetRequest
import okhttp3.RequestBody

/**
 * describe：特殊处理
 *
 */

class OkForSkyNetRequest private constructor(
    var okReqBody: RequestBody? ,
    var skyReqBuilder: SkyNetRequest.Builder): SkyNetRequest(skyReqBuilder) {

    /**
     * Both constructors are private, so instances come only from Builder.build.
     */
    private constructor(builder: Builder) : this(builder.okReqBody, builder.skyReqBuilder)

    fun newOkReqBuilder():Builder {
        return Builder(this)
    }

    class Builder  {
        var okReqBody: RequestBody? = null
        /**
         * build() throws if neither the copy constructor nor skyReqBuilder set this first.
         */
        lateinit var skyReqBuilder:SkyNetRequest.Builder

        constructor()

        /**
         * Copies references only, so the copy shares the same SkyNetRequest.Builder object with
         * its source.
         */
        constructor(okForSkyNetRequest:OkForSkyNetRequest){
            okReqBody = okForSkyNetRequest.okReqBody
            skyReqBuilder = okForSkyNetRequest.skyReqBuilder
        }

        fun okReqBody(okReqBody: RequestBody?):Builder{
            this.okReqBody = okReqBody
            return this
        }

        fun skyReqBuilder(skyReqBuilder: SkyNetRequest.Builder):Builder{
            this.skyReqBuilder = skyReqBuilder
            return this
        }

        fun build(): OkForSkyNetRequest {

            return OkForSkyNetRequest(this)
        }

    }

}
