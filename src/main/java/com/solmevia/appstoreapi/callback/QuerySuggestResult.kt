package com.solmevia.appstoreapi.callback

import com.solmevia.appstoreapi.model.SuggestAppInfo
import com.solmevia.skyranger.annotation.method.oneway
import com.solmevia.skyranger.annotation.type.Callback

/**
 * Only a success method is declared, taking a list and returning nothing.
 */
@Callback
interface QuerySuggestResult {
    /**
     * Delivers the queried list of suggested apps.
     *
     * @param result The operation result.
     */
    @oneway
    fun success(result: List<SuggestAppInfo>)
}
