/*
 * Small Android helpers for contexts, views, strings, logging, drawables and toasts, each standing
 * alone except two pairs. getSafeTintDrawable builds on getSafeDrawable, and textAudit suspends
 * the caller until the audit service calls back. Nullable-context helpers return a fixed fallback
 * instead of failing.
 */
package com.solmevia.common.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.nio.lego.lib.audit.LgAudit
import com.nio.lego.lib.audit.bean.AuditBean
import com.nio.lego.lib.audit.listener.AuditListener
import com.solmevia.common.R
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

private val auditWhiteList = listOf("央视", "央视频")

/**
 * A null context counts as destroyed and returns true; a non-Activity context is never treated as
 * destroyed.
 */
fun Context?.checkActivityDestroyed(): Boolean {
    return this?.let { ctx ->
        return if (ctx is Activity) {
            ctx.isDestroyed || ctx.isFinishing
        } else {
            false
        }
    } ?: true
}

/**
 * Returns targetValue in place of any non-empty receiver, else defaultValue, else an empty string.
 * For example, "a".checkString("x") gives "x", while "".checkString("x", "d") gives "d".
 */
fun String?.checkString(targetValue: String? = null, defaultValue: String? = null): String =
    (this?.takeIf { it.isNotEmpty() }?.let { targetValue ?: it }
        ?: defaultValue
        ?: "")

/**
 * Splits content into 4000-character pieces, each logged separately. For example, 9000 characters
 * log as 0–4000, 4000–8000 and 8000–9000.
 */
fun SkyLog.completeLogd(tag: String, content: String) {
    val length = content.length
    val max = 4000
    if (length < max) {
        SkyLog.d(tag, content)
    } else {
        for (i in 0 until length step max) {
            val endIndex = (i + max).coerceAtMost(length)
            SkyLog.d(tag, content.substring(i, endIndex))
        }
    }
}

/**
 * Any failure loading the package's own icon falls back to the bundled logo drawable.
 */
fun Context.getAppIcon(): Drawable? {
    try {
        val applicationInfo = packageManager.getApplicationInfo(
            packageName, PackageManager.ApplicationInfoFlags.of(0)
        )
        return applicationInfo.loadIcon(packageManager)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return AppCompatResources.getDrawable(this, R.drawable.icon_logo)
}

fun Context?.getDefaultUndefined() = this?.getString(R.string.default_undefined) ?: ""
fun Context?.getDefaultUnknown() = this?.getString(R.string.default_unknown) ?: ""
fun Context?.getDefaultUnnamedApp() = this?.getString(R.string.default_unnamed_app) ?: ""
fun Context?.getDefaultUnprovided() = this?.getString(R.string.default_unprovided) ?: ""

/**
 * Without a context, 8 is returned as the slop.
 */
fun Context?.getMinTouchSlop() = this?.let {
    ViewConfiguration.get(this).scaledTouchSlop
} ?: 8

/**
 * Copying from the constant state and calling mutate gives a separate drawable, so tinting it does
 * not change other drawables loaded from the same resource.
 */
fun Context.getSafeDrawable(id: Int): Drawable {
    var drawable = DrawableCompat.wrap(resources.getDrawable(id, theme))

    // Fall back to the wrapped drawable itself when it has no constant state to copy from
    return DrawableCompat.wrap(
        (drawable.constantState == null).judge(
            { drawable },
            { drawable.constantState!!.newDrawable() }
        )
    ).mutate()
}

fun Context.getSafeTintDrawable(id: Int, @ColorInt color: Int): Drawable {
    return getSafeDrawable(id).also {
        DrawableCompat.setTint(it, color)
    }
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(
            windowToken,
            0
        )
}

/**
 * The argument is looked up as a package name. Only NameNotFoundException maps to false; other
 * exceptions propagate.
 */
fun Context?.isAppInstalled(uri: String): Boolean {
    if (this == null) {
        return false
    }
    try {
        applicationContext.packageManager
            .getPackageInfo(uri, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong()))
    } catch (e: PackageManager.NameNotFoundException) {
        return false
    }

    return true
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, 0)
}

/**
 * Texts in auditWhiteList pass without a remote call. Otherwise the coroutine suspends until the
 * listener fires, giving true only when the result suggestion is "pass" and false on any audit
 * failure.
 */
suspend fun textAudit(text: String): Boolean {
    if (auditWhiteList.contains(text)) {
        return true
    }
    return suspendCancellableCoroutine { cont ->
        LgAudit.audit("community", "TEXT", null, text, object : AuditListener {
            override fun onAuditFail(msg: String?) {
                SkyLog.i("Common", "text audit failed: $msg, keyword: $text")
                cont.resume(false)
            }

            override fun onAuditSuccess(auditBean: AuditBean?) {
                SkyLog.i("Common", "text audit success: ${auditBean?.main}, keyword: $text")
                cont.resume(auditBean?.main?.suggestion == "pass")
            }

        })
    }
}

fun Context.toast(text: CharSequence) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Context.toast(textId: Int) = Toast.makeText(this, textId, Toast.LENGTH_SHORT).show()

/**
 * The receiver is ignored and the application context from AppUtil is used; a null text shows as
 * "null".
 */
fun Any.toast(text: Any?) = Toast.makeText(AppUtil.getContext(), text.toString(), Toast.LENGTH_SHORT).show()
