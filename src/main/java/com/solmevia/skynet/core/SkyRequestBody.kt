/*
 * Holds a request body's bytes, content type and length, set together through create.
 */
package com.solmevia.skynet.core

/**
 * 自定义的请求 body, 保存内容, 类型和长度.
 */
class SkyRequestBody private constructor() {

    var mContent: ByteArray? = null
    var mContentType: String? = null
    var mContentLength: Long? = -1L

    companion object{
        fun create(contentType:String, content: ByteArray?):SkyRequestBody{
            val toBodyNet = SkyRequestBody()
            toBodyNet.mContentType = contentType
            toBodyNet.mContent = content
            // Length mirrors the byte count, so a 5-byte array gives 5 and null content gives -1.
            toBodyNet.mContentLength = content?.let {
                0L + it.size
            } ?: -1L
            return toBodyNet
        }
    }

}
