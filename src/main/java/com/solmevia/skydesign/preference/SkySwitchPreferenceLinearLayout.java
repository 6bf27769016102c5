/*
 * A touch-effect LinearLayout that plays a short predefined click vibration each time performClick
 * runs, before the normal click handling. Vibration is on by default and can be turned off with
 * enableVibration. The VibratorManager is looked up on the first vibration and then reused.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectLinearLayout;

/**
 * 开关按钮选择器布局
 */
public class SkySwitchPreferenceLinearLayout extends SkyTouchEffectLinearLayout {
    // 震动器
    private VibratorManager mVibratorManager;

    // 是否震动
    private boolean mVibration = true;

    public SkySwitchPreferenceLinearLayout(@NonNull Context context) {
        super(context);
    }

    public SkySwitchPreferenceLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkySwitchPreferenceLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // Vibration is started before super.performClick, so the feedback begins before any click
        // listener runs.
        if (mVibration) { // 开始震动
            startVibrator();
        }
        // 继续点击事件
        return super.performClick();
    }

    /**
     * 设置开启震动
     *
     * @param isVibration true震动，false取消震动
     */
    public void enableVibration(boolean isVibration) {
        mVibration = isVibration;
    }

    // 开始震动
    public void startVibrator() {
        // initVibrator can leave the manager null if the system service is unavailable, which is
        // why it is checked again below.
        if (mVibratorManager == null) {
            initVibrator();
        }
        // 开始震动
        if (mVibratorManager != null) {
            if (mVibratorManager.getDefaultVibrator().hasVibrator()) {
                // Cancelling first stops any effect still playing from an earlier tap, so each tap
                // starts the click effect fresh.
                mVibratorManager.cancel();
                final VibrationEffect vibrationEffect =
                        VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
                // createParallel plays the same effect on every vibrator the manager controls.
                CombinedVibration combinedVibration = CombinedVibration.createParallel(vibrationEffect);
                mVibratorManager.vibrate(combinedVibration);
            }
        }
    }

    // 初始化震动器
    private void initVibrator() {
        if (mVibratorManager == null) {
            // VibratorManager and VIBRATOR_MANAGER_SERVICE exist only from API level 31.
            mVibratorManager = (VibratorManager) getContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
        }
    }
}
