/*
 * Preference row built from sky_badge_preference that shows a title, an optional caption and a
 * BadgeView. Setters keep state in fields and call notifyChanged, which makes the list rebind the
 * row. onBindViewHolder then pushes the stored text mode, badge count, title color and caption
 * onto whichever of those views the layout has. A count above zero shows the badge, and zero or
 * below hides it.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.badge.BadgeView;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;

/**
 * 显示Badge 的可选项控件。 <br/>
 *      <br/>xml中可使用设置以下的属性值：
 *      <br/>1、skyCaption - 可选 `可选项副标题`
 */
public class SkyBadgePreference extends Preference implements SkyArrowChange {
    /**
     * Null or empty hides the caption view on bind.
     */
    private CharSequence mCaption;
    /**
     * Stays null until showArrow(boolean) is called, and only showArrow() reads it back.
     */
    private Boolean mShowArrow;
    /**
     * Null means the title keeps the color the layout gives it.
     */
    private @ColorInt Integer mTitleColor;
    /**
     * Starts at 0, so the badge stays hidden until updateBadgeCount gets a positive value.
     */
    private int mBadgeCount = 0;
    private boolean mWithText = true;

    public SkyBadgePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_badge_preference);
        // A missing skyCaption attribute gives null, so setCaption finds no change and mCaption
        // stays null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, defStyleRes);
        setCaption(a.getString(R.styleable.SkyPreference_skyCaption));
        // The TypedArray must not be touched after recycle, so the caption is read out first.
        a.recycle();
    }

    public SkyBadgePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_badge_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, 0);
        setCaption(a.getString(R.styleable.SkyPreference_skyCaption));
        a.recycle();
    }

    public SkyBadgePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_badge_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, 0, 0);
        setCaption(a.getString(R.styleable.SkyPreference_skyCaption));
        a.recycle();
    }

    /**
     * Reads no attributes, so the caption stays null until setCaption is called.
     */
    public SkyBadgePreference(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_badge_preference);
    }

    /**
     * 设置是否展示文字类 badge；切换时 badge 值重置为 1。 <br/>
     *
     * @param withText 是否使用文字类型的 badge
     */
    public void badgeWithText(boolean withText){
        // Acts only on a real change: with count 5 in text mode, badgeWithText(false) sets the
        // count to 1 and the rebind shows 1, while a second badgeWithText(false) leaves the count
        // alone.
        if (mWithText != withText) {
            this.mWithText = withText;
            mBadgeCount = 1;
            notifyChanged();
        }
    }

    /**
     * 获取副标题
     * @return SkyBadgePreference.setCaption()中配置的副标题（charSequence类型）
     */
    public @Nullable CharSequence getCaption() { return mCaption; }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        BadgeView badgeView = (BadgeView) holder.findViewById(R.id.badge);
        if (badgeView != null) {
            // The mode is set before updateBadge so the count is drawn in the chosen style.
            badgeView.withText(mWithText);
            if (mBadgeCount > 0) {
                // The badge view can be reused across binds, so visibility is set in both
                // directions rather than only shown.
                if (badgeView.getVisibility() != View.VISIBLE) {
                    badgeView.setVisibility(View.VISIBLE);
                }
                badgeView.updateBadge(mBadgeCount);
            } else {
                // Negative counts land here too and hide the badge.
                if (badgeView.getVisibility() == View.VISIBLE) {
                    badgeView.setVisibility(View.GONE);
                }
            }
        }
        TextView captionView = (TextView) holder.findViewById(R.id.caption);
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            if (mTitleColor != null) {
                titleView.setTextColor(mTitleColor);
            }
        }
        if (captionView != null) {
            CharSequence caption = getCaption();
            // TextUtils.isEmpty treats null and "" alike, and GONE keeps an empty caption from
            // taking space.
            if (!TextUtils.isEmpty(caption)) {
                captionView.setText(caption);
                captionView.setVisibility(View.VISIBLE);
            } else {
                captionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置副标题
     * @param caption 可选项副标题
     */
    public void setCaption(@Nullable CharSequence caption) {
        // TextUtils.equals compares contents and accepts null on either side, so setting the same
        // text again causes no rebind.
        if (!TextUtils.equals(mCaption, caption)) {
            mCaption = caption;
            notifyChanged();
        }
    }

    /**
     * 自定义Preference头部的文字颜色
     * @param color android.graphics.Color 类中的常量值或十六进制数颜色值
     */
    public void setTitleColor(@ColorInt int color) {
        // Has no equality check, so every call rebinds the row.
        mTitleColor = color;
        notifyChanged();
    }

    /**
     * 自定义项目开关是否展示反箭头
     * @param isShow 布尔类型的视觉类型
     */
    public void showArrow(boolean isShow) {
        mShowArrow = isShow;
        notifyChanged();
    }

    /**
     * 更新badge 的 badge值。 0 时隐藏，不显示 badge
     *
     * @param count 要更新的值
     */
    public void updateBadgeCount(int count){
        // updateBadgeCount(3) from 0 rebinds and shows 3, a later updateBadgeCount(0) hides it,
        // and repeating a value does nothing.
        if (mBadgeCount != count) {
            mBadgeCount = count;
            notifyChanged();
        }
    }

    /**
     * 获取调用的showArrow配置信息
     */
    @Override
    public @Nullable Boolean showArrow() {
        return mShowArrow;
    }
}
