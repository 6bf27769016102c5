/*
 * Supplies the version info DAO from the shared database instance on every call, without caching
 * it.
 */
package com.solmevia.appmanager.install

import com.solmevia.appmanager.db.AppManagerDatabase
import com.solmevia.appmanager.db.InstallVersionDao

internal object VersionInfoDaoProvider : () -> InstallVersionDao {
    override fun invoke(): InstallVersionDao {
        return AppManagerDatabase.INSTANCE.versionInfoDao()
    }
}
