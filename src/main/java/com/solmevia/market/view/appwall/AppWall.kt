/*
 * Lays out app units as a wall and runs a timed loop that enlarges a random unit and folds it
 * again. It also lets the user drag the whole wall with damping and release it either into a hover
 * offset or back to the origin. Every timed step is a message on one main-thread Handler, and
 * handleMessage sends each message code to the animation for that step; touches and clicks cancel
 * or post these messages to change the flow. The flags hovering, enlarging and recovering,
 * together with enlargedUnit and state, are shared by all steps and keep animations from starting
 * twice. Unit animations go to AnimStrategyImpl, and row layout changes go to the view binding.
 */
package com.solmevia.market.view.appwall

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.CombinedVibration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.VibrationEffect
import android.os.VibratorManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.track.TrackManager
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.util.getMinTouchSlop
import com.solmevia.common.util.touchInChild
import com.solmevia.market.R
import com.solmevia.market.bean.AppWallUnit
import com.solmevia.market.databinding.MkLayoutWallBinding
import com.solmevia.market.view.HomePanel
import com.solmevia.market.view.appwall.callback.UnitAnimStrategy
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator
import kotlin.math.abs

/**
 * Also serves as the Handler callback and as a UnitAnimStrategy that forwards each call to
 * animStrategy.
 */
class AppWall @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Handler.Callback, UnitAnimStrategy {
  /**
   * Binds to views already in this layout, so it must not be read before the inflate in init has
   * run.
   */
  private val binding: MkLayoutWallBinding by lazy {
    MkLayoutWallBinding.bind(this)
  }
  /**
   * Runs the enlarge, fold and push animations for this view once setBinding has given it the
   * binding.
   */
  private val animStrategy = AnimStrategyImpl()

  /**
   * Uses the main looper with this view as its callback, so every posted step runs on the UI
   * thread through handleMessage.
   */
  private val loopHandler: Handler by lazy {
    Handler(Looper.getMainLooper(), this)
  }

  /**
   * The unit currently enlarged. It is set when its enlarge animation starts and cleared only in a
   * fold's onEnd; null means no unit is enlarged.
   */
  private var enlargedUnit: AppUnit? = null
  /**
   * Scroll container that is told to stop scrolling while a finger is on the wall; null until
   * scrollParent passes one.
   */
  private var homePanel: HomePanel? = null

  /**
   * Looked up lazily on the first vibration.
   */
  private val vibrator: VibratorManager by lazy {
    context.getSystemService(VibratorManager::class.java)
  }

  /**
   * A single predefined tick played on all vibrators at once, used as click feedback.
   */
  private val effect: CombinedVibration by lazy {
    CombinedVibration.createParallel(
      VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
    )
  }

  /**
   * A release with a horizontal offset of at least 70dp either way, or a downward offset of at
   * least 80dp, sends the wall to hover; the same values are the hover positions. The getters
   * recompute the px value on each read.
   */
  private val hoverLineX: Float get() = 70.dp2px().toFloat()
  private val hoverLineY: Float get() = 80.dp2px().toFloat()

  /**
   * Movement below this many pixels from the down point on both axes counts as a click rather than
   * a drag.
   */
  private val minTouchSlop: Int
    get() = context.getMinTouchSlop()

  /**
   * Drag bounds in px. Each bound is checked before a step is added, so one step can carry the
   * offset slightly past it.
   */
  private val maxDragOffsetLeftX: Int get() = -90.dp2px()
  private val maxDragOffsetRightX: Int get() = 90.dp2px()

  private val maxDragOffsetUpY: Int get() = -60.dp2px()
  private val maxDragOffsetDownY: Int get() = 100.dp2px()

  /**
   * Fractions of finger movement applied to the wall; e.g. a 20px finger move gives 10px
   * horizontally or 6px vertically.
   */
  private val dragDampingX = 0.5f
  private val dragDampingY = 0.3f

  /**
   * rawX and rawY of the down event and of the previous move. Deltas are measured from the last
   * move, so the damping applies to each step.
   */
  private var touchDownX: Float = 0f
  private var touchDownY: Float = 0f
  private var lastMoveX: Float = 0f
  private var lastMoveY: Float = 0f

  /**
   * hovering is true from moveToHover until a return animation ends; enlarging and recovering
   * block re-entry into enlarge and recovery while their animations run.
   */
  private var hovering: Boolean = false
  private var enlarging: Boolean = false
  private var recovering: Boolean = false
  /**
   * ALIGN_CENTER or STAGGER layout of the rows; nextLoop chooses the next step from it.
   */
  private var state = State.STAGGER

  private var dragging: Boolean = false

  /**
   * Inflates first so the lazy binding can find its views, then hands the binding to the animation
   * strategy.
   */
  init {
    inflate(context, R.layout.mk_layout_wall, this)
    setBinding(binding)
  }

  /**
   * Rebuilds the wall from scratch; each unit goes into a column keyed by the first character of
   * its code.
   */
  fun hangUpTheWall(appWallUnits: List<AppWallUnit>) {
    binding.reset()
    appWallUnits.toMutableList()
      .addPlaceHolder()
      .groupBy {
        // Entries with a null code fall under a null key and are dropped by the filter below. E.g.
        // codes A2, A1, B1 give column A with A1 then A2, and column B with B1.
        it.code?.first()
      }
      .toList()
      .forEach { pair ->
        pair.second.filter {
          it.code != null
        }.sortedBy {
          it.code
        }.forEach { wallUnit ->
          AppUnit(context).apply {
            initData(wallUnit.code!!, wallUnit.app)
            // Only units that have app data, sit in a row below 6 and report canClick get a click
            // listener; all others are display only.
            if (wallUnit.app != null && placeOfRow() < 6 && canClick()) {
              setOnClickListener {
                val now = System.currentTimeMillis()
                // Debounce shared through lastClickTime: a second click within 800ms is ignored
                // unless the unit is Checkable.
                if (now - lastClickTime > 800 || this is Checkable) {
                  lastClickTime = now
                  onUnitClick(this, wallUnit.app)
                }
              }
            }
            this@AppWall.binding.addChildByColumn(pair.first, this)
          }
        }
      }
  }

  /**
   * Handles a click made while hovering: it folds the enlarged unit while the wall stays at its
   * hover offset, then schedules the return.
   */
  private fun dragMoveToHoverByEnlargeAfterDrag() {
    foldUnit(
      enlargedUnit,
      null,
      true,
      hovering,
      onEnd = {
        enlargedUnit = null
        recovering = false
        enlarging = false
      }
    )
    // The MSG_HOVER_TO_ALIGN_ENLARGE_AFTER_DRAG_RECOVERY message returns the wall from hover 1.5s
    // after the fold starts.
    pushRevert(enlargedUnit)
    // Removing first keeps only one return pending.
    loopHandler.removeMessages(MSG_HOVER_TO_ALIGN_ENLARGE_AFTER_DRAG_RECOVERY)
    loopHandler.sendEmptyMessageDelayed(MSG_HOVER_TO_ALIGN_ENLARGE_AFTER_DRAG_RECOVERY, 1500L)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    // Move events reach this method once onInterceptTouchEvent has taken the gesture past the
    // slop.
    when (ev.action) {
      MotionEvent.ACTION_MOVE -> {
        moveFollowDrag(ev)
        return super.onTouchEvent(ev)
      }

      // Gives scrolling back to the parent and home panel, then chooses between hovering and
      // returning to the origin.
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        homePanel?.canScroll(true)
        parent.requestDisallowInterceptTouchEvent(false)
        checkIfNeedHover()
        return super.onTouchEvent(ev)
      }

      else -> {
        return super.onTouchEvent(ev)
      }
    }
  }

  /**
   * Sees every gesture before the children do, so units can still receive taps while drags move
   * the whole wall.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    when (ev.action) {
      // The wall claims the gesture from its ancestors at once; the down point is the origin for
      // both the slop check and the drag deltas.
      MotionEvent.ACTION_DOWN -> {
        homePanel?.canScroll(false)
        parent.requestDisallowInterceptTouchEvent(true)
        touchDownX = ev.rawX
        touchDownY = ev.rawY
        lastMoveX = touchDownX
        lastMoveY = touchDownY
        // A touch during hover cancels the pending return, so the wall stays put until this
        // gesture is released.
        if (hovering) {
          resetLoopMsg()
        }
      }

      MotionEvent.ACTION_MOVE -> {
        // Past the slop, the gesture is taken from the children. Every pending loop and return
        // step is cancelled on each move, and a new step is posted on release.
        if (!isClickMotion(ev)) {
          resetLoopMsg()
          return true
        } else {
          return super.onInterceptTouchEvent(ev)
        }
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        homePanel?.canScroll(true)
        parent.requestDisallowInterceptTouchEvent(false)
        // A tap that stays within the slop and lands inside the enlarged unit triggers its click
        // directly; in onUnitClick that opens the detail page.
        if (isClickMotion(ev) && enlargedUnit.touchInChild(ev.rawX, ev.rawY)) {
          enlargedUnit?.performClick()
          return false
        }
      }
    }
    return super.onInterceptTouchEvent(ev)
  }

  /**
   * Returns true for every code, including unknown ones, so no message is passed on.
   */
  override fun handleMessage(msg: Message): Boolean {
    when (msg.what) {
      // enlarge a random unit, then schedule its fold
      MSG_LOOP_ENLARGE -> {
        // getRandomUnit receives the current enlarged unit. If it returns null, nothing is
        // scheduled and the loop stops until toggleLoop restarts it.
        val randomUnit = binding.getRandomUnit(enlargedUnit)
        randomUnit?.let {
          enlarge(it)
          // The fold is scheduled 3s after the enlarge begins.
          loopHandler.removeMessages(MSG_LOOP_RECOVERY)
          loopHandler.sendEmptyMessageDelayed(MSG_LOOP_RECOVERY, 3000L)
        }
      }

      // fold the enlarged unit and continue the loop
      MSG_LOOP_RECOVERY -> {
        // recovery staggers aligned rows, so nextLoop then normally schedules the next enlarge.
        recovery()
        nextLoop()
      }

      // drag released without an enlarged unit
      MSG_DRAG_NO_ENLARGE_BACK_TO_ALIGN -> {
        dragMoveToBackNoEnlarge()
      }

      // drag released with an enlarged unit
      MSG_DRAG_AFTER_ENLARGE_BACK_TO_ALIGN -> {
        moveToAlignByDragAfterEnlarge()
      }

      // unit clicked while hovering
      MSG_DRAG_TO_HOVER_ENLARGE_AFTER_DRAG -> {
        dragMoveToHoverByEnlargeAfterDrag()
      }

      // return from hover after folding
      MSG_HOVER_TO_ALIGN_ENLARGE_AFTER_DRAG_RECOVERY -> {
        hoverMoveToAlignByEnlargeAfterDrag()
      }
    }
    return true
  }

  /**
   * Return from hover after a fold. Aligned rows go back to stagger first, then the offset
   * animates to zero over 500ms; the loop is not restarted here.
   */
  private fun hoverMoveToAlignByEnlargeAfterDrag() {
    if (isAligned()) {
      staggerContainer()
    }
    val animSet = AnimatorSet()
    val translateX = ObjectAnimator.ofFloat(this, TRANSLATION_X, translationX, 0f)
    val translateY = ObjectAnimator.ofFloat(this, TRANSLATION_Y, translationY, 0f)
    animSet.play(translateX).with(translateY)
    animSet.interpolator = SkyStandardCurveInterpolator()
    animSet.duration = 500L
    animSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {
      }

      override fun onAnimationEnd(animation: Animator) {
        hovering = false
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationStart(animation: Animator) {
      }
    })
    animSet.start()
  }

  /**
   * Return path when a unit is enlarged: the wall slides back over 500ms, and 800ms after it lands
   * MSG_LOOP_RECOVERY folds the unit and resumes the loop.
   */
  private fun moveToAlignByDragAfterEnlarge() {
    val translateX = ObjectAnimator.ofFloat(this, TRANSLATION_X, translationX, 0f)
    val translateY = ObjectAnimator.ofFloat(this, TRANSLATION_Y, translationY, 0f)
    val animSet = AnimatorSet()
    animSet.play(translateX).with(translateY)
    animSet.interpolator = SkyStandardCurveInterpolator()
    animSet.duration = 500L
    animSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {
      }

      override fun onAnimationEnd(animation: Animator) {
        hovering = false
        loopHandler.removeMessages(MSG_LOOP_RECOVERY)
        loopHandler.sendEmptyMessageDelayed(MSG_LOOP_RECOVERY, 800L)
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationStart(animation: Animator) {
      }
    })
    animSet.start()
  }

  /**
   * Both axes must stay within the slop; e.g. with a slop of 8px, a move of 5px right and 9px down
   * is a drag.
   */
  private fun isClickMotion(ev: MotionEvent) =
    abs(ev.rawX - touchDownX) < minTouchSlop && abs(ev.rawY - touchDownY) < minTouchSlop

  /**
   * Moves the wall by damped finger deltas within the drag bounds. While no unit is enlarged, the
   * vertical offset also drives the row alignment.
   */
  private fun moveFollowDrag(ev: MotionEvent) {
    dragging = true
    val deltaX = (ev.rawX - lastMoveX) * dragDampingX
    val deltaY = (ev.rawY - lastMoveY) * dragDampingY
    // Each axis checks only the bound in the direction of travel, so moving back away from a bound
    // is always allowed.
    if (deltaX >= 0) {
      if (translationX < maxDragOffsetRightX) {
        translationX += deltaX
      }
    } else {
      if (translationX > maxDragOffsetLeftX) {
        translationX += deltaX
      }
    }
    if (deltaY >= 0) {
      if (translationY < maxDragOffsetDownY) {
        translationY += deltaY
      }
    } else {
      if (translationY > maxDragOffsetUpY) {
        translationY += deltaY
      }
    }
    // With a unit enlarged, enlarge has already aligned the rows, so only the wall moves.
    if (enlargedUnit == null) {
      alignByDrag(translationY)
    }
    lastMoveX = ev.rawX
    lastMoveY = ev.rawY
  }

  /**
   * The binding decides from the offset whether the rows align; state changes only when it calls
   * back.
   */
  private fun alignByDrag(dragOffset: Float) {
    binding.dragToAlign(dragOffset) {
      state = State.ALIGN_CENTER
    }
  }

  /**
   * Hover is taken if either threshold is reached; upward drags never hover because only a
   * positive Y is checked. Otherwise the return step is posted with no delay, through the handler
   * like every other step.
   */
  private fun checkIfNeedHover() {
    dragging = false
    val arriveMaxX = abs(translationX) >= hoverLineX
    val arriveMaxY = translationY >= hoverLineY
    if (arriveMaxX || arriveMaxY) {
      moveToHover(arriveMaxX, arriveMaxY)
      return
    }
    if (enlargedUnit == null) {
      loopHandler.removeMessages(MSG_DRAG_NO_ENLARGE_BACK_TO_ALIGN)
      loopHandler.sendEmptyMessage(MSG_DRAG_NO_ENLARGE_BACK_TO_ALIGN)
    } else {
      loopHandler.removeMessages(MSG_DRAG_AFTER_ENLARGE_BACK_TO_ALIGN)
      loopHandler.sendEmptyMessage(MSG_DRAG_AFTER_ENLARGE_BACK_TO_ALIGN)
    }
  }

  /**
   * Slides the wall back to the origin over 500ms while the rows return to stagger at once.
   */
  private fun dragMoveToBackNoEnlarge() {
    val translateX = ObjectAnimator.ofFloat(this, TRANSLATION_X, translationX, 0f)
    val translateY = ObjectAnimator.ofFloat(this, TRANSLATION_Y, translationY, 0f)
    val animSet = AnimatorSet()
    animSet.play(translateX).with(translateY)
    animSet.duration = 500L
    animSet.interpolator = SkyStandardCurveInterpolator()
    animSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {
      }

      override fun onAnimationEnd(animation: Animator) {
        hovering = false
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationStart(animation: Animator) {
      }
    })
    animSet.start()
    staggerByDrag()
  }

  /**
   * Parks the wall at the hover offset and, when the animation ends, schedules the automatic
   * return.
   */
  private fun moveToHover(arriveMaxX: Boolean, arriveMaxY: Boolean) {
    hovering = true
    // X keeps its sign and snaps to 70dp, e.g. -95dp becomes -70dp; a zero offset stays zero.
    val targetTranslateX = when {
      translationX < 0 -> -hoverLineX
      translationX > 0 -> hoverLineX
      else -> translationX
    }
    val translateX = ObjectAnimator.ofFloat(
      this,
      TRANSLATION_X,
      translationX,
      targetTranslateX
    )
    translateX.duration = 500L
    translateX.interpolator = SkyStandardCurveInterpolator()

    val translateY = ObjectAnimator.ofFloat(
      this,
      TRANSLATION_Y,
      translationY,
      hoverLineY
    )
    translateY.duration = 500L
    translateY.interpolator = SkyStandardCurveInterpolator()

    // Only the axes that crossed a threshold are animated; with X alone, Y stays wherever the drag
    // left it.
    when {
      arriveMaxX && arriveMaxY -> {
        val animSet = AnimatorSet()
        animSet.play(translateX).with(translateY)
        animSet.interpolator = SkyStandardCurveInterpolator()
        animSet.duration = 500L
        animSet.addListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator) {
          }

          override fun onAnimationEnd(animation: Animator) {
            readyToHoverRecovery()
          }

          override fun onAnimationCancel(animation: Animator) {
          }

          override fun onAnimationStart(animation: Animator) {
          }
        })
        animSet.start()
      }

      arriveMaxX && !arriveMaxY -> {
        translateX.addListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator) {
          }

          override fun onAnimationEnd(animation: Animator) {
            readyToHoverRecovery()
          }

          override fun onAnimationCancel(animation: Animator) {
          }

          override fun onAnimationStart(animation: Animator) {
          }
        })
        translateX.start()
      }

      else -> {
        translateY.addListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator) {
          }

          override fun onAnimationEnd(animation: Animator) {
            readyToHoverRecovery()
          }

          override fun onAnimationCancel(animation: Animator) {
          }

          override fun onAnimationStart(animation: Animator) {
          }
        })
        translateY.start()
      }
    }
  }

  /**
   * Sets state together with the binding change so that isAligned matches the rows.
   */
  private fun alignContainer() {
    binding.toAlign()
    state = State.ALIGN_CENTER
  }

  private fun readyToHoverRecovery() {
    // After hovering for 1s, the wall returns to place. A unit that is enlarged or still enlarging
    // takes the MSG_DRAG_AFTER_ENLARGE_BACK_TO_ALIGN path, which folds it after returning.
    if (enlargedUnit != null || enlarging) {
      loopHandler.removeMessages(MSG_DRAG_AFTER_ENLARGE_BACK_TO_ALIGN)
      loopHandler.sendEmptyMessageDelayed(MSG_DRAG_AFTER_ENLARGE_BACK_TO_ALIGN, 1000L)
    } else {
      loopHandler.removeMessages(MSG_DRAG_NO_ENLARGE_BACK_TO_ALIGN)
      loopHandler.sendEmptyMessageDelayed(MSG_DRAG_NO_ENLARGE_BACK_TO_ALIGN, 1000L)
    }
  }

  /**
   * Ignored while another enlarge runs. The rows are aligned before the unit grows, and
   * enlargedUnit is replaced only when the animation starts, so enlargeUnit still receives the
   * previous unit.
   */
  private fun enlarge(clickUnit: AppUnit) {
    if (enlarging) {
      return
    }
    enlarging = true
    if (!isAligned()) {
      alignContainer()
    }
    enlargeUnit(
      enlargedUnit,
      clickUnit,
      hovering,
      onStart = {
        enlargedUnit = clickUnit
      },
      onEnd = {
        enlarging = false
      }
    )
  }

  /**
   * Folds the enlarged unit, restores the pushed units, then staggers aligned rows. The flags and
   * enlargedUnit are reset only when the fold ends.
   */
  private fun recovery() {
    if (recovering) {
      return
    }
    recovering = true

    foldUnit(enlargedUnit, null, true, hovering, {
      enlargedUnit = null
      recovering = false
      enlarging = false
    })
    // Receives the same unit as the fold, because enlargedUnit is cleared only inside onEnd.
    pushRevert(enlargedUnit)
    if (isAligned()) {
      staggerContainer()
    }
  }

  private fun staggerContainer() {
    binding.toStagger()
    state = State.STAGGER
  }

  private fun isAligned() = state == State.ALIGN_CENTER

  private fun staggerByDrag() {
    binding.dragHoverToStagger()
    state = State.STAGGER
  }

  /**
   * Cancels every step message; posts made after this call are not affected.
   */
  private fun resetLoopMsg() {
    loopHandler.removeMessages(MSG_LOOP_ENLARGE)
    loopHandler.removeMessages(MSG_LOOP_RECOVERY)
    loopHandler.removeMessages(MSG_DRAG_AFTER_ENLARGE_BACK_TO_ALIGN)
    loopHandler.removeMessages(MSG_DRAG_TO_HOVER_ENLARGE_AFTER_DRAG)
    loopHandler.removeMessages(MSG_HOVER_TO_ALIGN_ENLARGE_AFTER_DRAG_RECOVERY)
    loopHandler.removeMessages(MSG_DRAG_NO_ENLARGE_BACK_TO_ALIGN)
  }

  internal fun onUnitClick(clickUnit: AppUnit, unitData: AppBaseInfo?) {
    // All pending loop steps are cancelled first. That is why the non-hover branch below can post
    // MSG_LOOP_RECOVERY without removing earlier ones.
    resetLoopMsg()
    // A tap on the enlarged unit opens its detail page; a tap on any other unit enlarges that
    // unit.
    val clickEnlargedUnit = clickUnit == enlargedUnit
    // A null unitData is tracked with the id text "null".
    TrackManager.clickAppUnit(
      clickEnlargedUnit,
      clickUnit.getPosition(),
      unitData?.id.toString()
    )
    if (clickEnlargedUnit) {
      SkyRouter.getInstance().build("/market/appDetail").withString(
        "packageName", unitData?.uri
      ).navigation()
    } else {
      // Taps made during a fold are tracked but otherwise dropped.
      if (recovering) {
        return
      }
      vibrateClick()
      // When hovering, the fold goes through the hover path so the wall stays at its offset;
      // otherwise the normal loop fold follows 3s later.
      if (hovering) {
        loopHandler.removeMessages(MSG_DRAG_TO_HOVER_ENLARGE_AFTER_DRAG)
        loopHandler.sendEmptyMessageDelayed(MSG_DRAG_TO_HOVER_ENLARGE_AFTER_DRAG, 3000L)
      } else {
        loopHandler.sendEmptyMessageDelayed(MSG_LOOP_RECOVERY, 3000L)
      }
      // enlarge returns early if another enlarge is running, even though the vibration and fold
      // timer are already set.
      enlarge(clickUnit)
    }
  }

  private fun vibrateClick() {
    vibrator.vibrate(effect)
  }

  /**
   * Restarts the cycle from the current layout: aligned rows get a fold after RECOVERY_INTERVAL,
   * and staggered rows get an enlarge after LOOP_INTERVAL.
   */
  private fun nextLoop() {
    resetLoopMsg()
    if (isAligned()) {
      loopHandler.sendEmptyMessageDelayed(MSG_LOOP_RECOVERY, RECOVERY_INTERVAL)
    } else {
      loopHandler.sendEmptyMessageDelayed(MSG_LOOP_ENLARGE, LOOP_INTERVAL)
    }
  }

  /**
   * Drops all pending steps so that no step runs on a detached view.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    loopHandler.removeCallbacksAndMessages(null)
  }

  override fun onWindowVisibilityChanged(visibility: Int) {
    super.onWindowVisibilityChanged(visibility)
    toggleLoop(visibility == VISIBLE)
  }

  fun onScrollVisibilityChanged(visible: Boolean) {
    toggleLoop(visible)
  }

  /**
   * Pausing removes every message, including pending hover returns; resuming starts again from
   * nextLoop.
   */
  private fun toggleLoop(resume: Boolean) {
    if (resume) {
      nextLoop()
    } else {
      loopHandler.removeCallbacksAndMessages(null)
    }
  }

  /**
   * Stores the panel whose scrolling is switched off on touch down and back on when the gesture
   * ends.
   */
  fun scrollParent(homePanel: HomePanel?) {
    this.homePanel = homePanel
  }

  /**
   * These overrides forward to animStrategy, so the wall itself exposes the strategy interface.
   */
  override fun setBinding(binding: MkLayoutWallBinding) {
    animStrategy.setBinding(binding)
  }

  override fun pushAway(clickUnit: AppUnit) {
    animStrategy.pushAway(clickUnit)
  }

  override fun pushRevert(enlargedUnit: AppUnit?) {
    animStrategy.pushRevert(enlargedUnit)
  }

  override fun foldUnit(
    enlargedUnit: AppUnit?,
    enlargingTarget: AppUnit?,
    needRecoverContainerY: Boolean,
    hovering: Boolean,
    onEnd: (() -> Unit)?
  ) {
    animStrategy.foldUnit(enlargedUnit, enlargingTarget, needRecoverContainerY, hovering, onEnd)
  }

  override fun enlargeUnit(
    enlargedUnit: AppUnit?,
    target: AppUnit,
    hovering: Boolean,
    onStart: () -> Unit,
    onEnd: () -> Unit
  ) {
    animStrategy.enlargeUnit(enlargedUnit, target, hovering, onStart, onEnd)
  }

  /**
   * Plain int codes for the row layout; STAGGER is the starting value.
   */
  private object State {
    const val ALIGN_CENTER = 1
    const val STAGGER = 0
  }
}
