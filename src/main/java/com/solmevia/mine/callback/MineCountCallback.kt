/*
 * Annotated callback interface reporting an update for a possibly null package name.
 */
package com.solmevia.mine.callback

import com.solmevia.skyranger.annotation.type.Callback

@Callback
interface MineCountCallback {
    fun update(packageName: String?)
}
