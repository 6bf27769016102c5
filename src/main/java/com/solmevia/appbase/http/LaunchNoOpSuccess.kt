/*
 * A shared success callback that accepts any data and does nothing with it.
 */
package com.solmevia.appbase.http

internal object LaunchNoOpSuccess : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        return
    }
}
