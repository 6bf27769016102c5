/*
 * A Runnable whose log() text LaunchTask appends to its start message.
 */
package com.solmevia.skylaunch.core

interface LaunchTaskRunnable : Runnable {
    fun log(): String
}
