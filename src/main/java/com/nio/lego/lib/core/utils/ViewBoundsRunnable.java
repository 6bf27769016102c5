/*
 * Runnable that expands a view's touch area by the stored left, top, right and bottom values when
 * run, through ViewTouchUtils for type 0 and the ViewExtKt extension otherwise.
 */
package com.nio.lego.lib.core.utils;

import android.view.View;

import com.solmevia.common.util.ViewExtKt;

public final class ViewBoundsRunnable implements Runnable {

    public final int type;
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;
    public final View view;

    /**
     * Arguments arrive as view, left, top, right, bottom, with type last; run passes them on in
     * left, top, right, bottom order.
     */
    public ViewBoundsRunnable(View view, int i, int i2, int i3, int i4, int i5) {
        this.type = i5;
        this.view = view;
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        int i2 = this.top;
        int i3 = this.left;
        View view = this.view;
        int i4 = this.bottom;
        int i5 = this.right;
        switch (i) {
            case 0:
                ViewTouchUtils.expandTouchArea(view, i3, i2, i5, i4);
                return;
            default:
                ViewExtKt.expandTouchArea(view, i3, i2, i5, i4);
                return;
        }
    }
}
