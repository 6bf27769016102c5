package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu. Without a drawable, the menu button keeps the image it has.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable mDrawable;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
