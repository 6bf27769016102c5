/*
 * Package states, grouped into download states and install states, plus UNKNOWN.
 */
package com.solmevia.appstoreapi.model

enum class Status {
    UNKNOWN,

    DOWNLOAD_WAIT,
    DOWNLOADING,
    DOWNLOAD_PAUSED,
    DOWNLOAD_FAILED,

    INSTALLING,
    INSTALL_SUCCESS,
    INSTALL_FAILED,
}
