/*
 * Logcat sink where null tags become NO_TAG and feature is passed last to LogcatProxy.
 */
package com.solmevia.skylog

class LogcatLogStrategy : LogStrategy {

    override fun log(feature: Int, priority: Int, tag: String?, message: String) {
        LogcatProxy.println(priority, tag ?: DEFAULT_TAG, message, feature)
    }

    companion object {

        const val DEFAULT_TAG = "NO_TAG"
    }
}
