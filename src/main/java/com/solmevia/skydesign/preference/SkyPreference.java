/*
 * Preference using the superclass layout that can lay one foreground drawable over its icon,
 * content and arrow views, and that stores an arrow flag read through SkyArrowChange.
 * setForegroundColor keeps a resource id and calls notifyChanged. The next bind loads that
 * resource with Context.getDrawable and sets it on each of the three views the layout contains.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;

/**
 * 可选项控件，可设置前景色与是否展示反箭头。
 */
public class SkyPreference extends Preference implements SkyArrowChange {

    /**
     * Resource id passed to getDrawable on bind; null means no foreground is applied.
     */
    private @ColorRes Integer mForegroundColor;
    private Boolean mShowArrow;

    public SkyPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SkyPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkyPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyPreference(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // When no id is set the views are not touched at all.
        if (mForegroundColor != null) {
            View icon = holder.findViewById(android.R.id.icon);
            if (icon != null) {
                // The drawable is loaded separately for each view rather than shared between them.
                icon.setForeground(getContext().getDrawable(mForegroundColor));
            }
            View content = holder.findViewById(R.id.content);
            if (content != null) {
                content.setForeground(getContext().getDrawable(mForegroundColor));
            }
            View rightArrow = holder.findViewById(R.id.sky_preference_arrow_id);
            if (rightArrow != null) {
                rightArrow.setForeground(getContext().getDrawable(mForegroundColor));
            }
        }
    }

    /**
     * 设置前景色，会被加在图标、内容和箭头上，可能会遮挡部分内容。
     */
    public void setForegroundColor(@ColorRes int colorId) {
        // The null test comes before the unboxed value comparison, so the first call cannot throw
        // and a repeated id causes no rebind.
        if (mForegroundColor == null || mForegroundColor != colorId) {
            mForegroundColor = colorId;
            notifyChanged();
        }
    }

    /**
     * 自定义项目开关是否展示反箭头
     * @param isShow 布尔类型的视觉类型
     */
    public void setShowArrow(boolean isShow) {
        // Has no equality check, so every call rebinds the row.
        mShowArrow = isShow;
        notifyChanged();
    }

    /**
     * 获取调用的showArrow配置信息
     */
    @Override
    public @Nullable Boolean showArrow() {
        return mShowArrow;
    }
}
