/*
 * Plain LifecycleHolder that keeps the injected Lifecycle in one field and returns it unchanged.
 */
package com.solmevia.common.base.adapter

import androidx.lifecycle.Lifecycle

class DefaultImpl : LifecycleHolder {
    private var mLifecycle: Lifecycle? = null

    override val lifecycle: Lifecycle? get() {
        return mLifecycle
    }

    override fun injectLifecycle(lifecycle: Lifecycle?) {
        mLifecycle = lifecycle
    }
}
