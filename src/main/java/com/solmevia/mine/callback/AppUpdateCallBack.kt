/*
 * Annotated callback interface with a single failure notification taking no arguments.
 */
package com.solmevia.mine.callback

import com.solmevia.skyranger.annotation.type.Callback

@Callback
interface AppUpdateCallBack {
    fun onFail()
}
