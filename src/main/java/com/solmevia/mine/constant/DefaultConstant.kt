/*
 * Default on/off states for four settings switches, plus two key-value string pairs: one holds a
 * package name, the other a fully qualified activity class name.
 */
package com.solmevia.mine.constant

object DefaultConstant {

    const val AUTOMATIC_UPDATES_DEFAULT = true

    const val CELLULAR_DATA_REMIND_DEFAULT = true

    const val LAUNCHER_ICON_DEFAULT = true

    const val UPGRADE_NOTIFY_DEFAULT = false

    const val PACKAGE_KEY = "package_name"
    const val PACKAGE_VALUE = "com.solmevia.appstore"
    const val CLASS_KEY = "class_name"
    const val CLASS_VALUE = "com.solmevia.startup.ui.SplashActivity"

}
