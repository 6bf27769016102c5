/*
 * A lambda that builds an IAppManagerApi through FastNet whenever invoked.
 */
package com.solmevia.appmanager.install

import com.solmevia.appmanager.api.IAppManagerApi
import com.solmevia.common.net.FastNet

internal val AppApiProvider = {
    FastNet.create(IAppManagerApi::class.java)
}
