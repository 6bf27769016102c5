/*
 * Extension helpers for Android views, fragment transactions, Glide image loading and status bar
 * appearance. The fragment helpers all go through inTransaction, which builds one transaction and
 * commits it with commitAllowingStateLoss. Each image loader returns early on a null url or view,
 * or when checkActivityDestroyed reports true, before building a Glide request; the border
 * variants pass a MultiTransformation to load or loadCircle. singleClick reads and writes
 * lastClickTime, kept in the view's tag under a fixed key. increaseClickArea and loadScale use
 * post so they run once the view has its size and position.
 */
package com.solmevia.common.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.TouchDelegate
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.solmevia.common.glide.BorderForCircleTransformation
import com.solmevia.common.glide.BorderForRoundTransformation
import com.solmevia.common.glide.GlideApp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Adding a fragment that is already added makes the fragment manager throw, so the isAdded check
 * turns a repeat call into a no-op.
 */
fun FragmentActivity.addFragment(fragment: Fragment, frameId: Int) {
    //如果要被添加的Fragment已经存在了，就直接return
    if (fragment.isAdded) return
    //开启事务结构
    supportFragmentManager.inTransaction {
        // The tag is the simple class name, so two instances of the same class get the same tag.
        add(frameId, fragment, fragment::class.java.simpleName)
    }
}

/**获取View在屏幕的矩形区域*/
fun View.calcViewScreenLocation(): RectF {
    val location = IntArray(2)
    //获取View在整个屏幕中的位置
    getLocationOnScreen(location)
    // Example: a 50x30 view at screen position (100, 200) gives RectF(100, 200, 150, 230).
    return RectF(
        location[0].toFloat(), location[1].toFloat(),
        location[0].toFloat() + width, location[1].toFloat() + height
    )
}

/**上次点击的时间*/
var <T : View> T.lastClickTime: Long
    get() = getTag(1111111111) as? Long ?: 0
    set(value) = setTag(1111111111, value)

/**隐藏View*/
fun View.hide(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

/*************************/
/** SysFragmentManager扩展 **/
/*************************/
/**在事务中执行修改代码*/
inline fun FragmentManager.inTransaction(block: FragmentTransaction.() -> FragmentTransaction) {
    // The block must return the transaction, because its result is what gets committed.
    // commitAllowingStateLoss does not throw after state is saved, but the change can be lost if
    // the activity is restored.
    beginTransaction().block().commitAllowingStateLoss()
}

/**
 * 增加View可点击区域
 * @param left 左侧增大的值
 * @param top 顶部增大的值
 * @param right 右侧增大的值
 * @param bottom 底部增大的值
 */
fun View.increaseClickArea(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    post {
        // Runs after layout because getHitRect returns zeros before then. A parent holds only one
        // TouchDelegate, so calling this on a sibling replaces the earlier one.
        val rect = Rect()
        getHitRect(rect)
        // Example: a hit rect of (10, 10, 60, 60) with left = 5 and right = 5 becomes (5, 10, 65,
        // 60).
        rect.left -= left
        rect.top -= top
        rect.right += right
        rect.bottom += bottom
        //该方法会在view事件分发中，获取touchDelegate并尝试分发事件
        (parent as View).touchDelegate = TouchDelegate(rect, this)
        //ViewGroup.dispatchTouchEvent()->View.dispatchTouchEvent()->View.onTouchEvent() ->
        //TouchDelegate.onTouchEvent()->child.dispatchTouchEvent()&&child.onTouchEvent()
    }
}

fun <IV : ImageView?> IV.load(
    url: Any?,
    @DrawableRes placeholder: Int? = null,
    transformation: Transformation<Bitmap>? = null
) {
    if (url == null) return
    if (this == null) return
    if (context.checkActivityDestroyed()) return
    // A placeholder and a transformation are only set when they are non-null.
    GlideApp.with(this).load(url).centerCrop().apply {
        if (transformation != null) transform(transformation)
        if (placeholder != null) placeholder(placeholder)
    }.into(this)
}

fun ImageView?.loadCircle(
    url: Any?,
    @DrawableRes placeholder: Int? = null,
    transformation: Transformation<Bitmap>? = null
) {
    if (url == null) return
    if (this == null) return
    if (context.checkActivityDestroyed()) return
    GlideApp.with(this).load(url).circleCrop().apply {
        if (transformation != null) transform(transformation)
        if (placeholder != null) placeholder(placeholder)
    }.into(this)
}

fun ImageView?.loadCircleWithBorder(
    url: Any?,
    @DrawableRes placeholder: Int? = null,
    borderWidth: Float? = null,
    @ColorInt borderColor: Int? = null
) {
    // MultiTransformation runs in order, so the border is drawn first and CircleCrop then cuts the
    // result.
    loadCircle(
        url, placeholder, MultiTransformation(
            BorderForCircleTransformation(borderWidth, borderColor),
            CircleCrop()
        )
    )
}

fun ImageView?.loadRoundWithBorder(
    url: Any?,
    radius: Int? = 0,
    borderWidth: Float? = null,
    @ColorInt borderColor: Int? = null,
    @DrawableRes placeholder: Int? = null
) {
    // A null radius means corner radius 0, but the border transformation still receives null.
    load(
        url, placeholder, MultiTransformation(
            RoundedCornersTransformation(radius ?: 0, 0),
            BorderForRoundTransformation(borderWidth, borderColor, radius?.toFloat())
        )
    )
}

/**在原比例上有一定的放大图片函数(需要等父视图制图)*/
fun <IV : ImageView?> IV.loadScale(
    url: Any?,
    @DrawableRes placeholder: Int? = null,
    scale: Float? = null
) {
    if (url == null) return
    if (this == null) return
    if (context.checkActivityDestroyed()) return
    post {
        // Checked again because the activity can be destroyed between posting and running.
        if (context.checkActivityDestroyed()) return@post
        // Any failure while building the request is printed rather than thrown from the posted
        // runnable.
        runCatching {
            val builder = GlideApp.with(this).load(url).apply {
                if (placeholder != null) placeholder(placeholder)
            }
            // Example: a 200x100 view with the default ratio asks Glide for 208x104.
            val zoomRatio = (scale ?: 1.04f)
            builder.override((width * zoomRatio).toInt(), (height * zoomRatio).toInt())
                .into(this)
        }.onFailure { it.printStackTrace() }
    }
}

/**从activity中移除fragment*/
fun FragmentActivity.removeFragment(fragment: Fragment) =
    supportFragmentManager.inTransaction { remove(fragment) }

fun FragmentActivity.replaceFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction {
        replace(frameId, fragment, fragment::class.java.simpleName)
    }
}

fun View.scale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

fun View?.setCenterInParent() {
    if (null == this) return
    // Other parent types, or layout params that don't match the parent, are left unchanged. The
    // changed params take effect on the next layout pass.
    when (this.parent) {
        is FrameLayout -> {
            (layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        }
        is ConstraintLayout -> {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.topToTop = ConstraintSet.PARENT_ID
                it.startToStart = ConstraintSet.PARENT_ID
                it.endToEnd = ConstraintSet.PARENT_ID
                it.bottomToBottom = ConstraintSet.PARENT_ID
            }
        }
        is LinearLayout -> {
            (layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.CENTER
        }
        is RelativeLayout -> {
            (layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        }
    }
}

fun Activity.setDarkStatusBar() {
    // A light status bar appearance means dark icons, which suits a light background.
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
}

fun Activity.setLightStatusBar() {
    // Clearing the light appearance gives light icons for a dark background.
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
}

/**显示View*/
fun View.show() {
    visibility = View.VISIBLE
}

/**显示或者隐藏视图*/
infix fun <T : View> T.showOrGone(show: Boolean) {
    visibility = show.judge(View.VISIBLE, View.GONE)
}

/**View在指定时间内只可被点击一次*/
fun <T : View> T.singleClick(time: Long = 800, block: T.() -> Unit) =
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            // lastClickTime starts at 0, so the first click always runs. Example with time 800 and
            // the last click at 1000: a click at 1500 (500 ms later) is ignored, and one at 1900
            // (900 ms later) runs.
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the throttle, so every toggle runs the block.
            if (currentTimeMillis - lastClickTime > time || (this@singleClick is Checkable)) {
                lastClickTime = currentTimeMillis
                block(this@singleClick)
            }
        }
    })

/**触摸点是否落在此view上(通过点击位置在屏幕中的位置与视图在屏幕中位置的交集来确认)*/
fun View?.touchInChild(touchX: Float, touchY: Float) =
    this?.calcViewScreenLocation()?.contains(touchX, touchY) ?: false
