/*
 * Holds one process-wide ImageEngine that callers set and read directly; it stays null until
 * assigned.
 */
package com.nio.lego.lib.core

import com.nio.lego.lib.image.engine.ImageEngine

object AppEngines {

    @JvmField
    var imageEngine: ImageEngine? = null
}
