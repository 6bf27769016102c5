/*
 * Paints a count or text badge onto the host view's canvas, anchored at the top-right corner of
 * the icon rect held in mIconBoundsRelativeView. draw chooses the text: a non-empty string wins
 * over the count, and counts above the maximum are shown as the maximum. It then draws a circle
 * for text under two characters or a capsule for longer text, scaled by mBadgeScale. The owner
 * sets the count, string, scale and anchor rect through the chained setters before a draw.
 * getIconBoundsRelativeView returns the rect that draw reads, so changes made to it apply
 * directly.
 */
package com.solmevia.skydesign.badge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.solmevia.skydesign.R;

public class SkyBadgeRenderer {
    public static final long BADGE_ANIM_DURATION = 150;
    public static final int BADGE_COUNT_MAX_VALUE = 999;
    public static final int BADGE_COUNT_TO_STRING = 99;
    private static final float BADGE_SCALE_DEFAULT = 1.0f;
    public static final float BADGE_SCALE_MAX = 1.0f;
    public static final float BADGE_SCALE_MIN = 0.0f;
    private static final String TAG = "SkyBadgeRenderer";
    private int mBadgeCount;
    private final int mBadgeBg;
    private final Paint mBadgePaint;
    /**
     * Radius used when text is shown; mBadgeRadiusNone is the smaller dot radius used when it is
     * not.
     */
    private final float mBadgeRadius;
    private final float mBadgeRadiusNone;
    private final int mBadgeTextColor;
    private final float mBadgeTextSize;
    private final View mTarget;
    /**
     * Upper limit on the number that can be displayed; larger counts are drawn as this value.
     */
    private int mBadgeMaxValue = BADGE_COUNT_MAX_VALUE;
    private boolean mWithText = true;
    private float mBadgeScale = BADGE_SCALE_DEFAULT;
    private final Rect mIconBoundsRelativeView = new Rect();
    private String mBadgeStr = "";

    public SkyBadgeRenderer(View view) {
        this.mTarget = view;
        this.mBadgePaint = new Paint();
        this.mBadgeRadius = view.getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius);
        this.mBadgeRadiusNone = view.getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius_none);
        this.mBadgeTextSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_text_size);
        this.mBadgeBg = view.getResources().getColor(R.color.sky_common_color_dn_error, null);
        this.mBadgeTextColor = view.getResources().getColor(R.color.sky_badge_text_color, null);
    }

    private void drawBadgeWithCapsuleBg(Canvas canvas, String str) {
        this.mBadgePaint.setTextSize(this.mBadgeTextSize);
        Typeface typeface = this.mBadgePaint.getTypeface();
        this.mBadgePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        float textHeight = this.mBadgePaint.getFontMetrics().descent - this.mBadgePaint.getFontMetrics().ascent;
        // Extra width is the text's width minus the width of one "1". With a diameter of 16, "99"
        // measuring 14 and "1" measuring 7, the capsule is 23 wide.
        float measureText = this.mBadgePaint.measureText(str) - this.mBadgePaint.measureText("1");
        float radius = (getRadius() * 2.0f) + measureText;
        Rect clipBounds = canvas.getClipBounds();
        float iconRight = this.mIconBoundsRelativeView.right;
        float iconTop = this.mIconBoundsRelativeView.top;
        // Moves the origin to the icon's top-right corner, shifting left if half the capsule would
        // pass the clip's right edge and down if its top would rise above the clip's top. For
        // example, with clip.right 100, iconRight 95 and width 20, x becomes 90.
        canvas.translate(iconRight + Math.min(0.0f, clipBounds.right - (iconRight + (radius / 2.0f))), iconTop + Math.max(0.0f, clipBounds.top - (iconTop - getRadius())));
        float scale = this.mBadgeScale;
        canvas.scale(scale, scale);
        this.mBadgePaint.setColor(this.mBadgeBg);
        // The rect is centred on the origin with a half-height and corner radius of getRadius,
        // which gives semicircular ends.
        canvas.drawRoundRect(((-1.0f) * radius) / 2.0f, (-1.0f) * getRadius(), radius / 2.0f, getRadius(), getRadius(), getRadius(), this.mBadgePaint);
        this.mBadgePaint.setColor(this.mBadgeTextColor);
        this.mBadgePaint.setTextAlign(Paint.Align.CENTER);
        // A baseline of minus half the text height, minus the ascent, centres the text vertically
        // on the origin.
        canvas.drawText(str, 0.0f, (((-1.0f) * textHeight) / 2.0f) - this.mBadgePaint.getFontMetrics().ascent, this.mBadgePaint);
    }

    private void drawBadgeWithCircleBg(Canvas canvas, String str) {
        this.mBadgePaint.setTextSize(this.mBadgeTextSize);
        Typeface typeface = this.mBadgePaint.getTypeface();
        this.mBadgePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        Paint.FontMetrics fontMetrics = this.mBadgePaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        Rect clipBounds = canvas.getClipBounds();
        float iconRight = this.mIconBoundsRelativeView.right;
        float iconTop = this.mIconBoundsRelativeView.top;
        // Same clamping as the capsule, but the horizontal overflow check uses the circle's
        // radius.
        canvas.translate(iconRight + Math.min(0.0f, clipBounds.right - (getRadius() + iconRight)), iconTop + Math.max(0.0f, clipBounds.top - (iconTop - getRadius())));
        float scale = this.mBadgeScale;
        canvas.scale(scale, scale);
        this.mBadgePaint.setColor(this.mBadgeBg);
        canvas.drawCircle(0.0f, 0.0f, getRadius(), this.mBadgePaint);
        this.mBadgePaint.setColor(this.mBadgeTextColor);
        this.mBadgePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(str, 0.0f, (((-1.0f) * textHeight) / 2.0f) - this.mBadgePaint.getFontMetrics().ascent, this.mBadgePaint);
    }

    private float getRadius() {
        // Text mode uses the larger radius and dot mode the smaller one.
        return this.mWithText ? this.mBadgeRadius : this.mBadgeRadiusNone;
    }

    public SkyBadgeRenderer copyIconBoundsRelativeView(Rect rect) {
        this.mIconBoundsRelativeView.set(rect);
        return this;
    }

    /**
     * Example: with no string, a count of 1000 and a maximum of 999, the text is "999". A count of
     * 3 gives "3", and a count of 0 gives an empty text.
     */
    public void draw(Canvas canvas) {
        String badgeText;
        if (this.mBadgeStr.isEmpty()) {
            int count = this.mBadgeCount;
            if (count <= 0) {
                badgeText = "";
            } else if (count > this.mBadgeMaxValue) {
                badgeText = this.mBadgeMaxValue + "";
            } else {
                badgeText = String.valueOf(count);
            }
        } else {
            badgeText = this.mBadgeStr;
        }
        if (this.mWithText) {
            // In text mode nothing is drawn while the count is not positive, even if a string is
            // set.
            if (this.mBadgeCount <= 0) {
                return;
            }
        } else {
            // Without text only the dot is drawn
            badgeText = "";
        }
        int scrollX = this.mTarget.getScrollX();
        int scrollY = this.mTarget.getScrollY();
        // save and restore undo the translations and scaling done by the helpers. The scroll
        // offset keeps the badge in place relative to the host's visible area.
        canvas.save();
        canvas.translate(scrollX, scrollY);
        // The empty string and single characters get a circle; "12" or "999" get a capsule.
        if (badgeText.length() < 2) {
            drawBadgeWithCircleBg(canvas, badgeText);
        } else {
            drawBadgeWithCapsuleBg(canvas, badgeText);
        }
        canvas.translate(-scrollX, -scrollY);
        canvas.restore();
    }

    /**
     * Returns the live rect, not a copy, which is how BadgeView sets the anchor before each draw.
     */
    public Rect getIconBoundsRelativeView() {
        return this.mIconBoundsRelativeView;
    }

    public SkyBadgeRenderer setBadgeCount(int count) {
        this.mBadgeCount = count;
        return this;
    }

    public SkyBadgeRenderer setBadgeNaxValue(int maxValue) {
        this.mBadgeMaxValue = maxValue;
        return this;
    }

    public SkyBadgeRenderer setBadgeScale(float scale) {
        this.mBadgeScale = scale;
        return this;
    }

    public SkyBadgeRenderer setBadgeStr(String str) {
        this.mBadgeStr = str;
        return this;
    }

    public void withText(boolean withText) {
        this.mWithText = withText;
    }
}
