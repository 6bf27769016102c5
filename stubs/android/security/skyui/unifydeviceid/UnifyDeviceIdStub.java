// Stand-in for the car ROM's hidden unified-device-id service (android.security.skyui). Every id it
// gives is the device's Settings.Secure ANDROID_ID.
package android.security.skyui.unifydeviceid;

import android.content.Context;
import android.provider.Settings;

public class UnifyDeviceIdStub {
    private static final UnifyDeviceIdStub IMPL = new UnifyDeviceIdStub();

    public static UnifyDeviceIdStub getImpl() {
        return IMPL;
    }

    public String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAaid(Context context) {
        return getUdid(context);
    }

    public String getOaid(Context context) {
        return getUdid(context);
    }

    public String getVaid(Context context) {
        return getUdid(context);
    }
}
