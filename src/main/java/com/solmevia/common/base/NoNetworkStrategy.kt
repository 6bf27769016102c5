package com.solmevia.common.base

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.sky.appcomutil.networkmanager.INetworkObserver
import com.sky.appcomutil.networkmanager.NetworkMonitor
import com.sky.appcomutil.networkmanager.SimpleNetworkInfo
import com.solmevia.common.widget.EmptyView

/**
 * Shows a no-network view over a screen's content while there is no network, and tells the
 * screen of each change, until [owner] is destroyed.
 */
class NoNetworkStrategy(private val owner: LifecycleOwner) {

    /**
     * Watches the network for [v]: while offline [noNetworkView] (by default an EmptyView with a
     * settings button) is shown in [v], or beside it when [v] holds no children; [callback] gets
     * the present state at once and every change after.
     */
    fun active(v: View, noNetworkView: View? = null, callback: ((SimpleNetworkInfo) -> Unit)? = null) {
        val shown = noNetworkView ?: EmptyView(v.context).apply {
            showNoNetwork {
                runCatching {
                    context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
        val observer = INetworkObserver { info ->
            if (info.networkAvailable) {
                shown.visibility = View.GONE
            } else {
                if (shown.parent == null) {
                    (v as? ViewGroup ?: v.parent as? ViewGroup)?.addView(
                        shown, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    )
                }
                shown.visibility = View.VISIBLE
                shown.bringToFront()
            }
            callback?.invoke(info)
        }
        NetworkMonitor.getInstance().addNetworkObserver(observer, true)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                NetworkMonitor.getInstance().removeNetworkObserver(observer)
            }
        })
    }

    fun active(v: View, observer: (SimpleNetworkInfo) -> Unit) {
        active(v, null, observer)
    }
}
