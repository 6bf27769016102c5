/*
 * Preference row whose content is a centered SkyTextButton from sky_preference_center_text. The
 * title comes from XML attributes or the code constructor and is set on the button at bind time. A
 * tap on the button goes through the static onItemClick to Preference.performClick, so the
 * preference's own click handling runs.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.textbutton.SkyTextButton;

/**
 * 自定义居中的文本菜单项
 */
public class SkyCenterTextPreference extends Preference {

    /**
     * Kept apart from the Preference title; null or empty leaves the button with its layout text.
     */
    private String title;

    public SkyCenterTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_center_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, defStyleRes);
        // The app-namespace title is read first and wins when both attributes are set.
        title = a.getString(R.styleable.Preference_title);
        if (TextUtils.isEmpty(title)) {
            //兼容style样式使用的是 `android:title` 命名
            title = a.getString(R.styleable.Preference_android_title);
        }
        a.recycle();
    }

    public SkyCenterTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_center_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, 0);
        title = a.getString(R.styleable.Preference_title);
        if (TextUtils.isEmpty(title)) {
            //兼容style样式使用的是 `android:title` 命名
            title = a.getString(R.styleable.Preference_android_title);
        }
        a.recycle();
    }

    public SkyCenterTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_center_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, 0, 0);
        title = a.getString(R.styleable.Preference_title);
        if (TextUtils.isEmpty(title)) {
            //兼容style样式使用的是 `android:title` 命名
            title = a.getString(R.styleable.Preference_android_title);
        }
        a.recycle();
    }

    /**
     * Code-only path: the title is taken as given and no attributes are read.
     */
    public SkyCenterTextPreference(@NonNull Context context, String title) {
        super(context);
        setLayoutResource(R.layout.sky_preference_center_text);
        this.title = title;
    }

    /**
     * 模拟点击响应事件，成员方法实现
     */
    private void performItemClick(View view) {
        // Preference.performClick runs the normal preference click path, including any
        // OnPreferenceClickListener set on this preference.
        performClick();
    }

    /**
     * textButton 的点击事件实现
     */
    public static void onItemClick(SkyCenterTextPreference preference, View itemView) {
        // Static entry point used by the button listener set in onBindViewHolder.
        preference.performItemClick(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super .onBindViewHolder(holder);
        SkyTextButton item = (SkyTextButton) holder.findViewById(R.id.textButton);

        // 数据填充并绑定事件响应
        if (item != null) {
            // An empty title keeps whatever text the layout gives the button.
            if (!TextUtils.isEmpty(title)) {
                item.setText(title);
            }
            // Set on every bind because the view holder may be reused for another row.
            item.setOnClickListener(view -> onItemClick(SkyCenterTextPreference.this, view));
            // 空监听，使条目本身可点击
            holder.itemView.setOnClickListener(view -> {});
        }
    }
}
