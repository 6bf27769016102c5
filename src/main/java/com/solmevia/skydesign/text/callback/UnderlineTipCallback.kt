/*
 * Left and right tip click hooks; both are empty by default, so override either.
 */
package com.solmevia.skydesign.text.callback

interface UnderlineTipCallback {
    fun onLeftTipClick(){

    }

    fun onRightTipClick(){

    }
}
