/*
 * Lists the package names of apps that sync by default and gathers them into one array.
 */
package com.solmevia.cloud.common

/**
 * Description :默认支持数据同步
 *
 */
object DefaultPackage {
    const val PACKAGE_NAME_GALLERY = "com.solmevia.gallery"
    const val PACKAGE_NAME_DIALER = "com.android.providers.contacts"
    const val PACKAGE_NAME_CALENDAR = "com.android.providers.calendar"
    const val PACKAGE_NAME_NOTES = "com.solmevia.notes"
    const val PACKAGE_NAME_WLAN = "com.android.wlan"
    const val PACKAGE_NAME_RECORDER = "com.solmevia.recorder"
    const val PACKAGE_NAME_BROWSER = "com.solmevia.browser"
    const val PACKAGE_NAME_VOICE_ASSISTANT = "com.solmevia.voiceassistant"
    const val PACKAGE_NAME_CAMERA = "com.solmevia.camera"

    /**
     * Contains eight of the nine constants above; PACKAGE_NAME_CAMERA is not included, and WLAN
     * comes last rather than in declaration order.
     */
    val DEFAULT_PACKAGES = arrayOf(
        PACKAGE_NAME_GALLERY,
        PACKAGE_NAME_DIALER,
        PACKAGE_NAME_CALENDAR,
        PACKAGE_NAME_NOTES,
        PACKAGE_NAME_RECORDER,
        PACKAGE_NAME_BROWSER,
        PACKAGE_NAME_VOICE_ASSISTANT,
        PACKAGE_NAME_WLAN
    )
}
