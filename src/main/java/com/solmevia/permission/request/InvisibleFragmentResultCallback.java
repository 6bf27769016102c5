/*
 * Adapts one ActivityResultCallback to several InvisibleFragment result handlers. The constructor
 * fixes a fragment and a type code. Each incoming result is cast to the type that code expects and
 * passed, with the fragment, to the matching static handler. Because the callback is raw, the cast
 * is checked only at run time, so a result of another type fails with ClassCastException.
 */
package com.solmevia.permission.request;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class InvisibleFragmentResultCallback implements ActivityResultCallback {

    public final InvisibleFragment fragment;
    public final int type;

    public InvisibleFragmentResultCallback(InvisibleFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Code 0 expects a Map, codes 1 and 7 a Boolean, and codes 2 to 6 an ActivityResult; any
        // other value goes to the forward-to-settings handler, which also casts to ActivityResult.
        switch (type) {
            case 0:
                InvisibleFragment.onRequestNormalPermissionsResult(fragment, (Map)result);
                break;
            case 1:
                InvisibleFragment.onRequestBackgroundLocationPermissionResult(fragment, (Boolean)result);
                break;
            case 2:
                InvisibleFragment.onRequestSystemAlertWindowPermissionResult(fragment, (ActivityResult)result);
                break;
            case 3:
                InvisibleFragment.onRequestWriteSettingsPermissionResult(fragment, (ActivityResult)result);
                break;
            case 4:
                InvisibleFragment.onRequestManageExternalStoragePermissionResult(fragment, (ActivityResult)result);
                break;
            case 5:
                InvisibleFragment.onRequestInstallPackagesPermissionResult(fragment, (ActivityResult)result);
                break;
            case 6:
                InvisibleFragment.onRequestNotificationPermissionResult(fragment, (ActivityResult)result);
                break;
            case 7:
                InvisibleFragment.onRequestBodySensorsBackgroundPermissionResult(fragment, (Boolean)result);
                break;
            default:
                InvisibleFragment.onForwardToSettingsResult(fragment, (ActivityResult)result);
                break;
        }
    }
}
