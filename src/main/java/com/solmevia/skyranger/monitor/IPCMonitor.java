package com.solmevia.skyranger.monitor;

import com.solmevia.skyranger.log.IPCLog;

/**
 * Records the outcome of each IPC operation: its kind, result code (0 for success), cost time
 * and data size, committed to the IPC log.
 */
public final class IPCMonitor {
    private static final String TAG = "IPCMonitor";

    private IPCMonitor() {
    }

    public static class IpcState {
        private final int type;
        private int result = -1;
        private long costTime;
        private int dataSize;

        public IpcState(int type) {
            this.type = type;
        }

        public IpcState setResult(int result) {
            this.result = result;
            return this;
        }

        public IpcState setCostTime(long costTime) {
            this.costTime = costTime;
            return this;
        }

        public IpcState setDataSize(int dataSize) {
            this.dataSize = dataSize;
            return this;
        }

        public void commit() {
            IPCLog.d(TAG, "[commit]", "type", type, "result", result, "costTime", costTime, "dataSize", dataSize);
        }
    }
}
