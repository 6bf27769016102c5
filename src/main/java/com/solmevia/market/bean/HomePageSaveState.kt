/*
 * Parcelable saved state that records whether the search page was showing.
 */
package com.solmevia.market.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class HomePageSaveState(
    var searchPageShowed: Boolean = false
) : Parcelable
