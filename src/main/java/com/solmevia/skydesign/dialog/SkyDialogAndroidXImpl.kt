/*
 * Displays a SkyDialog through the AndroidX DialogFragment, using a prebuilt SkyDialogLayout as
 * the fragment's view. show() adds the fragment through the support fragment manager of
 * SkyDialog.buildContext, which must be a FragmentActivity. The lifecycle then sets the style in
 * onCreate and closes restored instances while attaching the layout in onCreateView. It applies
 * the cancel flags, animation, key listener and show callback in onViewCreated, and passes the
 * window to the facade in onStart. onDismiss notifies once, then drops the listeners and dialog
 * reference, so listeners must be set before onViewCreated.
 */
package com.solmevia.skydesign.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.DialogDismissListener
import com.solmevia.skydesign.dialog.interfaces.DialogShowListener

class SkyDialogAndroidXImpl : DialogFragment, SkyDialogFacade {
    private var config: SkyDialogConfig? = null
    private var dialogLayout: SkyDialogLayout? = null
    private var skyDialog: SkyDialog? = null

    private var dismissListener: DialogDismissListener? = null
    private var keyListener: DialogInterface.OnKeyListener? = null
    private var showListener: DialogShowListener? = null

    /**
     * Used when the system re-instantiates the fragment; config, layout and dialog then stay null
     * and every use below is null-checked.
     */
    constructor() : super()

    constructor(
        config: SkyDialogConfig,
        dialog: SkyDialog,
        dialogLayout: SkyDialogLayout
    ) : super() {
        this.config = config
        this.skyDialog = dialog
        this.dialogLayout = dialogLayout
    }

    override fun setDialogWindow(window: Window?) {
        super<SkyDialogFacade>.setDialogWindow(window)
    }

    override fun adaptKeyboardAnimIfNeed(window: Window?, adaptKeyboard: Boolean?) {
        super.adaptKeyboardAnimIfNeed(window, adaptKeyboard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing config or custom style id falls back to the SkyAlertDialog style.
        if (config?.customStyleResId == null) {
            setStyle(STYLE_NORMAL, R.style.SkyAlertDialog)
        } else {
            setStyle(STYLE_NORMAL, config?.customStyleResId!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A dialog restored from saved state is closed
        if (savedInstanceState != null) {
            dismissDialog()
        }

        // dismissDialog does not end this method, so the view is still built and returned below;
        // the layout is detached from any earlier parent because a view can have only one.
        val parentView = dialogLayout?.parent
        if (parentView != null) {
            val parentViewGroup: ViewGroup? = if (parentView is ViewGroup) parentView else null
            parentViewGroup?.removeView(dialogLayout)
        }

        container?.addView(dialogLayout)

        // A null layout comes from the no-argument constructor, so an empty View is returned in
        // its place.
        return if (dialogLayout != null) {
            dialogLayout!!
        } else {
            Log.e(TAG, "onCreateView rootView is null,recreate happened")
            View(this.context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a config, outside touches do not cancel, but the dialog stays cancelable.
        dialog?.setCanceledOnTouchOutside(config?.canTouchOutsideCancel ?: false)
        dialog?.setCancelable(config?.cancelable ?: true)
        // An edit text in the layout selects the keyboard-aware animation; every other view,
        // including the empty placeholder, gets the plain bottom one.
        val customAnimations =
            if (view is SkyDialogLayout && view.getEditText() != null) {
                R.style.SkyAlertDialog_BottomDialogWithKeyboard
            } else {
                R.style.SkyAlertDialog_BottomDialog
            }
        dialog?.window?.setWindowAnimations(customAnimations)

        if (keyListener != null) {
            dialog?.setOnKeyListener(keyListener)
        }
        // Fires only once the view exists and both a dialog and a listener are set.
        if (skyDialog != null && showListener != null) {
            showListener!!.onShow(skyDialog!!)
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogWindow(dialog?.getWindow())
    }

    override fun dismissDialog() {
        try {
            // Allowing state loss lets this run while the fragment is being restored; failures are
            // logged, not rethrown.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            Log.e(TAG, "dismiss error: " + e.message)
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        dialogLayout?.requestFocus()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Nulling skyDialog and the listeners afterwards ensures a repeated onDismiss notifies at
        // most once.
        if (this.skyDialog != null) {
            dismissListener?.onDismiss(skyDialog!!)
        }
        SkyDialog.reset()
        dismissListener = null
        showListener = null
        keyListener = null
        this.skyDialog = null
        config?.reset()
    }

    override fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    override fun getOriginDialog(): Dialog? {
        return dialog
    }

    override fun setOnKeyListener(listener: DialogInterface.OnKeyListener) {
        this.keyListener = listener
    }

    override fun setOnDismissListener(listener: DialogDismissListener) {
        this.dismissListener = listener
    }

    override fun setOnShowListener(listener: DialogShowListener) {
        this.showListener = listener
    }

    override fun show(bizTag: String?) {
        // With no build context the call returns without logging.
        val context = SkyDialog.buildContext ?: return
        var name = ""
        // The tag defaults to the activity's class name, so a null bizTag with a.b.MainActivity
        // gives "a.b.MainActivity"; a context that is not a FragmentActivity leaves manager null.
        val manager = if (context is FragmentActivity) {
            name = context.javaClass.name
            context.supportFragmentManager
        } else {
            null
        }
        if (manager == null) {
            Log.e(TAG, "manager is null: " + context)
            return
        }
        try {
            // The keyboard flag is null without a config; exceptions from showing are logged
            // rather than thrown.
            adaptKeyboardAnimIfNeed(dialog?.getWindow(), config?.adaptKeyboardAnimIfNeed)
            show(manager, bizTag ?: name)
        } catch (e: Exception) {
            Log.e(TAG, "error: " + e.message)
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "SkyXDialog"
    }
}
