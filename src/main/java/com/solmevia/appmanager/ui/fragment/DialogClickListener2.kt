/*
 * Handles a dialog button click according to kind, casting the untyped firstArg and secondArg to
 * what that branch expects. Kind 0 clears a shared boolean flag and cancels the install for the
 * item's appId. Any other kind dismisses the dialog and opens download progress for the app.
 * Arguments of the wrong type throw ClassCastException at click time.
 */
package com.solmevia.appmanager.ui.fragment

import android.content.DialogInterface
import com.solmevia.appmanager.ui.model.InstallingItemData
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.skyupdate.data.AppBaseInfo
import com.solmevia.skyupdate.ui.DialogManager
import kotlin.jvm.internal.Ref

/** kind 0: installing page dialog; any other value: DialogManager dialog */
class DialogClickListener2(
    val kind: Int,
    val firstArg: Any,
    val secondArg: Any
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        when (kind) {
            0 -> {
                (firstArg as Ref.BooleanRef).element = false
                // The BooleanRef is cleared before the cancel call, so every holder of the same
                // reference sees false from then on.
                AppStoreClient.cancelInstall((secondArg as InstallingItemData).appId)
            }

            else -> {
                dialog.dismiss()
                (firstArg as DialogManager).showDownloadProgress(secondArg as AppBaseInfo)
            }
        }
    }
}
