/*
 * Unchecked wrapper for any failure while constructing or initializing a component.
 */
package com.nio.lego.lib.core.init

class LgInitException(throwable: Throwable) : RuntimeException(throwable)
