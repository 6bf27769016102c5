package com.solmevia.mscoreshare.ex

/**
 *  integrated error message for mscore apk
 */
class MsCoreException(val code: Int,private val msg:String) : RuntimeException(msg)
