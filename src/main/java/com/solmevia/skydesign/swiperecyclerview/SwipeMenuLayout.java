/*
 * Turns a list row into a swipeable item: the content slides left to show a right-hand menu of one
 * or two buttons, chosen by the menu builder's mode. The open state is the content view's
 * horizontal scroll offset. Drags and animations move the content by a delta and move each menu by
 * the same delta, so they stay in step. On release, judgeOpenClose picks small open, full open,
 * back to small, or close, and each choice runs a ValueAnimator whose target is an absolute scroll
 * offset. reset must be called with the holder and adapter wrapper before touches arrive, because
 * both touch handlers dereference the wrapper.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.resource.interpolator.SkyOscillationCurveInterpolator;
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator;
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder.MenuMode;

/**
 * Implements Controller so the surrounding list can open, close and query this row. Every query on
 * the open state reads mContentView.getScrollX(), so any code that scrolls the content changes
 * what these queries report.
 */
public class SwipeMenuLayout extends FrameLayout implements Controller {

    private static final String TAG = "SwipeMenuLayout";

    /**
     * Child ids come from the SkyContentViewId and SkyRightViewId attributes. A value of 0 means
     * the attribute was absent, and onFinishInflate then skips the lookup.
     */
    private int mContentViewId = 0;
    private int mRightViewId = 0;

    /**
     * Started by smoothSmallOpenRightMenu and kept in a field so cancelAllAnimation can stop it.
     */
    private ValueAnimator mOpenSmallAnimator;

    /**
     * Grows menu1 toward mMenuBigWidth in TWO mode. animMenuSmall cancels it while it runs.
     */
    private ValueAnimator mMenuAniBigAnimator;

    /**
     * Shrinks menu1 back to mMenuWidth in TWO mode. animMenuBig cancels it while it runs.
     */
    private ValueAnimator mMenuAniSmallAnimator;

    private ValueAnimator mOpenFullAnimator;
    private ValueAnimator mCloseFullAnimator;
    private AnimatorSet mBackToSmallAnimator;
    private ValueAnimator mMenu1ClickAnimator;

    /**
     * The three fractions are multiplied by the row width. With a width of 1080, the menu change
     * and full open point is 540 and the small-open trigger is 129.6.
     */
    private final float THRESHOLD_MENU_CHANGE = 0.5f;
    private final float THRESHOLD_STEP_1 = 0.12f;
    private final float THRESHOLD_STEP_2 = 0.5f;

    // 内容View
    private FrameLayout mContentView;
    // 滚动菜单View
    private SwipeMenuView mSwipeMenuView;

    // 是否处于拖拽状态
    private boolean mDragging;
    /**
     * Set by the width animators' start callbacks and cleared on end or cancel. They stop a second
     * grow or shrink from starting while one is still running.
     */
    private boolean isAnimBig;
    private boolean isAnimSmall;
    private boolean shouldResetSwipe;

    private final OverScroller mScroller;
    /**
     * Movement smaller than this many pixels counts as a tap, not a drag, in both interception and
     * touch handling.
     */
    private final int mScaledTouchSlop;

    /**
     * The down position is written only in onInterceptTouchEvent's DOWN case. onTouchEvent
     * measures total travel from it on UP and CANCEL, and advances mLastX/mLastY only after it
     * actually scrolls.
     */
    private int mDownX;
    private int mDownY;
    private int mLastX;
    private int mLastY;

    // 滑动触发删除
    private OnItemFullOpenListener mOnItemDeleteListener;

    // 记录RecyclerView.ViewHolder
    private RecyclerView.ViewHolder mViewHolder;

    /**
     * Assigned in reset. Both touch handlers call getSwipeRecyclerView() on it before anything
     * else, so no touch may reach this row before reset has run.
     */
    private AdapterWrapper mAdapterWrapper;

    // 菜单默认宽度
    private final int mMenuWidth;

    /**
     * Upper bound for menu1's width when it grows past the full-open threshold.
     */
    private final int mMenuBigWidth;
    private final int mMenuMarginEnd;
    /**
     * In ONE mode, a scroll at or below this value leaves menu1 at its default width.
     */
    private final int mOneMenuStep1;
    private final int mMenuTwoWidth;

    private final int mMenuMargin;

    /**
     * Duration in milliseconds shared by all menu animations. The menu1 click animation uses 100
     * less when a delete needs confirmation.
     */
    public static final int DEFAULT_MENU_CHANGE_DURATION = 350;

    private boolean swipeEnable = true;

    // 如果正在删除，滑动无效
    private boolean isInDelete = false;

    /**
     * Reused buffer for getLocationOnScreen, so the menu hit tests allocate nothing per event.
     */
    private int[] mMenuPosition = new int[2];

    public void setOnItemDeleteListener(OnItemFullOpenListener listener) {
        mOnItemDeleteListener = listener;
    }

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Being clickable makes FrameLayout's onTouchEvent consume the DOWN event, so this view keeps
     * receiving MOVE and UP events for the gesture. All menu dimensions are read once here into
     * final fields.
     */
    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);

        // The TypedArray must be recycled once both ids are read; they fall back to 0 when unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkySwipeMenuLayout);
        mContentViewId = ta.getResourceId(R.styleable.SkySwipeMenuLayout_SkyContentViewId,
                mContentViewId);
        mRightViewId = ta.getResourceId(R.styleable.SkySwipeMenuLayout_SkyRightViewId,
                mRightViewId);
        ta.recycle();
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mScroller = new OverScroller(getContext());

        mMenuWidth = getResources()
                .getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_width);
        mMenuBigWidth = getResources().getDimensionPixelSize(
                R.dimen.solmevia_swipe_recyclerview_menu_big_width);
        mMenuMarginEnd = getResources().getDimensionPixelSize(
                R.dimen.solmevia_swipe_recyclerview_menu_margin_end);
        mOneMenuStep1 = getResources().getDimensionPixelSize(
                R.dimen.solmevia_swipe_recyclerview_menu_one_width);
        mMenuTwoWidth = getResources().getDimensionPixelSize(
                R.dimen.solmevia_swipe_recyclerview_menu_two_width);
        mMenuMargin = getResources().getDimensionPixelSize(
                R.dimen.solmevia_swipe_recyclerview_menu_margin);

    }

    /**
     * These public static forwarders let animation listeners outside this class reach the private
     * per-frame update methods below. Each one passes the layout it was given straight through.
     */
    public static void backToSmallScrollUpdate(SwipeMenuLayout swipeMenuLayout,
            ValueAnimator animation) {
        swipeMenuLayout.updateBackToSmallScroll(animation);
    }

    public static void backToSmallWidthUpdate(SwipeMenuLayout swipeMenuLayout,
            ValueAnimator animation) {
        swipeMenuLayout.updateBackToSmallWidth(animation);
    }

    public static void smoothCloseUpdate(SwipeMenuLayout swipeMenuLayout, ValueAnimator animation) {
        swipeMenuLayout.updateSmoothClose(animation);
    }

    public static void smoothFullOpenUpdate(SwipeMenuLayout swipeMenuLayout,
            ValueAnimator animation) {
        swipeMenuLayout.updateSmoothFullOpen(animation);
    }

    public static void smoothSmallOpenUpdate(SwipeMenuLayout swipeMenuLayout,
            ValueAnimator animation) {
        swipeMenuLayout.updateSmoothSmallOpen(animation);
    }

    public static void animMenu1AndClickUpdate(SwipeMenuLayout swipeMenuLayout,
            ValueAnimator animation) {
        swipeMenuLayout.updateAnimMenu1AndClick(animation);
    }

    public static void animMenuBigUpdate(SwipeMenuLayout swipeMenuLayout,
            ValueAnimator animation) {
        swipeMenuLayout.updateMenuBigWidth(animation);
    }

    public static void animMenuSmallUpdate(SwipeMenuLayout swipeMenuLayout,
            ValueAnimator animation) {
        swipeMenuLayout.updateMenuSmallWidth(animation);
    }

    /**
     * The animated value is an absolute target offset, so subtracting the current scroll gives a
     * delta. For example, a value of 400 with scroll at 430 scrolls by -30. The same delta is
     * applied to the content and both menus to keep them aligned.
     */
    private void updateBackToSmallScroll(ValueAnimator animation) {
        int tempX =
                (int) animation.getAnimatedValue() - mContentView
                        .getScrollX();
        mContentView.scrollBy(tempX, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(tempX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(tempX, 0);
        }
    }

    /**
     * Used only for the ONE-mode width animator, so menu1 is expected to exist. The menu container
     * is kept mMenuMarginEnd wider than menu1, as in animMenuForOneMode and reset.
     */
    private void updateBackToSmallWidth(ValueAnimator animation) {
        int tempW = (int) animation.getAnimatedValue();
        getMenu1().getLayoutParams().width = tempW;
        mSwipeMenuView.getLayoutParams().width = tempW + mMenuMarginEnd;
        getMenu1().requestLayout();
    }

    /**
     * Besides scrolling, this calls animMenu with isScrollTouch false, so menu1's width follows
     * the closing scroll without calling tick on the adapter wrapper.
     */
    private void updateSmoothClose(ValueAnimator animation) {
        int tempX = (int) animation.getAnimatedValue() - mContentView
                .getScrollX();
        mContentView.scrollBy(tempX, 0);
        animMenu(tempX, 0, false);
        if (getMenu1() != null) {
            getMenu1().scrollBy(tempX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(tempX, 0);
        }
    }

    /**
     * The same delta-to-target scroll used by the other scroll animations. Menu widths are left as
     * they are.
     */
    private void updateSmoothFullOpen(ValueAnimator animation) {
        int tempX = (int) animation.getAnimatedValue() - mContentView
                .getScrollX();
        mContentView.scrollBy(tempX, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(tempX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(tempX, 0);
        }
    }

    /**
     * The delta is computed each frame from the current scroll. An oscillating interpolator that
     * passes the target therefore produces negative deltas, which move the content back.
     */
    private void updateSmoothSmallOpen(ValueAnimator animation) {
        int tempX = (int) animation.getAnimatedValue() - mContentView
                .getScrollX();
        mContentView.scrollBy(tempX, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(tempX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(tempX, 0);
        }
    }

    /**
     * Like the close update, this also runs animMenu without ticks, so menu1's width grows or
     * shrinks as the scroll crosses half the width.
     */
    private void updateAnimMenu1AndClick(ValueAnimator animation) {
        int tempX =
                (int) animation.getAnimatedValue() - mContentView
                        .getScrollX();
        mContentView.scrollBy(tempX, 0);
        animMenu(tempX, 0, false);
        if (getMenu1() != null) {
            getMenu1().scrollBy(tempX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(tempX, 0);
        }
    }

    /**
     * If the menu mode has become NONE, getMenu1 returns null and the animator cancels itself
     * instead of writing a width.
     */
    private void updateMenuBigWidth(ValueAnimator animation) {
        int tempW = (int) animation.getAnimatedValue();
        if (getMenu1() == null) {
            mMenuAniBigAnimator.cancel();
        }
        if (getMenu1() != null) {
            getMenu1().getLayoutParams().width = tempW;
            getMenu1().requestLayout();
        }
    }

    /**
     * Drives the TWO-mode shrink. It assumes menu1 exists, which animMenuSmall checks before
     * starting.
     */
    private void updateMenuSmallWidth(ValueAnimator animation) {
        int tempW = (int) animation.getAnimatedValue();
        getMenu1().getLayoutParams().width = tempW;
        getMenu1().requestLayout();
    }

    /**
     * 取消所有动画，并将已打开的内容复位
     */
    private void cancelAllAnimation() {
        //重置二段式动画状态
        if (mBackToSmallAnimator != null) {
            mBackToSmallAnimator.cancel();
        }
        if (mOpenFullAnimator != null) {
            mOpenFullAnimator.cancel();
        }
        if (mCloseFullAnimator != null) {
            mCloseFullAnimator.cancel();
        }
        if (mOpenSmallAnimator != null) {
            mOpenSmallAnimator.cancel();
        }
        if (mMenuAniBigAnimator != null) {
            mMenuAniBigAnimator.cancel();
        }
        if (mMenuAniSmallAnimator != null) {
            mMenuAniSmallAnimator.cancel();
        }
        if (mMenu1ClickAnimator != null) {
            mMenu1ClickAnimator.cancel();
        }
        // 如果菜单是开着的，则复位内容
        if (mContentView != null) {
            if (isRightMenuOpen()) {
                mContentView.scrollBy(-mContentView.getScrollX(), 0);
            }
        }
    }

    /**
     * Children are looked up only when an id was supplied and the view has not already been set.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (mRightViewId != 0 && mSwipeMenuView == null) {
            mSwipeMenuView = findViewById(mRightViewId);
        }

        if (mContentViewId != 0 && mContentView == null) {
            mContentView = findViewById(mContentViewId);
        }
    }

    /**
     * The content is placed at the left padding and the top padding plus its top margin, using its
     * measured size. The menu container starts at this layout's measured width, which is its right
     * edge, and takes the full height b - t.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // 布局Content
        if (mContentView != null) {
            int cw = mContentView.getMeasuredWidthAndState();
            int ch = mContentView.getMeasuredHeightAndState();
            FrameLayout.LayoutParams clp = (FrameLayout.LayoutParams) mContentView
                    .getLayoutParams();
            int cl = getPaddingLeft();
            int ct = getPaddingTop() + clp.topMargin;
            mContentView.layout(cl, ct, cl + cw, ct + ch);
        }
        // 布局RightMenu
        if (mSwipeMenuView != null) {
            int rw = mSwipeMenuView.getMeasuredWidthAndState();
            int rl = getMeasuredWidthAndState();
            mSwipeMenuView.layout(rl, 0, rl + rw, b - t);
        }
    }

    /**
     * Pending delete, long-drag mode, disabled swipe and NONE mode all return FrameLayout's
     * default interception. Taps on open menus are caught on UP here, so the handling below runs
     * even when a child would have taken the tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);

        if (isInDelete || mAdapterWrapper.getSwipeRecyclerView().isInLongDragMode()) {
            return result;
        }

        if (!isSwipeEnable()) {
            return result;
        }

        if (!isMenuModeEnabled()) {
            return result;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                // The content test uses getX, in this layout's coordinates. The menu tests use
                // getRawX because they compare against getLocationOnScreen.
                boolean gotoClose = isClickOnContentView(getWidth(), ev.getX());
                // While the menu is open, a tap on the visible content closes it and is consumed,
                // so the row's children do not see it as a click.
                if (isRightMenuOpen() && gotoClose) {
                    smoothCloseMenu();
                    return true;
                }
                if (isClickOnMenu1View(getWidth(), ev.getRawX())) {
                    animMenu1AndClick();
                    return true;
                }
                if (isClickOnMenu2View(getWidth(), ev.getRawX())) {
                    mSwipeMenuView.performMenuClick(mSwipeMenuView.getMenu2());
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Intercept only after a clearly horizontal move. For example, with a slop of 8,
                // dx 20 and dy 5 intercepts, while dx 20 and dy 25 lets the children keep a
                // vertical scroll.
                int xDispatch = (int) (ev.getX() - mDownX);
                int yDispatch = (int) (ev.getY() - mDownY);
                if (Math.abs(xDispatch) > mScaledTouchSlop
                        && Math.abs(xDispatch) > Math.abs(yDispatch)) {
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_DOWN: {
                // Not intercepting DOWN lets children see the start of the gesture; both start and
                // last positions are recorded here because onTouchEvent may not see this DOWN.
                mDownX = mLastX = (int) ev.getX();
                mDownY = mLastY = (int) ev.getY();
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                // 恢复

                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                return false;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Same guards as interception, checked in a different order. When any guard fails, events go
     * to FrameLayout unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeEnable()) {
            return super.onTouchEvent(ev);
        }

        if (!isMenuModeEnabled()) {
            return super.onTouchEvent(ev);
        }

        if (isInDelete || mAdapterWrapper.getSwipeRecyclerView().isInLongDragMode()) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = (int) ev.getX();
                mLastY = (int) ev.getY();
                // DOWN is forwarded to whichever open menu lies under the finger, so that menu
                // also gets the start of the gesture.
                if (isClickOnMenu1View(getWidth(), ev.getRawX())) {
                    mSwipeMenuView.getMenu1().onTouchEvent(ev);
                } else if (isClickOnMenu2View(getWidth(), ev.getRawX())) {
                    mSwipeMenuView.getMenu2().onTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The delta is the previous x minus the current x, so it is positive when the
                // finger moves left. For example, a last x of 500 and a current x of 470 give 30,
                // which opens the row 30 pixels further.
                int xMove = (int) (mLastX - ev.getX());
                int yMove = (int) (mLastY - ev.getY());

                if (!mDragging && Math.abs(xMove) > mScaledTouchSlop
                        && Math.abs(xMove) > Math.abs(yMove)) {
                    mDragging = true;
                }

                // 向右滑动时，内容不超过起始位置
                if (mContentView.getScrollX() > 0
                        && (mContentView.getScrollX() + xMove) < 0) {
                    xMove = -mContentView.getScrollX();
                }
                // move时判断只要有菜单展开，就拦截touch事件并获取拖动
                if ((mContentView.getScrollX() > 0 || (mContentView.getScrollX() == 0
                        && xMove > 0)) && mDragging) {
                    mContentView.scrollBy(xMove, 0);
                    animMenuOnTouch(xMove, 0);
                    animMenu(xMove, yMove, true);
                    mLastX = (int) ev.getX();
                    mLastY = (int) ev.getY();
                    shouldResetSwipe = false;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                // Total travel since the down event. judgeOpenClose uses it to tell a real drag
                // from a tap.
                int dx = (int) (mDownX - ev.getX());
                int dy = (int) (mDownY - ev.getY());
                if (mDragging) {
                    judgeOpenClose(dx, dy);
                } else {
                    // A tap without drag on an open menu animates and clicks menu1, or clicks
                    // menu2 at once. The UP event is then forwarded to that menu view.
                    if (isClickOnMenu1View(getWidth(), ev.getRawX())) {
                        animMenu1AndClick();
                        mSwipeMenuView.getMenu1().onTouchEvent(ev);
                        return true;
                    } else if (isClickOnMenu2View(getWidth(), ev.getRawX())) {
                        mSwipeMenuView.performMenuClick(getMenu2());
                        mSwipeMenuView.getMenu2().onTouchEvent(ev);
                        return true;
                    }
                }

                // Whenever the pointer travelled past the slop or the menu is open, the event is
                // changed to CANCEL before FrameLayout sees it. This ends its pressed state
                // without firing the row's click.
                mDragging = false;
                // 发生了滑动或菜单已打开时，以取消事件结束，不触发点击
                if (Math.abs(mDownX - ev.getX()) > mScaledTouchSlop
                        || Math.abs(mDownY - ev.getY()) > mScaledTouchSlop
                        || isRightMenuOpen()) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // 恢复
                mDragging = false;

                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                } else {
                    // With the scroller idle, a cancelled gesture still settles the row, using the
                    // travel since the down event.
                    judgeOpenClose((int) (mDownX - ev.getX()), (int) (mDownY - ev.getY()));
                }
                if (isClickOnMenu1View(getWidth(), ev.getRawX())) {
                    mSwipeMenuView.getMenu1().onTouchEvent(ev);
                } else if (isClickOnMenu2View(getWidth(), ev.getRawX())) {
                    mSwipeMenuView.getMenu2().onTouchEvent(ev);
                }
                break;
            }
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 在此进行重置操作
     */
    @Override
    public void reset(RecyclerView.ViewHolder viewHolder, AdapterWrapper adapterWrapper) {
        isInDelete = false;
        mViewHolder = viewHolder;
        mAdapterWrapper = adapterWrapper;

        cancelAllAnimation();
        if (getMenu1() != null) {
            getMenu1().getLayoutParams().width = mMenuWidth;
            if (mSwipeMenuView.getMSwipeMenuBuilder()
                    .getMenuMode() == SwipeMenuBuilder.MenuMode.ONE) {
                mSwipeMenuView.getLayoutParams().width = mMenuWidth + mMenuMarginEnd;
            } else {
                mSwipeMenuView.getLayoutParams().width = mMenuTwoWidth;
            }

            getMenu1().requestLayout();
            getMenu1().scrollBy(-getMenu1().getScrollX(), 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(-getMenu2().getScrollX(), 0);
        }
    }

    /**
     * True when a builder is set and its mode is not NONE, the same test as isMenuModeEnabled.
     */
    public boolean hasRightMenu() {
        return mSwipeMenuView.getMSwipeMenuBuilder() != null
                && mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode()
                != SwipeMenuBuilder.MenuMode.NONE;
    }

    private boolean isMenuModeEnabled() {
        return mSwipeMenuView.getMSwipeMenuBuilder() != null
                && mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode()
                != SwipeMenuBuilder.MenuMode.NONE;
    }

    public boolean isInDelete() {
        return isInDelete;
    }

    // 检查RecyclerView点击是否在Content上
    public boolean isClickOnContentView(int contentViewWidth, float x) {
        // x is in this layout's coordinates, e.g. width 1080 with scrollX 300 means x below 780 is
        // on the content.
        return x < contentViewWidth - mContentView.getScrollX();
    }

    /**
     * Hit tests only while the row is open and the mode is not NONE. The menu's screen left, minus
     * its own scroll offset, gives the start of an inclusive range as wide as the view.
     */
    private boolean isClickOnMenu1View(int contentViewWidth, float rawX) {
        if (mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() != MenuMode.NONE
                && isRightMenuOpen()) {
            //根据菜单的左边开始来决定范围
            getMenu1().getLocationOnScreen(mMenuPosition);
            return rawX >= mMenuPosition[0] - getMenu1().getScrollX()
                    && rawX <= mMenuPosition[0] - getMenu1().getScrollX() + getMenu1().getWidth();
        }
        return false;
    }

    /**
     * Menu2 exists only in TWO mode, so this returns false in every other mode and whenever the
     * row is closed.
     */
    private boolean isClickOnMenu2View(int contentViewWidth, float rawX) {
        if (mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == MenuMode.TWO
                && isRightMenuOpen()) {
            //根据菜单的左边开始来决定范围
            getMenu2().getLocationOnScreen(mMenuPosition);
            return rawX >= (mMenuPosition[0] - getMenu2().getScrollX())
                    && rawX <= (mMenuPosition[0] - getMenu2().getScrollX()
                    + getMenu2().getWidth());
        }
        return false;
    }

    // 是否右边菜单可以操作
    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    // 是否右边菜单处于打开状态
    @Override
    public boolean isRightMenuOpen() {
        // Any positive scroll counts as open; a missing content view reads as closed.
        return mContentView != null && mContentView.getScrollX() > 0;
    }

    @Override
    public boolean isRightMenuOpenNotEqual() {
        // True while the scroll is still short of the small-open width, meaning closed or only
        // partly revealed.
        return mContentView.getScrollX() < mSwipeMenuView.getSmallOpenWidth();
    }

    @Override
    public boolean isRightMenuSmallOpen() {
        return mContentView.getScrollX() >= mSwipeMenuView.getSmallOpenWidth();
    }

    /**
     * These static accessors let the anonymous animator listeners below reach private state
     * through SwipeMenuLayout.this.
     */
    public static ValueAnimator getMenuAniSmallAnimator(SwipeMenuLayout swipeMenuLayout) {
        return swipeMenuLayout.mMenuAniSmallAnimator;
    }

    public static RecyclerView.ViewHolder getViewHolder(SwipeMenuLayout swipeMenuLayout) {
        return swipeMenuLayout.mViewHolder;
    }

    public static View peekMenu1(SwipeMenuLayout swipeMenuLayout) {
        return swipeMenuLayout.getMenu1();
    }

    public static void setAnimSmall(SwipeMenuLayout swipeMenuLayout, boolean animSmall) {
        swipeMenuLayout.isAnimSmall = animSmall;
    }

    public static void setAnimBig(SwipeMenuLayout swipeMenuLayout, boolean animBig) {
        swipeMenuLayout.isAnimBig = animBig;
    }

    public static SwipeMenuView getSwipeMenuView(SwipeMenuLayout swipeMenuLayout) {
        return swipeMenuLayout.mSwipeMenuView;
    }

    public static ValueAnimator getMenuAniBigAnimator(SwipeMenuLayout swipeMenuLayout) {
        return swipeMenuLayout.mMenuAniBigAnimator;
    }

    public static ValueAnimator getOpenFullAnimator(SwipeMenuLayout swipeMenuLayout) {
        return swipeMenuLayout.mOpenFullAnimator;
    }

    public static OnItemFullOpenListener getOnItemDeleteListener(
            SwipeMenuLayout swipeMenuLayout) {
        return swipeMenuLayout.mOnItemDeleteListener;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    /**
     * 根据滑动距离决定小开、全开、回到小开或关闭
     */
    private void judgeOpenClose(int dx, int dy) {
        if (mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == MenuMode.NONE) {
            return;
        }
        int currentScrollX = Math.abs(mContentView.getScrollX());
        if (currentScrollX > getAutoSmallOpenThreshold()
                && currentScrollX < mSwipeMenuView.getSmallOpenWidth()) {
            smoothSmallOpenRightMenu(DEFAULT_MENU_CHANGE_DURATION);
            return;
        }
        if (currentScrollX >= getAutoOpenFullThreshold()) {
            // Travel beyond the slop on either axis counts as a swipe, and anything less as a tap.
            if (Math.abs(dx) > mScaledTouchSlop || Math.abs(dy) > mScaledTouchSlop) {
                //横向滑动完成之后，左右回弹
                if (isRightMenuOpenNotEqual()) {
                    smoothCloseMenu(DEFAULT_MENU_CHANGE_DURATION);
                } else {
                    judgeDelOrBack(DEFAULT_MENU_CHANGE_DURATION);
                }
            } else {
                //点击之后，如果是在菜单打开状态点击，则是关闭
                if (isRightMenuOpen()) {
                    smoothCloseMenu(DEFAULT_MENU_CHANGE_DURATION);
                } else {
                    judgeDelOrBack(DEFAULT_MENU_CHANGE_DURATION);
                }
            }
        } else if (currentScrollX > getBackToSmallOpenThreshold()
                && currentScrollX < getAutoOpenFullThreshold()) {
            smoothBackToSmallOpenMenu();
        } else {
            smoothCloseMenu(DEFAULT_MENU_CHANGE_DURATION);
        }
    }

    /**
     * If a delete needs confirmation, the row animates to full open and the listener is told at
     * the end. Otherwise the listener is told now and isInDelete is set, but only when a listener
     * exists and the holder still has an adapter position.
     */
    private void judgeDelOrBack(int duration) {
        if (mSwipeMenuView.getMSwipeMenuBuilder().isDeleteNeedConfirm()) {
            smoothFullOpenRightMenu(duration);
        } else {
            //此菜单不需要显示，直接处理
            if (mOnItemDeleteListener != null
                    && mViewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                isInDelete = true;
                mOnItemDeleteListener.onItemFullOpen(this, mViewHolder.getBindingAdapterPosition(),
                        mSwipeMenuView.getMSwipeMenuBuilder().isDeleteNeedConfirm());
            }
        }
    }

    /**
     * The interpolator and duration set on the AnimatorSet apply to its child animators. In ONE
     * mode, menu1 also shrinks from its current width to the default while the scroll returns to
     * the small-open width.
     */
    public void smoothBackToSmallOpenMenu() {
        mBackToSmallAnimator = new AnimatorSet();
        mBackToSmallAnimator.setInterpolator(new SkyStandardCurveInterpolator());

        ValueAnimator scrollAnimator = ValueAnimator
                .ofInt(mContentView.getScrollX(), mSwipeMenuView.getSmallOpenWidth());
        scrollAnimator.addUpdateListener(new SwipeAnimationListener(this, 6));
        if (mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == MenuMode.ONE) {
            ValueAnimator widthAnimator = ValueAnimator.ofInt(getMenu1().getWidth(), mMenuWidth);
            widthAnimator.addUpdateListener(new SwipeAnimationListener(this, 7));
            mBackToSmallAnimator.playTogether(scrollAnimator, widthAnimator);
        } else {
            mBackToSmallAnimator.playTogether(scrollAnimator);
        }
        mBackToSmallAnimator.setDuration(DEFAULT_MENU_CHANGE_DURATION);
        mBackToSmallAnimator.start();
    }

    @Override
    public void smoothCloseMenu() {
        smoothCloseMenu(DEFAULT_MENU_CHANGE_DURATION);
    }

    /**
     * Clears isInDelete before animating, so a row that was waiting on a delete accepts touches
     * again once it starts closing.
     */
    @Override
    public void smoothCloseMenu(int duration) {
        isInDelete = false;
        mCloseFullAnimator = ValueAnimator.ofInt(mContentView.getScrollX(), 0);
        mCloseFullAnimator.setInterpolator(new SkyStandardCurveInterpolator());
        mCloseFullAnimator.addUpdateListener(new SwipeAnimationListener(this, 1));
        mCloseFullAnimator.setDuration(duration);
        mCloseFullAnimator.start();
    }

    /**
     * The oscillation interpolator lets the small-open scroll swing around its target before
     * settling.
     */
    public void smoothSmallOpenRightMenu(int duration) {
        mOpenSmallAnimator = ValueAnimator
                .ofInt(mContentView.getScrollX(), mSwipeMenuView.getSmallOpenWidth());
        mOpenSmallAnimator.setInterpolator(new SkyOscillationCurveInterpolator());
        mOpenSmallAnimator.addUpdateListener(new SwipeAnimationListener(this, 4));
        mOpenSmallAnimator.setDuration(duration);
        mOpenSmallAnimator.start();
    }

    /**
     * Any earlier full-open animation is cancelled first. The target is half the width plus half
     * the big menu width, so 1080 and 200 give 640. The listener is notified only when the
     * animation ends, not when it is cancelled. Both callbacks remove the listener.
     */
    @Override
    public void smoothFullOpenRightMenu(int duration) {
        if (mOpenFullAnimator != null) {
            mOpenFullAnimator.cancel();
        }
        mOpenFullAnimator = ValueAnimator
                .ofInt(mContentView.getScrollX(),
                        (int) (getWidth() * THRESHOLD_STEP_2) + mMenuBigWidth / 2);
        mOpenFullAnimator.addUpdateListener(new SwipeAnimationListener(this, 2));
        mOpenFullAnimator.setInterpolator(new SkyStandardCurveInterpolator());
        mOpenFullAnimator.setDuration(duration);
        mOpenFullAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                getOpenFullAnimator(SwipeMenuLayout.this).removeListener(this);
                if (getOnItemDeleteListener(SwipeMenuLayout.this) != null
                        && getViewHolder(SwipeMenuLayout.this).getAdapterPosition()
                        != RecyclerView.NO_POSITION) {
                    getOnItemDeleteListener(SwipeMenuLayout.this)
                            .onItemFullOpen(SwipeMenuLayout.this,
                                    getViewHolder(SwipeMenuLayout.this).getAdapterPosition(),
                                    getSwipeMenuView(SwipeMenuLayout.this).getMSwipeMenuBuilder()
                                            .isDeleteNeedConfirm());
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animation.removeListener(this);
            }
        });
        mOpenFullAnimator.start();
    }

    /**
     * In TWO mode, menu1 grows once the scroll reaches half the width and shrinks at or below it.
     * For example, at a width of 1080, a scroll of 600 starts growth if menu1 is narrower than the
     * big width. ONE mode follows the drag pixel by pixel instead.
     */
    private void animMenu(int dx, int dy, boolean isScrollTouch) {
        if (mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == MenuMode.NONE) {
            return;
        }
        int bigSpringOpen = (int) (getWidth() * THRESHOLD_MENU_CHANGE);
        if (mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == MenuMode.ONE) {
            animMenuForOneMode(dx, isScrollTouch);
        } else if (mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == MenuMode.TWO) {
            if (mContentView.getScrollX() >= bigSpringOpen
                    && getMenu1().getWidth() < mMenuBigWidth) {
                animMenuBig(isScrollTouch);
            } else if (mContentView.getScrollX() <= bigSpringOpen
                    && getMenu1().getWidth() > mMenuWidth) {
                animMenuSmall(isScrollTouch);
            }
        }
    }

    /**
     * 针对单直板菜单
     */
    private boolean isOneMenuPositiveTickReset;
    /**
     * The positive flag is armed whenever the scroll is below the full threshold, and the negative
     * flag whenever it is above. A drag therefore calls tick once per crossing in each direction,
     * not on every frame past the line.
     */
    private boolean isOneMenuNegativeTickReset;

    /**
     * The width follows the drag delta, clamped to the range from mMenuWidth to mMenuBigWidth. For
     * example, with a default of 150, a big width of 300, a width of 280 and a delta of 40, the
     * sum of 320 is clamped to 300. Nothing changes while the scroll is small with menu1 at
     * default, or far along with menu1 already big.
     */
    private void animMenuForOneMode(int dx, boolean isScrollTouch) {
        if (mContentView.getScrollX() < getAutoOpenFullThreshold()) {
            isOneMenuPositiveTickReset = true;
        }
        if (mContentView.getScrollX() > getAutoOpenFullThreshold()) {
            isOneMenuNegativeTickReset = true;
        }
        if (mContentView.getScrollX() >= getAutoOpenFullThreshold()
                && isOneMenuPositiveTickReset
                && isScrollTouch) {
            mAdapterWrapper.tick();
            isOneMenuPositiveTickReset = false;
        }
        if (mContentView.getScrollX() <= getAutoOpenFullThreshold()
                && isOneMenuNegativeTickReset
                && isScrollTouch) {
            mAdapterWrapper.tick();
            isOneMenuNegativeTickReset = false;
        }
        if (mContentView.getScrollX() <= mOneMenuStep1 && getMenu1().getWidth() == mMenuWidth) {
            return;
        }
        if (mContentView.getScrollX()
                > (mMenuBigWidth + mMenuMarginEnd)
                && getMenu1().getWidth() == mMenuBigWidth) {
            return;
        }

        int actualWidth = getMenu1().getWidth() + dx;
        if (actualWidth > mMenuBigWidth) {
            actualWidth = mMenuBigWidth;
        } else if (actualWidth < mMenuWidth) {
            actualWidth = mMenuWidth;
        }
        getMenu1().getLayoutParams().width = actualWidth;
        mSwipeMenuView.getLayoutParams().width = actualWidth + mMenuMarginEnd;
        getMenu1().requestLayout();
    }

    /**
     * Starts only if no grow is running and menu1 is not already big; any running shrink is
     * cancelled first. The curve's control point of 1.32 lets the width pass the target before
     * settling. Listeners read the field when called, so they clean up whichever animator it holds
     * then.
     */
    private void animMenuBig(boolean isScrollTouch) {
        if (getMenu1() == null) {
            return;
        }
        if (!isAnimBig && getMenu1().getWidth() != mMenuBigWidth) {
            if (isAnimSmall) {
                mMenuAniSmallAnimator.cancel();
            }
            mMenuAniBigAnimator = ValueAnimator
                    .ofInt(getMenu1().getWidth(), mMenuBigWidth);
            mMenuAniBigAnimator.addUpdateListener(new SwipeAnimationListener(this, 3));
            mMenuAniBigAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setAnimBig(SwipeMenuLayout.this, true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    setAnimBig(SwipeMenuLayout.this, false);
                    getMenuAniBigAnimator(SwipeMenuLayout.this)
                            .removeAllListeners();
                    getMenuAniBigAnimator(SwipeMenuLayout.this)
                            .removeAllUpdateListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setAnimBig(SwipeMenuLayout.this, false);
                    getMenuAniBigAnimator(SwipeMenuLayout.this)
                            .removeAllListeners();
                    getMenuAniBigAnimator(SwipeMenuLayout.this)
                            .removeAllUpdateListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            mMenuAniBigAnimator.setInterpolator(
                    new PathInterpolator(0.39f, 1.32f, 0.2f,
                            1.0f));
            mMenuAniBigAnimator.setDuration(DEFAULT_MENU_CHANGE_DURATION);
            mMenuAniBigAnimator.start();
            if (isScrollTouch) {
                mAdapterWrapper.tick();
            }
        }
    }

    /**
     * Guarded only by isAnimSmall, not by the current width, so callers must check that menu1 is
     * wider than the default. A running grow is cancelled first.
     */
    private void animMenuSmall(boolean isScrollTouch) {
        if (getMenu1() == null) {
            return;
        }
        if (!isAnimSmall) {
            if (isAnimBig) {
                mMenuAniBigAnimator.cancel();
            }
            mMenuAniSmallAnimator = ValueAnimator
                    .ofInt(getMenu1().getWidth(),
                            mMenuWidth);
            mMenuAniSmallAnimator.addUpdateListener(new SwipeAnimationListener(this, 0));
            mMenuAniSmallAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setAnimSmall(SwipeMenuLayout.this, true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setAnimSmall(SwipeMenuLayout.this, false);
                    getMenuAniSmallAnimator(SwipeMenuLayout.this)
                            .removeAllUpdateListeners();
                    getMenuAniSmallAnimator(SwipeMenuLayout.this)
                            .removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setAnimSmall(SwipeMenuLayout.this, false);
                    getMenuAniSmallAnimator(SwipeMenuLayout.this)
                            .removeAllUpdateListeners();
                    getMenuAniSmallAnimator(SwipeMenuLayout.this)
                            .removeAllListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mMenuAniSmallAnimator.setInterpolator(
                    new PathInterpolator(0.39f, 1.32f, 0.2f,
                            1.0f));
            mMenuAniSmallAnimator.setDuration(DEFAULT_MENU_CHANGE_DURATION);
            mMenuAniSmallAnimator.start();
            if (isScrollTouch) {
                mAdapterWrapper.tick();
            }
        }
    }

    /**
     * With confirmation, the scroll goes to half the width plus half the big menu width, taking
     * 250 ms. Without it, the scroll goes past the whole width plus mMenuTwoWidth. Menu1's click
     * runs only when the animation ends; a cancel removes the listener without clicking.
     */
    private void animMenu1AndClick() {

        int menuDistance = getWidth();
        int duration = DEFAULT_MENU_CHANGE_DURATION;
        if (mSwipeMenuView.getMSwipeMenuBuilder().isDeleteNeedConfirm()) {
            menuDistance =
                    (int) (getWidth() * THRESHOLD_STEP_2) + mMenuBigWidth / 2;
            duration = DEFAULT_MENU_CHANGE_DURATION - 100;
        } else {
            menuDistance += mMenuTwoWidth;
        }
        final ValueAnimator animator = ValueAnimator
                .ofInt(mContentView.getScrollX(), menuDistance);
        animator.addUpdateListener(new SwipeAnimationListener(this, 5));
        // 动画结束后触发菜单点击，取消时只移除监听
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                animator.removeListener(this);
                View menuView = peekMenu1(SwipeMenuLayout.this);
                if (menuView != null) {
                    getSwipeMenuView(SwipeMenuLayout.this).performMenuClick(menuView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animator.removeListener(this);
            }
        });
        animator.setInterpolator(new SkyStandardCurveInterpolator());
        animator.setDuration(duration);
        // Stored so that cancelAllAnimation can stop it when the row is reset.
        mMenu1ClickAnimator = animator;
        animator.start();
    }

    /**
     * Applies the drag delta to each menu's own scroll so the menus move with the content.
     */
    private void animMenuOnTouch(int dx, int dy) {
        if (getMenu1() != null) {
            getMenu1().scrollBy(dx, dy);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(dx, dy);
        }
    }

    // 默认门槛都是滑动一半距离
    private float getAutoOpenFullThreshold() {
        // Returns 0 in NONE mode; otherwise half the row width, so 540 for a width of 1080.
        return mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() != MenuMode.NONE
                ? getWidth() * THRESHOLD_MENU_CHANGE : 0f;
    }

    /**
     * 12% of the width, so 129.6 for a width of 1080. judgeOpenClose compares this as a float
     * against the integer scroll.
     */
    private float getAutoSmallOpenThreshold() {
        return getWidth() * THRESHOLD_STEP_1;
    }

    private float getBackToSmallOpenThreshold() {
        return mSwipeMenuView.getSmallOpenWidth();
    }

    /**
     * Returns null when there is no menu container or the mode is NONE. Callers that assume a menu
     * exist only in states where a menu mode is set.
     */
    private View getMenu1() {
        if (mSwipeMenuView != null
                && mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() != MenuMode.NONE) {
            return mSwipeMenuView.getMenu1();
        }
        return null;
    }

    /**
     * Returns null except in TWO mode, the only mode with a second menu.
     */
    private View getMenu2() {
        if (mSwipeMenuView != null
                && mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == MenuMode.TWO) {
            return mSwipeMenuView.getMenu2();
        }
        return null;
    }

}
