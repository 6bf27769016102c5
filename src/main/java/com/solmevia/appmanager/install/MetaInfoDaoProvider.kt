/*
 * A lambda returning the meta info DAO from the shared database instance.
 */
package com.solmevia.appmanager.install

import com.solmevia.appmanager.db.AppManagerDatabase

internal val MetaInfoDaoProvider = {
    AppManagerDatabase.INSTANCE.metaInfoDao()
}
