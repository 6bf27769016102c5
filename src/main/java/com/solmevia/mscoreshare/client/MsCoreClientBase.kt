/*
 * Holds two app version numbers that must be set through the init functions before reading, since
 * notNull delegates throw when read unset.
 */
package com.solmevia.mscoreshare.client

import kotlin.properties.Delegates

object MsCoreClientBase {

    var mscoreApkVersion: Int by Delegates.notNull()

    var accountApkVersion: Int by Delegates.notNull()

    fun initializeMsCoreApkVersion(mscoreApkVersion: Int) {
        this.mscoreApkVersion = mscoreApkVersion
    }

    fun initAccountApkVersion(accountApkVersion: Int) {
        this.accountApkVersion = accountApkVersion
    }
}
