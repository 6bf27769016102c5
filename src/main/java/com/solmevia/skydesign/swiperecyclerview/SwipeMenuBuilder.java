/*
 * Collects the menu setup for one row: its position, a MenuMode, up to two SwipeMenuItems and a
 * delete-confirm flag. A new builder starts in NONE with no items, so hasMenuItems stays false
 * until setMenuMode receives ONE or TWO. setMenuMode creates any item its mode needs that is still
 * missing and keeps items already given through setMenu1 or setMenu2.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;

public class SwipeMenuBuilder {
    private final Context mContext;
    private int mPosition;
    private MenuMode mMenuMode;
    private SwipeMenuItem mMenu1;
    private SwipeMenuItem mMenu2 = null;
    private boolean isDeleteNeedConfirm;

    public SwipeMenuBuilder(Context context, int position) {
        mContext = context;
        mPosition = position;
        mMenuMode = MenuMode.NONE;
    }

    public SwipeMenuItem getMenu1() {
        return this.mMenu1;
    }

    public SwipeMenuItem getMenu2() {
        return this.mMenu2;
    }

    public MenuMode getMenuMode() {
        return this.mMenuMode;
    }


    public int getPosition() {
        return this.mPosition;
    }

    public boolean hasMenuItems() {
        return this.mMenuMode != MenuMode.NONE;
    }

    public boolean isDeleteNeedConfirm() {
        return this.isDeleteNeedConfirm;
    }

    public void setDeleteNeedConfirm(boolean deleteNeedConfirm) {
        this.isDeleteNeedConfirm = deleteNeedConfirm;
    }


    public void setMenu1(SwipeMenuItem item) {
        mMenu1 = item;
    }

    public void setMenu2(SwipeMenuItem item) {
        mMenu2 = item;
    }

    /**
     * Switching to NONE, or from TWO to ONE, keeps the existing items and changes only the mode,
     * so getMenu2 can still return an item while the mode is ONE.
     */
    public void setMenuMode(MenuMode menuMode) {

        if (menuMode == MenuMode.ONE) {
            if (mMenu1 == null) {
                mMenu1 = new SwipeMenuItem(mContext);
            }
        } else if (menuMode == MenuMode.TWO) {
            if (mMenu1 == null) {
                mMenu1 = new SwipeMenuItem(mContext);
            }
            if (mMenu2 == null) {
                mMenu2 = new SwipeMenuItem(mContext);
            }
        }
        mMenuMode = menuMode;
    }

    public enum MenuMode {
        NONE, ONE, TWO
    }
}
