/*
 * Fully qualified service implementation class names, plus the method name "getSingle" kept in
 * SINGLE_METHOD.
 */
package com.solmevia.mscoreshare.core

object ServiceNamesManager {

    const val SKY_CLOUD_IMPL =
        "com.solmevia.cloudsyncservice.CloudSyncService"

    const val SINGLE_METHOD = "getSingle"


    const val SKY_LOCATION_IMPL =
        "com.solmevia.location.apiimpl.SkyLocationImpl"

    const val MSCORE_INIT_SERVICE_IMPL =
        "com.solmevia.mscoreservice.apiimpl.MsCoreInitServiceImpl"

    const val MSCORE_ACTIVATE_SERVICE =
        "com.solmevia.activateinternal.ActivateService"

}
