/*
 * Declares one hook that supplies common parameters, possibly null.
 */
package com.nio.lego.lib.bocote

import java.util.Properties

/**
 * Supplies common parameters.
 */
interface CommonParamCallback {
    fun getCommonParams(): Properties?
}
