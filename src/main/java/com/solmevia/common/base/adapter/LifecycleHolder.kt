package com.solmevia.common.base.adapter

import androidx.lifecycle.Lifecycle

interface LifecycleHolder {
    /**
     * Passing null clears the lifecycle, and lifecycle then reads null.
     */
    fun injectLifecycle(lifecycle: Lifecycle?)

    val lifecycle: Lifecycle?
}
