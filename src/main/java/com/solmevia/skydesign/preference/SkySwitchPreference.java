/*
 * A SwitchPreference that can lay a drawable over the icon, content and arrow areas of its row.
 * setForegroundColor stores a resource id and calls notifyChanged only when the id changes.
 * onBindViewHolder then sets that drawable as the foreground of each of those three views found in
 * the bound layout. Until the setter is called, binding works exactly as in the superclass.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.solmevia.skydesign.R;

/**
 * 开关按钮选择器
 */
public class SkySwitchPreference extends SwitchPreference {
    // 控件背景
    @ColorRes
    private Integer mForegroundColor;

    public SkySwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SkySwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkySwitchPreference(Context context) {
        super(context);
    }

    /**
     * 设置点击背景
     */
    public void setForegroundColor(@ColorRes int foregroundColor) {
        // mForegroundColor is null until it is first set, so the first call always rebinds;
        // passing the same id again does nothing.
        if (mForegroundColor == null || mForegroundColor != foregroundColor) {
            this.mForegroundColor = foregroundColor;
            notifyChanged();
        }
    }

    /**
     * Binds the created View to the data for this Preference.
     */
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Although the field is marked as a color resource, the id is loaded through
        // Context.getDrawable, so it must be a resource that resolves as a drawable, such as a
        // color or a selector.
        if (mForegroundColor != null) {
            View iconLayout = holder.findViewById(android.R.id.icon);
            if (iconLayout != null) {
                // 左侧 ICON 背景
                iconLayout.setForeground(getContext().getDrawable(mForegroundColor));
            }

            // Each view is looked up and skipped on its own when missing, so layouts without an
            // icon or arrow still bind.
            View content = holder.findViewById(R.id.content);
            if (content != null) {
                // 中间内容背景
                content.setForeground(getContext().getDrawable(mForegroundColor));
            }

            View arrowLayout = holder.findViewById(R.id.sky_preference_arrow_id);
            if (arrowLayout != null) {
                // 右侧 ARROW 背景
                arrowLayout.setForeground(getContext().getDrawable(mForegroundColor));
            }
        }
    }
}
