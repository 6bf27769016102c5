package com.solmevia.mscoreshare.core

import com.solmevia.location.pub.api.SkyLocation
import com.solmevia.mscoreshare.entity.MsServiceData

/**
 * for location sdk ipc with mscore app
 */
class MsCoreLocationSkyRanger :
    BaseMsCoreServiceImpl("com.solmevia.mscoreservice", "com.solmevia.mscoreservice.SkyLocationProvider") {

    /**
     * isSingle is false, so create uses SkyRanger.create and "getSingle" is never called.
     */
    override fun initServiceData() {
        //add location service
        add(SkyLocation::class.java, MsServiceData("com.solmevia.location.apiimpl.SkyLocationImpl", "getSingle", false))
    }
}
