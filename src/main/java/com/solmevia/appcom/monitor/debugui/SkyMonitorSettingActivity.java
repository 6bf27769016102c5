/*
 * Activity that only sets the activity_debug_ui_setting_no_op layout as its content; onCreate is
 * final, so subclasses cannot add to it.
 */
package com.solmevia.appcom.monitor.debugui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solmevia.appcom.monitor.R;

public class SkyMonitorSettingActivity extends Activity {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_ui_setting_no_op);
    }
}
