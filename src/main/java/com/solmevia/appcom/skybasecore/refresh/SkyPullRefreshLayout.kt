/*
 * Adds a header above the first RecyclerView child of this vertical layout and grows it as the
 * user drags down from the top of the list. On release, the header either settles at the refresh
 * height or collapses. onInterceptTouchEvent decides when to take over a downward drag.
 * onTouchEvent then tracks the finger and resizes the header through updateHeaderView, and on
 * release hands off to checkHeaderState. setState is the one entry point that runs each state's
 * side effects, and headerLp is the shared height that both the drag code and the animators write.
 * After onRefresh fires, the caller must call refreshComplete or refreshFail, because only the
 * path back to INIT clears isRefreshing and collapses the header.
 */
package com.solmevia.appcom.skybasecore.refresh

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.VibratorManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmevia.appcom.skybasecore.R
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress

import kotlin.math.abs

class SkyPullRefreshLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    // Inflated without a parent and attached to headerArea in init, which is its first access.
    private val headerView: View by lazy { View.inflate(context, R.layout.sky_refresh_layout_header, null) }
    private val tvRefreshTip: TextView by lazy { headerView.findViewById<TextView>(R.id.tvRefreshTip) }
    private val loadingView: SkyCircleLoadingProgress by lazy { headerView.findViewById<SkyCircleLoadingProgress>(R.id.loadingView) }
    private val pullProgress: PullCircleProgressView by lazy { headerView.findViewById<PullCircleProgressView>(R.id.pullProgress) }
    private val headerArea: FrameLayout by lazy { FrameLayout(context) }
    // Height starts at 0, so the header is hidden. The same instance is mutated and reassigned to
    // headerArea.layoutParams to trigger a relayout.
    private val headerLp: LayoutParams by lazy { LayoutParams(LayoutParams.MATCH_PARENT, 0) }
    private val vibrator: VibratorManager by lazy { context.getSystemService(VibratorManager::class.java) }
    private val effect: CombinedVibration by lazy { CombinedVibration.createParallel(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)) }

    // These getters re-read resources on every access instead of caching.
    private val headerBottomPadding: Int
        get() = resources.getDimension(R.dimen.sky_pull_refresh_header_bottom_padding).toInt()

    private val refreshCriticalValue: Int
        get() = resources.getDimension(R.dimen.sky_pull_refresh_critical_value).toInt()

    private val minSlopTouch: Int
        get() = ViewConfiguration.get(context).scaledTouchSlop

    // Only direct children are searched. With none, canPullDown is false and pulling never starts.
    private val recyclerView: RecyclerView?
        get() = children.firstOrNull { it is RecyclerView } as? RecyclerView

    private val canPullDown: Boolean
        get() {
            if (!canPullToRefresh) return false
            if (recyclerView == null) return false

            recyclerView?.apply {
                // Any layout manager that is not a LinearLayoutManager disables pulling.
                val layoutManager = this.layoutManager as? LinearLayoutManager ?: return false
                //without an adapter, fall back to whether the list can scroll down
                if (adapter == null) return canScrollVertically(1)

                //a first child taller than the list is at the top only when its top edge is at 0
                if ((getChildAt(0)?.height ?: 0) > this.height)
                    // Such an item can never be completely visible, so the check below would never
                    // return 0 for it.
                    return getChildAt(0).top == 0 && layoutManager.findFirstVisibleItemPosition() == 0

                // A partly scrolled first item fails this check, so the drag stays with the list.
                return layoutManager.findFirstCompletelyVisibleItemPosition() == 0
            }
            return false
        }

    private var lastY = 0
    private var touchDownY = 0
    // Set on the first vibration and cleared only in initState, so a drag cycle vibrates once.
    private var isVibrating = false
    private var isDragging = false
    private var isHoldRefreshing = false
    private var isRefreshing = false

    private val animDuration: Long = 300

    private var refreshListener: OnRefreshListener? = null

    interface OnRefreshListener {
        fun onRefresh()
    }

    // The order of the values matters: updateHeaderView compares state < REFRESHING to allow
    // dragging only from INIT or DRAGGING.
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {
        companion object {
            const val INIT = 1
            const val DRAGGING = 2
            const val REFRESHING = 3
            const val REBOUND = 4
            const val FAIL = 5
        }
    }

    @State
    private var state: Int = State.INIT

    private var canPullToRefresh: Boolean = true

    init {
        orientation = VERTICAL

        if (this.background == null) {
            this.setBackgroundColor(resources.getColor(com.solmevia.skydesign.R.color.sky_bg_color_dn_base1))
        }
        // The header area is added during construction, ahead of any children from XML, so it sits
        // at the top.
        addView(headerArea, headerLp)

        headerArea.run {
            addView(headerView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        // Resets the header views to their idle look before the first touch.
        setState(State.INIT)
    }

    private fun initState() {
        isDragging = false
        isHoldRefreshing = false
        isVibrating = false
        isRefreshing = false

        resetHeaderState()
    }

    // The guard keeps a second onRefresh from firing while a refresh is still running.
    private fun refreshState() {
        isDragging = false
        if (!isRefreshing) {
            isRefreshing = true

            refreshListener?.onRefresh()
        }
    }

    // For example, with a critical value of 100 px, a header of 140 switches to REFRESHING and
    // animates down to 100. A header of 60 animates to 0 and only then returns to INIT.
    private fun checkHeaderState() {
        if (headerLp.height >= refreshCriticalValue) {
            setState(State.REFRESHING)
            startHeaderAnim(headerLp.height, refreshCriticalValue, null)
        }
        else {
            startHeaderAnim(headerLp.height, 0) {
                setState(State.INIT)
            }
        }
    }

    // Collapses the height and fades out the header together. The fade lasts 200 ms against the
    // 300 ms collapse, and INIT at the end restores alpha to 1 through resetHeaderState.
    private fun reboundState() {
        isDragging = false
        val animatorSet = AnimatorSet()

        val valueAnimator = ValueAnimator.ofInt(headerLp.height, 0)
        valueAnimator.addUpdateListener {
            headerLp.height = it.animatedValue as Int
            headerArea.layoutParams = headerLp
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                setState(State.INIT)
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        valueAnimator.duration = animDuration

        val alphaAnimator = ObjectAnimator.ofFloat(headerView, View.ALPHA, 1f, 0f)
        alphaAnimator.duration = 200
        animatorSet.play(valueAnimator).with(alphaAnimator)
        animatorSet.start()
    }

    private val failStayDuration: Long = 1000
    // Hides the spinner and progress ring so that only the tip set by refreshFail remains. It
    // waits failStayDuration, then collapses through REBOUND.
    private fun failState() {
        isDragging = false

        loadingView.visibility = View.GONE
        pullProgress.visibility = View.GONE


        postDelayed({ setState(State.REBOUND) }, failStayDuration)
    }

    // The handlers run before the state field is written, so inside them this.state still holds
    // the previous state.
    private fun setState(@State state: Int) {
        when(state) {
            State.INIT -> initState()
            State.REFRESHING -> refreshState()
            State.DRAGGING -> isDragging = true
            State.REBOUND -> reboundState()
            State.FAIL -> failState()
        }

        this.state = state
    }

    // Writes each animated height into headerLp and reapplies it, the same way dragging does.
    private fun startHeaderAnim(start: Int, end: Int, onEnd: (() -> Unit)?) {
        val valueAnimator = ValueAnimator.ofInt(start, end)
        valueAnimator.addUpdateListener {
            headerLp.height = it.animatedValue as Int
            headerArea.layoutParams = headerLp
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }
            override fun onAnimationEnd(animator: Animator) {
                onEnd?.invoke()
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        valueAnimator.duration = animDuration
        valueAnimator.start()
    }

    /**
     * parent touch
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returns isDragging, so once a downward drag is recognised, the rest of the gesture goes
        // to onTouchEvent instead of the children.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (canPullDown) {
                    touchDownY = ev.y.toInt()
                    lastY = ev.y.toInt()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // The change is measured from lastY, which ACTION_DOWN records only when
                // canPullDown holds. For example, with a slop of 8, moving 20 px down starts the
                // drag.
                val diffY = (ev.y - lastY).toInt()
                if (abs(diffY) > minSlopTouch) {
                    // Upward moves never start a drag, so the list keeps scrolling normally.
                    if (!isDragging && diffY > 1) {
                        if (canPullDown) {
                            lastY = ev.y.toInt()
                            isDragging = true

                            // 拖动的时候禁止RecyclerView拦截
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
            // Stops dragging, lets the parent intercept again, and hands the release to the child.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                parent.requestDisallowInterceptTouchEvent(false)
                return false
            }
            else -> {
            }
        }
        return isDragging
    }

    // current touch
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Always returns true, so this view keeps receiving the rest of the gesture.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (canPullDown) {
                    touchDownY = event.y.toInt()
                    lastY = event.y.toInt()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // lastY follows the finger, while the distance used for the header is taken from
                // touchDownY.
                lastY = event.y.toInt()
                updateHeaderView()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                checkHeaderState()
                // isHoldRefreshing is set from the height at release.
                if (headerLp.height >= refreshCriticalValue) isHoldRefreshing = true
            }
            else -> {
            }
        }
        return true
    }

    // Moves within the touch slop are ignored. Once the state is REFRESHING or later, the header
    // is not resized.
    private fun updateHeaderView() {
        if (lastY - touchDownY < minSlopTouch) {
            return
        }
        val distance = lastY - touchDownY

        if (state < State.REFRESHING) {
            setState(State.DRAGGING)
        }
        else {
            return
        }

        updateDragProgress(distance)

        // Past the threshold, the header grows at a third of the finger speed. For example, with a
        // critical value of 100 and a distance of 190, the height is 100 + 90/3 = 130.
        headerLp.height = if (distance >= refreshCriticalValue)
            refreshCriticalValue + (distance - refreshCriticalValue)/3
        else distance

        if (headerLp.height >= refreshCriticalValue) refreshVibrate()

        headerArea.layoutParams = headerLp
    }

    // Progress is the pull as a percentage of the critical value. For example, 50 out of 100 gives
    // 50. Above 100, the ring is swapped for the loading spinner.
    private fun updateDragProgress(distance: Int) {
        val progress = abs(distance).toFloat()/refreshCriticalValue * 100
        if (progress > 100) {
            pullProgress.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
        } else {
            pullProgress.visibility = View.VISIBLE
            loadingView.visibility = View.GONE

            pullProgress.progress = progress.toInt()
            // The ring stays invisible until the pull passes the header's bottom padding, then
            // fades in as distance over critical value, for example 0.5 at 50 out of 100.
            pullProgress.alpha = if (distance < headerBottomPadding) 0f else distance.toFloat() / refreshCriticalValue
        }
    }

    // Replaces the spinner with the text tip.
    private fun updateRefreshTip(txt: CharSequence) {
        tvRefreshTip.text = txt
        tvRefreshTip.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }

    private fun resetHeaderState() {
        tvRefreshTip.visibility = View.GONE
        loadingView.visibility = View.GONE
        pullProgress.visibility = View.VISIBLE
        headerView.alpha = 1f
    }

    // The isVibrating guard keeps repeated moves past the threshold from vibrating again.
    private fun refreshVibrate() {
        if (isVibrating) {
            return
        }
        isVibrating = true
        vibrator.vibrate(effect)
    }

    /* Open API */

    fun setOnRefreshListener(onRefreshListener: OnRefreshListener) {
        refreshListener = onRefreshListener
    }

    // Collapses the header. INIT at the end clears isRefreshing, so the next pull can refresh
    // again.
    fun refreshComplete() {
        setState(State.REBOUND)
    }

    // The tip falls back to the sky_refresh_fail string. It is shown before FAIL hides the spinner
    // and progress ring, and stays for failStayDuration before the collapse.
    fun refreshFail(tip: CharSequence? = null) {
        updateRefreshTip(tip ?: context.getString(R.string.sky_refresh_fail))

        setState(State.FAIL)
    }

    // Read through canPullDown on later touches. It does not stop a refresh that is already
    // running.
    fun setPullRefreshEnable(canRefresh: Boolean) {
        canPullToRefresh = canRefresh
    }
}
