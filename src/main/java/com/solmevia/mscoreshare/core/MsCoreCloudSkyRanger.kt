/*
 * Factory that connects to the cloud sync provider in the mscoreservice package and maps
 * ICloudSyncIpcService to its remote class, leaving the other MsServiceData fields at their
 * defaults.
 */
package com.solmevia.mscoreshare.core

import com.solmevia.cloud.common.ipc.ICloudSyncIpcService
import com.solmevia.mscoreshare.entity.MsServiceData

class MsCoreCloudSkyRanger :
    BaseMsCoreServiceImpl("com.solmevia.mscoreservice", "com.solmevia.cloudsyncservice.CloudSyncServiceProvider") {

    override fun initServiceData() {
        //add cloudSync service
        add(
            ICloudSyncIpcService::class.java,
            MsServiceData(
                "com.solmevia.cloudsyncservice.CloudSyncService",
            )
        )
    }
}
