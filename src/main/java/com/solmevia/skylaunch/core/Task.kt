package com.solmevia.skylaunch.core

/**
 * block runs in finally, even when runnable throws. The exception still propagates afterwards.
 */
class Task(val runnable: Runnable, val trace: String, val block: () -> Unit) : Runnable {
    override fun run() {
        try {
            runnable.run()
        } finally {
            block()
        }
    }
}
