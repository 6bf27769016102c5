/*
 * Bar item that also carries an action id. The id is stored as the view's tag when a click
 * listener is attached, so a shared listener can tell items apart by reading the tag.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.content.Context
import android.view.View

open class SkyActionSkyBarItem(
    context: Context,
    name: String,
    resource: Int,
    actionId: Int
) : SkyBarItem(context, name, resource) {

    //菜单ID
    private var mActionId: Int

    var actionId: Int
        get() = mActionId
        set(actionId) {
            this.mActionId = actionId
        }

    init {
        this.mActionId = actionId
    }

    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        getView(context)?.setTag(mActionId)
        getView(context)?.setOnClickListener(onClickListener)
    }
}
