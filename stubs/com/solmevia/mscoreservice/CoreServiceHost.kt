// Stand-in for the car's core-service program (com.solmevia.mscoreservice) and its account program
// (com.solmevia.account), which the app reaches over skyranger and which can't be had here. Their
// providers are declared in this app's manifest and run in-process; install() tells skyranger which
// authority each host component has. Sign-in is not rebuilt: the account host holds the one local
// profile of stubs/server/account-profile.json and logs it in and out on request.
package com.solmevia.mscoreservice

import android.content.ComponentName
import com.solmevia.skyranger.SkyRanger
import com.solmevia.skyranger.core.provider.SkyRangerProvider
import java.io.File
import org.json.JSONObject

object CoreServiceHost {
    const val DATA = "stubs/server/account-profile.json"

    /** The host components and the authorities that the manifest gives their providers. */
    private val authorities = mapOf(
        ComponentName("com.solmevia.mscoreservice", "com.solmevia.mscoreservice.RemoteProvider") to "com.solmevia.mscoreservice.remote",
        ComponentName("com.solmevia.mscoreservice", "com.solmevia.mscoreservice.InitRemoteProvider") to "com.solmevia.mscoreservice.init",
        ComponentName("com.solmevia.account", "com.solmevia.account.intf.AccountProvider") to "com.solmevia.account.intf",
    )

    val data: JSONObject by lazy { JSONObject(File(DATA).readText()) }

    fun install() {
        authorities.forEach { (component, authority) -> SkyRanger.addComponentAuthority(component, authority) }
    }
}

/** The core-service program's provider of its services (category, activation). */
class RemoteProvider : SkyRangerProvider()

/** The core-service program's provider of the version handshake. */
class InitRemoteProvider : SkyRangerProvider()
