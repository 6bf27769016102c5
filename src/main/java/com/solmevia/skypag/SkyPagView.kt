/*
 * A PAGView that gets its animation from a url through a SkyPagTask. Each new load detaches this
 * view's listeners from the previous task. When a result arrives, it is shown from a file path or,
 * failing that, from bytes via PAGFile.Load, and then every registered load-complete listener
 * receives the composition. Failures go to the listener set with setUrlLoadFailureListener, or are
 * logged when none is set. A direct setComposition or setPath call also detaches the current task,
 * so a later result from that task does not replace what was set.
 */
package com.solmevia.skypag

import android.annotation.SuppressLint
import android.content.Context
import android.opengl.EGLContext
import android.util.AttributeSet
import com.solmevia.skypag.utils.LogcatLogger
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGView
import java.util.HashSet

class SkyPagView : PAGView {
    constructor(context: Context) : super(context)
    constructor(context: Context, sharedContext: EGLContext) : super(context, sharedContext)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    /**
     * setComposition runs before the loaded listeners are told; it ends in setPath or the
     * overridden setComposition, which detach this listener and the failure wrapper from the task.
     */
    private val loaderListener: SkyPagListener<SkyPagComposition> = object : SkyPagListener<SkyPagComposition> {
        override fun onResult(result: SkyPagComposition) {
            setComposition(result)
            for (loadedListener in onCompositionLoadedListeners) {
                loadedListener.onResult(result)
            }
        }
    }

    private var loaderTask: SkyPagTask? = null
    /**
     * When true, loadFromUrl keys the load by url, so repeated loads of one url reuse SkyPagCache
     * and in-progress tasks; when false each call builds an unkeyed task that fetches again.
     */
    var cacheComposition = false

    private val defaultFailureListener: SkyPagListener<Throwable> = object : SkyPagListener<Throwable> {
        @SuppressLint("RestrictedApi")
        override fun onResult(result: Throwable) {
            LogcatLogger.warning("Unable to parse composition", result)
        }
    }

    private var failureListener: SkyPagListener<Throwable>? = null

    private val onCompositionLoadedListeners = HashSet<SkyPagListener<SkyPagComposition>>()
    /**
     * Tasks get this wrapper rather than failureListener itself, so the target is chosen when the
     * failure arrives and a listener set or cleared after a load started still takes effect.
     */
    private val wrappedFailureListener: SkyPagListener<Throwable> = object : SkyPagListener<Throwable> {
        override fun onResult(result: Throwable) {
            val l = if (failureListener == null) defaultFailureListener else failureListener

            l!!.onResult(result)
        }
    }

    /**
     * A file is used ahead of bytes; if both are null nothing is displayed, yet loaderListener
     * still notifies the loaded listeners.
     */
    private fun setComposition(composition: SkyPagComposition) {
        if (composition.dataFile != null) {
            setPath(composition.dataFile.absolutePath)
        } else if (composition.dataBytes != null) {
            loadByBytes(composition.dataBytes)
        }

    }

    /**
     * Only removes this view's two listeners; nothing here stops the task or clears loaderTask.
     */
    private fun cancelLoaderTask() {
        if (loaderTask != null) {
            loaderTask!!.removeListener(loaderListener)
        }
        if (loaderTask != null) {
            loaderTask!!.removeFailureListener(wrappedFailureListener)
        }
    }

    private fun loadByBytes(byteArray: ByteArray) {
        // PAGFile is a PAGComposition, so this call resolves to the overridden setComposition
        // below, not the private overload taking SkyPagComposition.
        val composition = PAGFile.Load(byteArray)
        setComposition(composition)
    }

    private fun setTask(task: SkyPagTask) {
        // The old task is detached before the new one's listeners are attached and stored, so only
        // the most recent load can update this view.
        clearAnimation()
        cancelLoaderTask()

        loaderTask =
            task.addListener(loaderListener).addFailureListener(wrappedFailureListener)
    }

    /**
     * Add an urlLoadCompleteListener that will be called when the composition finish load.
     */
    fun addUrlLoadCompleteListener(listener: SkyPagListener<SkyPagComposition>) {
        onCompositionLoadedListeners.add(listener)
    }

    fun clearAllUrlLoadCompleteListener() {
        onCompositionLoadedListeners.clear()
    }

    /**
     * url方式加载动画文件
     */
    fun loadFromUrl(url: String) {
        val loaderTask =
            if (cacheComposition) {
                fromUrl(context, url)
            } else {
                fromUrlWithCache(context, url)
            }
        setTask(loaderTask)
    }

    /**
     * Remove a previously added urlLoadCompleteListener.
     *
     * @param listener listener that was previously added
     */
    fun removeUrlLoadCompleteListener(listener: SkyPagListener<SkyPagComposition>) {
        onCompositionLoadedListeners.remove(listener)
    }

    override fun setComposition(newComposition: PAGComposition?) {
        cancelLoaderTask()
        super.setComposition(newComposition)
    }

    override fun setPath(path: String?): Boolean {
        cancelLoaderTask()
        return super.setPath(path)
    }

    /**
     * Sets a listener that will be called if loading from a url fails.
     * If none is set, failures are logged.
     */
    fun setUrlLoadFailureListener(listener: SkyPagListener<Throwable>?) {
        failureListener = listener
    }

    /**
     * Always keys by the given cacheKey whatever cacheComposition is, so views passing the same
     * key share one fetch and its cached result.
     */
    fun loadFromUrl(url: String, cacheKey: String) {
        val loaderTask =
            fromUrlWithCache(context, url, cacheKey)
        setTask(loaderTask)
    }
      
}
