package com.solmevia.appstoreapi.callback

import com.solmevia.appstoreapi.model.UpgradeAppInfo
import com.solmevia.skyranger.annotation.method.oneway
import com.solmevia.skyranger.annotation.type.Callback

/**
 * Declares only success; the list may be empty and nothing is returned.
 */
@Callback
interface UpgradeAppResult {
    /**
     * Delivers the queried list of app upgrades.
     *
     * @param result The operation result.
     */
    @oneway
    fun success(result: List<UpgradeAppInfo>)
}
