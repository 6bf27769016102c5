package com.solmevia.skyranger.api;

/** Told, by process name, when a remote provider's process starts or dies. */
@Deprecated
public interface ProcessStateListener {
    void onProcessStart(String processName);

    void onProcessStop(String processName);
}
