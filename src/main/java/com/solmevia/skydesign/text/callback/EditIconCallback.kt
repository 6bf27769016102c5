/*
 * Left and right icon click hooks; both are empty by default, so override either.
 */
package com.solmevia.skydesign.text.callback

interface EditIconCallback {
    fun onLeftIconClick(){

    }

    fun onRightIconClick(){

    }
}
