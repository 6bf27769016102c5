package com.solmevia.common.base.adapter

import androidx.lifecycle.Lifecycle

interface LifecycleHolder {
    /**
     * Passing null clears the lifecycle, and getLifecycle then returns null.
     */
    fun injectLifecycle(lifecycle: Lifecycle?)

    val lifecycle: Lifecycle?
}
