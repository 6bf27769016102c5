/*
 * Fills the service table through add, each call pairing an interface class with the fully
 * qualified name of the implementation class it maps to.
 */
package com.solmevia.mscoreclientsdk.ipc

import com.solmevia.activatepub.api.IActivateService
import com.solmevia.appcategoryapi.IAppCategoryService
import com.solmevia.mscoreshare.core.BaseMsCoreServiceImpl
import com.solmevia.mscoreshare.entity.MsServiceData

/**
 * Maps the category and activate interfaces to classes in the com.solmevia.mscoreservice package.
 */
class MsCoreDefaultSkyRanger: BaseMsCoreServiceImpl("com.solmevia.mscoreservice", "com.solmevia.mscoreservice.RemoteProvider") {
    override fun initServiceData() {
        // Uses the one-argument MsServiceData, so unlike the activate entry no method name or flag
        // is given here.
        add(IAppCategoryService::class.java, MsServiceData("com.solmevia.appcategoryserver.AppCategoryService"))

        add(IActivateService::class.java, MsServiceData("com.solmevia.activateinternal.ActivateService", "getInstance", true))
    }
}
