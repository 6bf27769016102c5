/*
 * String values for the cellular-data reminder choice: never, every time, or above a 10 to 500 MB
 * threshold.
 */
package com.solmevia.common.datastore

object CellularRemindConst {
    const val NEVER         = "never"
    const val EVERYTIME     = "everytime"
    const val OVER_10_MB    = "over_10_mb"
    const val OVER_50_MB    = "over_50_mb"
    const val OVER_100_MB   = "over_100_mb"
    const val OVER_200_MB   = "over_200_mb"
    const val OVER_500_MB   = "over_500_mb"
}
