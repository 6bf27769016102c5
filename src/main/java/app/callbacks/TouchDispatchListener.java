/*
 * Lets one View.OnTouchListener class stand in for several touch handlers. The constructor stores
 * a handler's owner and a kind, and onTouch passes the view and event straight through, returning
 * the handler's result as the consumed flag.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.solmevia.mine.adapter.UpgradeAdapter;
import com.solmevia.skydesign.snackbar.SkySnackBar;

// Forwards touch events to one of several handlers, picked by kind.
public final class TouchDispatchListener implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    public TouchDispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int selectedKind = this.kind;
        Object targetObject = target;
        // Kinds 0 to 2 need the owner to be the matching module, adapter or snackbar; any other
        // kind treats it as a TextView, so a mismatched pair throws ClassCastException on the
        // first touch.
        switch (selectedKind) {
            case 0:
                return BaseDraggableModule.a((BaseDraggableModule) targetObject, view, motionEvent);
            case 1:
                return UpgradeAdapter.handleItemTouch((UpgradeAdapter) targetObject, view, motionEvent);
            case 2:
                return SkySnackBar.handleTouch((SkySnackBar) targetObject, view, motionEvent);
            default:
                return SkySnackBar.Companion.onTouchAlpha((TextView) targetObject, view, motionEvent);
        }
    }
}
