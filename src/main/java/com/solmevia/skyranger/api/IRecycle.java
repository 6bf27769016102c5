package com.solmevia.skyranger.api;

/**
 * A service or callback implementing this is told when the framework drops it: the caller
 * recycled it, or the process on the other side died.
 */
public interface IRecycle {
    void onRecycle();
}
