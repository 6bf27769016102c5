/*
 * Static device checks on brand, model and OS, read from Build fields or by reflection. Huawei
 * detection matches a replaceable brand list and then falls back on the EMUI API level, so
 * initHuaWeiBrands must run before isHuaWei to affect it.
 */
package com.nio.lego.lib.core.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceModelUtils {
    public static final String ASUS_MODEL = "asus";
    private static String[] mHuaWeiBrand = {"huawei", "honor"};
    private static String[] mVivoBrand = {"vivo"};
    private static String[] mOppoBrand = {"oppo"};

    public static int getHuaWeiEMUIVersion() {
        int emuiVersion = 0;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // Reflection reaches the hidden SystemProperties.get; a missing class, a null result
            // or a non-numeric value throws and leaves the version at 0.
            emuiVersion = Integer.parseInt((String) systemProperties.getDeclaredMethod("get", String.class).invoke(systemProperties, "ro.build.hw_emui_api_level"));
        } catch (Exception e) {
        }
        return emuiVersion;
    }

    public static void initHuaWeiBrands(String[] hwBrands) {
        // A null or empty array is ignored, so the default huawei/honor list stays in place.
        if (hwBrands != null && hwBrands.length >= 1) {
            mHuaWeiBrand = hwBrands;
        }
    }

    public static boolean isAsus() {
        try {
            String model = Build.MODEL;
            // Matching is a case-insensitive prefix test on the model, so a model such as "ASUS
            // Zenfone" counts.
            return !TextUtils.isEmpty(model) && model.toLowerCase().startsWith(ASUS_MODEL);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isEMUIAndCanUseHuaWeiPush() {
        return getHuaWeiEMUIVersion() >= 9;
    }

    public static boolean isHarmonyOs() {
        boolean result = false;
        try {
            Class<?> devEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrandMethod = devEx.getMethod("getOsBrand", new Class[0]);
            String brand = getOsBrandMethod.invoke(devEx, new Object[0]).toString();
            // Any Throwable, such as a missing class or a null brand from the call, returns false.
            result = "Harmony".equalsIgnoreCase(brand);
            return result;
        } catch (Throwable th) {
            return result;
        }
    }

    public static boolean isHuaWei() {
        for (String item : mHuaWeiBrand) {
            if (item.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        // With no brand match, an EMUI API level of 9 or more still counts, while the 0 from a
        // failed read does not.
        return isEMUIAndCanUseHuaWeiPush();
    }

    public static boolean isOppo() {
        for (String item : mOppoBrand) {
            if (item.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVivo() {
        for (String item : mVivoBrand) {
            if (item.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }
}
