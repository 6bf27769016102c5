/*
 * Parcelable holder of three sync counts (total, finished and errored), each starting at zero.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CloudSyncCountDetail(
    var total: Int = 0,
    var finishNum: Int = 0,
    var errorNum: Int = 0
) : Parcelable
