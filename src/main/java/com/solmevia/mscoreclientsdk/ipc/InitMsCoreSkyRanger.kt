/*
 * Registers MsCoreInitService against an implementation class name in the mscoreservice package,
 * together with the method name getSingle, for the provider named in the superclass constructor.
 */
package com.solmevia.mscoreclientsdk.ipc

import com.solmevia.mscoreshare.api.MsCoreInitService
import com.solmevia.mscoreshare.core.BaseMsCoreServiceImpl
import com.solmevia.mscoreshare.entity.MsServiceData

class InitMsCoreSkyRanger : BaseMsCoreServiceImpl(
    "com.solmevia.mscoreservice",
    "com.solmevia.mscoreservice.InitRemoteProvider"
) {
    override fun initServiceData() {
        add(
            MsCoreInitService::class.java,
            MsServiceData("com.solmevia.mscoreservice.apiimpl.MsCoreInitServiceImpl", "getSingle", true)
        )
    }
}
