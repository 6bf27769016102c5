/*
 * Preference row built from sky_multi_preference with a title, a caption, a summary and an arrow
 * image. Each setter stores an optional color, drawable or caption and calls notifyChanged only
 * when the value really changes. onBindViewHolder then applies every non-null value to the
 * matching view. A null field leaves that view as the layout made it. The caption view is hidden
 * whenever the caption is null or empty.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;

/**
 * 多作用可选项控件，即 title + caption + summary + arrow 的视觉类型。 <br/>
 *      <br/>xml中可使用设置以下的属性值：
 *      <br/>1、skyCaption - 可选 `可选项副标题`
 */
public class SkyMultiPreference extends Preference implements SkyArrowChange {
    /**
     * Null or empty hides the caption view on bind.
     */
    private CharSequence mCaption;
    /**
     * Stays null until showArrow(boolean) is called, and only showArrow() reads it back.
     */
    private Boolean mShowArrow;
    /**
     * The color and drawable fields are boxed so null can mean never set, which leaves the layout
     * default.
     */
    private @ColorInt Integer mTitleColor;
    private @ColorInt Integer mSummaryColor;
    private @ColorInt Integer mCaptionColor;
    private @DrawableRes Integer mArrowSrc;

    public SkyMultiPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_multi_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, defStyleRes);
        setCaption(a.getString(R.styleable.SkyPreference_skyCaption));
        a.recycle();
    }

    public SkyMultiPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_multi_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, 0);
        setCaption(a.getString(R.styleable.SkyPreference_skyCaption));
        a.recycle();
    }

    public SkyMultiPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_multi_preference);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, 0, 0);
        setCaption(a.getString(R.styleable.SkyPreference_skyCaption));
        a.recycle();
    }

    public SkyMultiPreference(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_multi_preference);
    }

    /**
     * 获取副标题
     * @return SkyMultiPreference.setCaption()中配置的副标题（charSequence类型）
     */
    public @Nullable CharSequence getCaption() { return mCaption; }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Each view may be missing from the layout, so every use below is null-checked.
        ImageView arrow = (ImageView) holder.findViewById(R.id.sky_preference_arrow_id);
        TextView captionView = (TextView) holder.findViewById(R.id.caption);
        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            if (mTitleColor != null) {
                titleView.setTextColor(mTitleColor);
            }
        }
        if (summaryView != null) {
            if (mSummaryColor != null) {
                summaryView.setTextColor(mSummaryColor);
            }
        }
        if (arrow != null) {
            if (mArrowSrc != null) {
                arrow.setImageResource(mArrowSrc);
            }
        }

        if (captionView != null) {
            CharSequence caption = getCaption();
            if (!TextUtils.isEmpty(caption)) {
                captionView.setText(caption);
                captionView.setVisibility(View.VISIBLE);
            } else {
                captionView.setVisibility(View.GONE);
            }
            // The caption color is applied even when the caption is hidden, so it is in place once
            // a caption is set.
            if (mCaptionColor != null) {
                captionView.setTextColor(mCaptionColor);
            }
        }
    }

    /**
     * 设置反箭头资源文件id
     */
    public void setArrowSrc(@DrawableRes int srcId) {
        // The null test comes first because comparing a null Integer with an int would unbox it
        // and throw NullPointerException. The comparison is by value, so setting the same id twice
        // skips the second rebind.
        if (mArrowSrc == null || mArrowSrc != srcId) {
            mArrowSrc = srcId;
            notifyChanged();
        }
    }

    /**
     * 设置副标题
     * @param caption 可选项副标题
     */
    public void setCaption(@Nullable CharSequence caption) {
        // TextUtils.equals handles null on either side and compares contents, so an equal caption
        // causes no rebind.
        if (!TextUtils.equals(mCaption, caption)) {
            mCaption = caption;
            notifyChanged();
        }
    }

    /**
     * 设置副标题文字颜色
     *
     * @param color android.graphics.Color 类中的常量值或十六进制数颜色值
     */
    public void setCaptionColor(@ColorInt int color) {
        // Same null-first value check as setArrowSrc; setCaptionColor(0xFF000000) twice rebinds
        // only once.
        if (mCaptionColor == null || mCaptionColor != color) {
            mCaptionColor = color;
            notifyChanged();
        }
    }

    /**
     * 设置项目内容文字颜色
     *
     * @param color android.graphics.Color 类中的常量值或十六进制数颜色值
     */
    public void setSummaryColor(@ColorInt int color) {
        // Same null-first value check as setArrowSrc.
        if (mSummaryColor == null || mSummaryColor != color) {
            mSummaryColor = color;
            notifyChanged();
        }
    }

    /**
     * 设置项目标题文字颜色
     *
     * @param color android.graphics.Color 类中的常量值或十六进制数颜色值
     */
    public void setTitleColor(@ColorInt int color) {
        // Same null-first value check as setArrowSrc.
        if (mTitleColor == null || mTitleColor != color) {
            mTitleColor = color;
            notifyChanged();
        }
    }

    /**
     * 自定义项目开关是否展示反箭头
     * @param isShow 布尔类型的视觉类型
     */
    public void showArrow(boolean isShow) {
        // Boolean is unboxed for the comparison, and the null test keeps the first call from
        // throwing.
        if (mShowArrow == null || mShowArrow != isShow) {
            mShowArrow = isShow;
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
