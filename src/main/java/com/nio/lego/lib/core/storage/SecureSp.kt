/*
 * Factory that maps an SspType string to a BaseSsp built on the application context. A null, empty
 * or unrecognised type falls back to AndroidSsp. DummySsp is the only backend that does not
 * receive the name.
 */
package com.nio.lego.lib.core.storage

import android.text.TextUtils
import com.nio.lego.lib.core.AppContext

/**
 * 构建SecureStorage
 */
object SecureSp {
    @SspType
    fun get(@SspType sspType: String?, sspName: String?): BaseSsp {
        return when (if (TextUtils.isEmpty(sspType)) SspType.ANDROID_SSP else sspType) {
            SspType.ANDROID_SSP -> AndroidSsp(AppContext.getApp(), sspName)
            SspType.DUMMY_SSP -> DummySsp(AppContext.getApp())
            SspType.MMKV_SSP -> MmkvSsp(AppContext.getApp(), sspName)
            else -> AndroidSsp(AppContext.getApp(), sspName)
        }
    }
}
