// Stand-in for Tencent Mars xlog's Xlog (native, not on Maven Central): only the members SkyLog
// calls. The real library needs its native libmarsxlog, which SkyLogPrinter loads first; without it
// file logging stays off and nothing here is reached.
package com.tencent.mars.xlog;

public class Xlog {
    public void setMaxAliveTime(long instance, long aliveSeconds) {
    }

    public static void logWrite2(long instance, int level, String tag, String filename, String funcname,
                                 int line, int pid, long tid, long maintid, String log) {
    }
}
