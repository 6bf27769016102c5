/*
 * Packs a target, an int and a second object into one Runnable so a call can be scheduled and run
 * later. run() casts the stored objects to the types its branch needs and passes all three on in a
 * fixed order. The fields are final and set once, so every run makes the same call.
 */
package androidx.profileinstaller;

import android.view.View;

import com.solmevia.skydesign.indicator.utils.ViewUtil;

// Runs one of several deferred calls, picked by kind.
public final class ProfileInstallerRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final int value;
    public final Object payload;

    public ProfileInstallerRunnable(Object target, int value, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int selectedKind = this.kind;
        Object targetObject = target;
        Object payloadObject = payload;
        int valueArg = value;
        // Only 0 and 1 reach the two static helpers; every other value, negative ones included,
        // takes the touch-delegate branch. A target of the wrong type fails only at run time, with
        // a ClassCastException.
        switch (selectedKind) {
            case 0:
                DeviceProfileWriter.a((DeviceProfileWriter) targetObject, valueArg, payloadObject);
                return;
            case 1:
                ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) targetObject, valueArg, payloadObject);
                return;
            default:
                ViewUtil.expandTouchDelegate((View) targetObject, valueArg, (View) payloadObject);
                return;
        }
    }
}
