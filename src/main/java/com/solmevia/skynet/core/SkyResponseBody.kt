/*
 * Holds a response body as raw bytes with its content type and length, so both text and file
 * responses fit. Instances come only from create, which derives the length from the bytes.
 */
package com.solmevia.skynet.core

class SkyResponseBody private constructor() {
    var mContentType: String? = null //内容类型，对照请求类
    var mContentLength: Long? = -1L //body的字节大小，-1标志着不存在



    var mContent:ByteArray? = null //采用二进制流来兼容文本和文件

    companion object {
        fun create(
            contentType: String,
            content: ByteArray?
        ): SkyResponseBody {
            val body = SkyResponseBody()
            body.mContentType = contentType
            body.mContent = content
            // The length is the byte count, so 512 bytes give 512L. A null content gives -1.
            body.mContentLength = content?.size?.toLong()?.plus(0) ?: -1
            return body
        }

    }
}
