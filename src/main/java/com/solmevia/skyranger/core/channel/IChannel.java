/*
 * Common contract for channels that recycle a batch of timestamps.
 */
package com.solmevia.skyranger.core.channel;

public interface IChannel {

    void internalRecycle(Long[] timeStamps);
}
