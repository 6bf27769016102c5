package com.nio.lego.lib.core.ext

import android.net.Uri

val Uri.isGif: Boolean
    get() = (path ?: toString()).endsWith(".gif")


val Uri.isJpg: Boolean
    get() {
        val pathString = path ?: toString()
        return pathString.endsWith(".jpg") || pathString.endsWith(".jpeg")
    }


val Uri.isMp4: Boolean
    get() = (path ?: toString()).endsWith(".mp4")


val Uri.isPng: Boolean
    get() = (path ?: toString()).endsWith(".png")


val Uri.isSvg: Boolean
    get() {
        val pathString = path ?: toString()
        return pathString.endsWith(".svg") || pathString.endsWith(".svgz")
    }


val Uri.isWebp: Boolean
    get() {
        val pathString = path ?: toString()
        // Also matches when "imageMogr2/format/webp" appears anywhere in the checked text.
        return pathString.endsWith(".webp") || pathString.contains("imageMogr2/format/webp")
    }
