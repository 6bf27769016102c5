/*
 * One-method contract, marked @Keep and @ValidityCheck, returning an Int version for a client SDK
 * version and package name.
 */
package com.solmevia.mscoreshare.api

import androidx.annotation.Keep
import com.solmevia.skyranger.annotation.type.ValidityCheck

@Keep
@ValidityCheck
interface MsCoreInitService {
    fun getMsCoreApkVersion(clientSdkVersion : String, packName : String) : Int
}
