/*
 * Checks that DataStoreImpl gives back the default for an unset key and reads back a string and a
 * boolean stored with putSyncData, once AppUtil.init has given it the application.
 */
package com.solmevia.common.datastore

import com.solmevia.common.util.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataStoreImplTest {
    @Test
    fun storesAndReadsBackSettings() {
        AppUtil.init(RuntimeEnvironment.getApplication())
        assertEquals("everytime", DataStoreImpl.getSyncData("test_unset_key", "everytime"))

        DataStoreImpl.putSyncData("cellular_data_remind_key", "never")
        DataStoreImpl.putSyncData("launcher_icon_data", false)

        assertEquals("never", DataStoreImpl.getSyncData("cellular_data_remind_key", "everytime"))
        // The default true differs from the stored false, so a pass shows the stored value is
        // read.
        assertEquals(false, DataStoreImpl.getSyncData("launcher_icon_data", true))
    }
}
