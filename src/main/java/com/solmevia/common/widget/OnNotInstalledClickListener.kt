/*
 * Debounces taps on target, then, in the install button's lifecycle scope, starts an install for
 * the status helper's app info and records the click with both reporters.
 */
package com.solmevia.common.widget

import android.view.View
import android.widget.Checkable
import androidx.lifecycle.coroutineScope
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.AppEventReporter
import com.solmevia.common.util.installWithWifiCheck
import com.solmevia.common.util.lastClickTime
import com.solmevia.skydesign.textbutton.SkyTextButton
import kotlinx.coroutines.launch

internal class OnNotInstalledClickListener(private val target: View,
                                           private val intervalMs: Long,
                                           private val installButton: InstallButton,
                                           private val appId: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // A tap is rejected within intervalMs of the last accepted one. With 300, after a tap at
        // 2000 the next accepted tap is at 2301 or later. Checkable targets always pass.
        if (currentTimeMillis - target.lastClickTime > intervalMs || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            val button = target as SkyTextButton
            // Nothing runs if the lifecycle, status helper or app info is null, yet the tap still
            // counts for the debounce.
            installButton.mLifecycle?.coroutineScope?.launch {
                installButton.statusHelper?.appBaseInfo?.let {
                    installWithWifiCheck(
                        installButton.context,
                        installButton.fromDetailPage,
                        it
                    )
                    AppEventReporter.click(it, installButton.fromDetailPage, true)
                    // The last argument is false here and true in the installed-app install
                    // listener.
                    TrackManager.clickInstall(appId, installButton.scene.sceneName,false)
                }

            }
        }
    }

}
