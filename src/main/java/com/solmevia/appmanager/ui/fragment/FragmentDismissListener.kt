/*
 * Routes a dialog's dismissal to a static handler on the owning fragment, passing along the shared
 * BooleanRef, the list view and the dialog. Kind 0 goes to InstalledFragment's uninstall handler,
 * and any other kind goes to InstallingFragment's cancel handler. The fragment must be the
 * matching subclass, or the cast throws ClassCastException on dismiss.
 */
package com.solmevia.appmanager.ui.fragment

import android.content.DialogInterface
import com.solmevia.common.base.BaseVMFragment
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView
import kotlin.jvm.internal.Ref

/** kind 0: installed page dialog; any other value: installing page dialog */
class FragmentDismissListener(
    val checkedRef: Ref.BooleanRef,
    val recyclerView: SkySwipeRecyclerView,
    val fragment: BaseVMFragment,
    val kind: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        when (kind) {
            0 -> {
                InstalledFragment.onUninstallDialogDismissed(
                    checkedRef,
                    recyclerView,
                    fragment as InstalledFragment,
                    di
                )
            }

            else -> {
                InstallingFragment.onCancelDialogDismiss(
                    checkedRef,
                    recyclerView,
                    fragment as InstallingFragment,
                    di
                )
            }
        }
    }
}
