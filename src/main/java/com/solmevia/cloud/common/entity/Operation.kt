/*
 * Parcelable enum naming the change kinds a synced row can carry.
 */
package com.solmevia.cloud.common.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class Operation : Parcelable {
    DELETE,
    INSERT,
    UPDATE,
    NA;
}
