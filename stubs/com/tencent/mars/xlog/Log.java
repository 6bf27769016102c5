// Stand-in for Tencent Mars xlog's Log facade (native, not on Maven Central): only the members
// SkyLog calls.
package com.tencent.mars.xlog;

public class Log {
    public static void setLogImp(Xlog imp) {
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays) {
    }

    public static void setConsoleLogOpen(boolean isOpen) {
    }
}
