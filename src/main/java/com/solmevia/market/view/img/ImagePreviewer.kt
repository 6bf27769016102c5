/*
 * Shows a full-screen image preview on top of an activity by adding an ImagePreviewView to the
 * window's decor view. While the preview is open, the back press is intercepted and the status bar
 * is switched to light. Back runs the exit path, which undoes each of these steps. A single
 * showing flag shared by every instance stops a second preview from opening until the first one
 * exits or checkState is called.
 */
package com.solmevia.market.view.img

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.solmevia.common.util.setDarkStatusBar
import com.solmevia.common.util.setLightStatusBar

class ImagePreviewer private constructor(private val holder: Activity) {

    companion object {
        /**
         * This flag lives in the companion, so it spans all instances and activities.
         */
        private var showing = false
        fun bind(activity: Activity): ImagePreviewer {
            return ImagePreviewer(activity)
        }
        fun checkState() {
            if (showing) showing = false
        }
    }

    private val imgPreviewView by lazy {
        ImagePreviewView(holder)
    }

    private val activityDecorView: ViewGroup
        get() = holder.window.decorView as ViewGroup

    private val contentView by lazy {
        activityDecorView.findViewById<View>(android.R.id.content)
    }

    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleExitWork()
        }
    }

    /**
     * The flag is cleared first, so a show callback that arrives late will not hide the content.
     */
    private fun handleExitWork() {
        showing = false
        imgPreviewView.startExitAnim()
        holder.setDarkStatusBar()
        callback.remove()
        contentView?.visibility = View.VISIBLE
    }

    /**
     * The view is detached first if it is already attached, so it is never added to the decor view
     * twice.
     */
    private fun initContainer() {
        if (imgPreviewView.parent == activityDecorView) {
            activityDecorView.removeView(imgPreviewView)
        }
        activityDecorView.addView(imgPreviewView)
        // Back presses are intercepted only for a ComponentActivity; other activities get no back
        // handling here.
        if (holder is ComponentActivity) {
            holder.onBackPressedDispatcher?.addCallback(callback)
        }
    }

    fun show(urlList: List<String>, initPos: Int? = 0, sourceView: View? = null) {
        if (showing) return
        holder.setLightStatusBar()
        showing = true
        initContainer()
        imgPreviewView.show(urlList, initPos, sourceView) {
            // This check skips hiding the content if the preview was exited before the show
            // callback ran.
            if (showing) {
                contentView?.visibility = View.INVISIBLE
            }
        }
    }

}
