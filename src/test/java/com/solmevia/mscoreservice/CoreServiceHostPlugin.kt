package com.solmevia.mscoreservice

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part: the car's core-service program (the stand-in CoreServiceHost) is up before the
 * app starts, as on the car, for every test and the run command.
 */
class CoreServiceHostPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        CoreServiceHost.install()
    }
}
