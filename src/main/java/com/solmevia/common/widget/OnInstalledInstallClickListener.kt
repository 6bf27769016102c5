/*
 * Debounces taps on target, then, in the install button's lifecycle scope, starts an install for
 * its app info and reports the click.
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

internal class OnInstalledInstallClickListener(private val target: View,
                                                private val intervalMs: Long,
                                                private val installButton: InstallButton,
                                                private val appId: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // More than intervalMs must pass since the last recorded tap. With 500, after a click at
        // 1000 a tap at 1400 is rejected and one at 1501 is accepted. Checkable targets always
        // pass.
        if (currentTimeMillis - target.lastClickTime > intervalMs || target is Checkable) {
            target.lastClickTime = currentTimeMillis
            val button = target as SkyTextButton
            // The timestamp is stored first, so a null lifecycle, status helper or app info uses
            // up the tap with no effect.
            installButton.mLifecycle?.coroutineScope?.launch {
                installButton.statusHelper?.appBaseInfo?.let {
                    installWithWifiCheck(
                        installButton.context,
                        installButton.fromDetailPage,
                        it
                    )
                    AppEventReporter.click(it, installButton.fromDetailPage, true)
                    // The last argument is true here and false in the not-installed listener.
                    TrackManager.clickInstall(appId, installButton.scene.sceneName,true)
                }
            }
        }
    }
}
