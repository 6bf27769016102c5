/*
 * Global-layout listener with two uses chosen by kind: kind 0 passes a SkySwipeRecyclerView and
 * its InstallingFragment to InstallingFragment.onRecyclerScrollRangeChanged, and any other kind
 * passes an Activity and a Function2 to KeyboardHeightUtils.dispatchKeyboardHeight.
 */
package com.solmevia.appmanager.ui.fragment;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import com.solmevia.skydesign.bottompanel.KeyboardHeightUtils;
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;

import kotlin.jvm.functions.Function2;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object data;
    /**
     * Typed as KeyEvent.Callback because View and Activity both implement it, so one field can
     * hold either the recycler view or the activity.
     */
    public final KeyEvent.Callback target;

    public GlobalLayoutListener(KeyEvent.Callback callback, Object obj, int i) {
        this.kind = i;
        this.target = callback;
        this.data = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.kind;
        Object obj = this.data;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                InstallingFragment.onRecyclerScrollRangeChanged((SkySwipeRecyclerView) callback, (InstallingFragment) obj);
                return;
            default:
                KeyboardHeightUtils.dispatchKeyboardHeight((Activity) callback, (Function2) obj);
                return;
        }
    }
}
