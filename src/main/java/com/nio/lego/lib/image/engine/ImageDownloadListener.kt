/*
 * A pair of callbacks that report whether an image download finished, with an optional name and
 * extension on success.
 */
package com.nio.lego.lib.image.engine

interface ImageDownloadListener {
    fun onSuccess(fileName: String?, fileExt: String?)
    fun onFail()
}
