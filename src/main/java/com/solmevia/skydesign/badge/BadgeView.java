/*
 * Shows a badge as a standalone view that sizes itself from its content and leaves the painting to
 * a SkyBadgeRenderer, created in every constructor. updateBadge with a count or a string stores
 * the value, passes it to the renderer and starts a scale animation. On each frame the animation
 * sets the renderer's scale, invalidates, and requests layout when the width bucket for the
 * current content differs from the one last measured. onMeasure records that width, and onDraw
 * places the renderer's anchor at the view centre before it paints. A visibility-change flag
 * decides whether an update animates over BADGE_ANIM_DURATION or jumps at once; a frame that
 * reaches scale 1 clears it.
 */
package com.solmevia.skydesign.badge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator;
import com.solmevia.skydesign.resource.interpolator.StandardCurveInterpolator;

public class BadgeView extends View {
    private ValueAnimator mBadgeAnimator;
    private SkyBadgeRenderer mBadgeRenderer;
    /**
     * Width chosen at the last onMeasure, compared against getDesiredWidth to decide whether an
     * animation frame must request layout.
     */
    private int mDesiredWidth;
    /**
     * Widths for empty, one-digit, two-digit and three-or-more-digit counts. The first two are
     * radius dimensions doubled, so they equal a circle's diameter.
     */
    private final int mNum0Width;
    private final int mNum1Width;
    private final int mNum2Width;
    private final int mNum3Width;
    private boolean mVisibilityChanged;
    /**
     * Starts at -1 so that the first count passed to updateBadge never equals the stored value.
     */
    private int mBadgeCount = -1;
    private String mBadgeStr = "";

    public BadgeView(Context context) {
        super(context);
        this.mNum0Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius_none) * 2;
        this.mNum1Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius) * 2;
        this.mNum2Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_two);
        this.mNum3Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_three);
        this.mDesiredWidth = 0;
        this.mVisibilityChanged = false;
        init();
    }

    /**
     * A non-empty string always gets the two-digit width, whatever its length. Otherwise the count
     * picks the width: 0 or less gives mNum0Width, 1–9 gives mNum1Width, 10–99 gives mNum2Width,
     * and 100 or more gives mNum3Width. For example, a count of 42 with no string gives
     * mNum2Width.
     */
    private int getDesiredWidth() {
        return this.mBadgeStr.isEmpty() ? this.mBadgeCount <= 0 ? this.mNum0Width : this.mBadgeCount < 10 ? this.mNum1Width : this.mBadgeCount < 100 ? this.mNum2Width : this.mNum3Width : this.mNum2Width;
    }

    private void handleCountAnimation(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.mBadgeRenderer.setBadgeScale(floatValue);
        // Once full scale is reached, later updates run with zero duration until the visibility
        // changes again.
        if (floatValue >= 1.0f) {
            this.mVisibilityChanged = false;
        }
        invalidate();
        // Layout is requested only when the content now needs a different width bucket than the
        // one measured, for example when the count goes from 9 to 10.
        if (shouldRequestLayout()) {
            requestLayout();
        }
    }

    /**
     * Runs the same per-frame steps for string updates: apply the scale, clear the flag at full
     * scale, redraw, and relayout if the width bucket changed.
     */
    private void handleStringAnimation(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.mBadgeRenderer.setBadgeScale(floatValue);
        if (floatValue >= 1.0f) {
            this.mVisibilityChanged = false;
        }
        invalidate();
        if (shouldRequestLayout()) {
            requestLayout();
        }
    }

    private void init() {
        this.mBadgeRenderer = new SkyBadgeRenderer(this);
    }

    private boolean shouldRequestLayout() {
        return getDesiredWidth() != this.mDesiredWidth;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stores negative counts as 0 before painting.
        if (this.mBadgeCount <= 0) {
            this.mBadgeCount = 0;
        }
        Rect iconBoundsRelativeView = this.mBadgeRenderer.getIconBoundsRelativeView();
        int width = getWidth();
        int height = getHeight();
        int centerX = (int) (width / 2.0f);
        int centerY = (int) (height / 2.0f);
        // The anchor rect is collapsed to the view's centre point. The renderer translates to the
        // rect's right and top, so the badge centres on the view unless clip bounds push it
        // inward.
        iconBoundsRelativeView.set(centerX, centerY, centerX, centerY);
        this.mBadgeRenderer.draw(canvas);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. The width comes from the content, and the height is
        // always the one-digit diameter.
        int desiredWidth = getDesiredWidth();
        this.mDesiredWidth = desiredWidth;
        setMeasuredDimension(desiredWidth, this.mNum1Width);
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // The flag is set only on a real change, so repeating the current visibility does not turn
        // on animation.
        if (oldVisibility != visibility) {
            this.mVisibilityChanged = true;
        }
    }

    public void updateBadge(int count) {
        int oldCount = this.mBadgeCount;
        // Repeating the current count does nothing.
        if (oldCount == count) {
            return;
        }
        this.mBadgeCount = count;
        // Going between two non-positive counts keeps the badge hidden, so the count is stored
        // without any animation.
        if (oldCount <= 0 && count <= 0) {
            return;
        }
        int maxValue = SkyBadgeRenderer.BADGE_COUNT_MAX_VALUE;
        // Two counts both above BADGE_COUNT_MAX_VALUE skip the renderer update. For example, 1200
        // to 1500 leaves the renderer holding 1200.
        if (oldCount > maxValue && count > maxValue) {
            return;
        }
        // Cancels the running animation and drops its listeners so an old animation cannot keep
        // overwriting the scale.
        if (this.mBadgeAnimator != null) {
            this.mBadgeAnimator.cancel();
            this.mBadgeAnimator.removeAllUpdateListeners();
            this.mBadgeAnimator = null;
        }
        // A positive new count grows the badge from scale 0 to 1 while showing the new number.
        if (this.mBadgeCount > 0) {
            this.mBadgeRenderer.setBadgeCount(count);
            this.mBadgeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.mBadgeAnimator.setInterpolator(new SkyEaseOutInterpolator());
        } else {
            // When the count drops to 0 or below, the renderer keeps the old count so that number
            // stays visible while shrinking. For example, going from 5 to 0 shrinks a "5".
            this.mBadgeRenderer.setBadgeCount(oldCount);
            this.mBadgeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            this.mBadgeAnimator.setInterpolator(new StandardCurveInterpolator());
        }
        if (this.mBadgeAnimator != null) {
            // Duration is BADGE_ANIM_DURATION only after a visibility change; otherwise it is 0
            // and the animation completes immediately.
            this.mBadgeAnimator.setDuration(this.mVisibilityChanged ? SkyBadgeRenderer.BADGE_ANIM_DURATION : 0L);
            this.mBadgeAnimator.setRepeatCount(0);
            this.mBadgeAnimator.addUpdateListener(this::handleCountAnimation);
            this.mBadgeAnimator.start();
        }
    }

    public void withText(boolean withText) {
        // Changes the renderer's radius and whether it draws any text.
        this.mBadgeRenderer.withText(withText);
    }

    public BadgeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mNum0Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius_none) * 2;
        this.mNum1Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius) * 2;
        this.mNum2Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_two);
        this.mNum3Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_three);
        this.mDesiredWidth = 0;
        this.mVisibilityChanged = false;
        init();
    }

    public void updateBadge(String str) {
        // Identical strings are ignored.
        if (this.mBadgeStr.equals(str)) {
            return;
        }
        this.mBadgeStr = str;
        if (this.mBadgeAnimator != null) {
            this.mBadgeAnimator.cancel();
            this.mBadgeAnimator.removeAllUpdateListeners();
            this.mBadgeAnimator = null;
        }
        this.mBadgeRenderer.setBadgeStr(this.mBadgeStr);
        // Every other string change, including to an empty string, plays a grow animation from
        // scale 0.
        this.mBadgeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.mBadgeAnimator.setInterpolator(new SkyEaseOutInterpolator());
        if (this.mBadgeAnimator != null) {
            this.mBadgeAnimator.setDuration(this.mVisibilityChanged ? SkyBadgeRenderer.BADGE_ANIM_DURATION : 0L);
            this.mBadgeAnimator.setRepeatCount(0);
            this.mBadgeAnimator.addUpdateListener(this::handleStringAnimation);
            this.mBadgeAnimator.start();
        }
    }

    public BadgeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mNum0Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius_none) * 2;
        this.mNum1Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius) * 2;
        this.mNum2Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_two);
        this.mNum3Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_three);
        this.mDesiredWidth = 0;
        this.mVisibilityChanged = false;
        init();
    }

    public BadgeView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mNum0Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius_none) * 2;
        this.mNum1Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius) * 2;
        this.mNum2Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_two);
        this.mNum3Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_three);
        this.mDesiredWidth = 0;
        this.mVisibilityChanged = false;
        init();
    }
}
