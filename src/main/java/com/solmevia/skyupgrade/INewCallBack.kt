/*
 * Callback interface whose single method, newApp, passes one boolean to its implementer.
 */
package com.solmevia.skyupgrade

interface INewCallBack {
    fun newApp(isNewApp: Boolean)
}
