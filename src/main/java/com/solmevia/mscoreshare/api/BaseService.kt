/*
 * Lifecycle contract: initialisation with a context and optional core service, plus restart.
 */
package com.solmevia.mscoreshare.api

import android.content.Context
import com.solmevia.mscoreshare.core.MsCoreService

interface BaseService {
    fun initService(context: Context, msCoreService: MsCoreService?)
    fun reStart()
}
