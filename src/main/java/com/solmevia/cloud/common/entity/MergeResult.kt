/*
 * Carries two Parcelable lists of SyncDataWrapper records, split into client and server
 * modifications.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class MergeResult(
    val clientModify: List<SyncDataWrapper>,
    val serverModify: List<SyncDataWrapper>
) : Parcelable
