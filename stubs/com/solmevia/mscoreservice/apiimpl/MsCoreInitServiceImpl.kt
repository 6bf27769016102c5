// Stand-in for the core-service program's version handshake (see CoreServiceHost): answers the
// version of the host that its data file names.
package com.solmevia.mscoreservice.apiimpl

import com.solmevia.mscoreservice.CoreServiceHost
import com.solmevia.mscoreshare.api.MsCoreInitService

class MsCoreInitServiceImpl private constructor() : MsCoreInitService {
    override fun getMsCoreApkVersion(clientSdkVersion: String, packName: String): Int =
        CoreServiceHost.data.getInt("mscore_apk_version")

    companion object {
        private val single = MsCoreInitServiceImpl()

        @JvmStatic
        fun getSingle() = single
    }
}
