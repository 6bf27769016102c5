package com.solmevia.skylaunch.core

/**
 * block runs in finally, even when r throws. The exception still propagates afterwards.
 */
class Task(val r: Runnable, val trace: String, val block: () -> Unit) : Runnable {
    override fun run() {
        try {
            r.run()
        } finally {
            block()
        }
    }
}
