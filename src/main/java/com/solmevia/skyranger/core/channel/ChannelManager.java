/*
 * Keeps one process-wide channel per client binder token and one per remote component, each
 * created on first lookup and reused afterwards. All three methods synchronize on the class, so
 * the plain ArrayMaps are only touched under that lock. Client channels are never removed here,
 * while a remote channel can be dropped and released, after which the next lookup builds a new
 * one.
 */
package com.solmevia.skyranger.core.channel;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.ArrayMap;

import com.solmevia.skyranger.core.channel.client.BaseClientChannel;
import com.solmevia.skyranger.core.channel.client.DefaultClientChannel;
import com.solmevia.skyranger.core.channel.remote.BaseRemoteChannel;
import com.solmevia.skyranger.core.channel.remote.MixRemoteChannel;

public class ChannelManager {

    private static final ArrayMap<ComponentName, BaseRemoteChannel> sRemoteChannelMap =
            new ArrayMap<>();
    private static final ArrayMap<IBinder, BaseClientChannel> sClientChannelMap = new ArrayMap<>();

    public static synchronized BaseClientChannel getClientChannel(IBinder token) {
        final ArrayMap<IBinder, BaseClientChannel> channels = sClientChannelMap;
        BaseClientChannel channel = channels.get(token);
        if (channel == null) {
            channel = new DefaultClientChannel(token);
            channels.put(token, channel);
        }
        return channel;
    }

    public static synchronized BaseRemoteChannel getRemoteChannel(ComponentName componentName) {
        final ArrayMap<ComponentName, BaseRemoteChannel> channels = sRemoteChannelMap;
        BaseRemoteChannel channel = channels.get(componentName);
        if (channel == null) {
            channel = new MixRemoteChannel(componentName);
            channels.put(componentName, channel);
        }
        return channel;
    }

    public static synchronized void releaseRemoteChannel(ComponentName componentName) {
        final ArrayMap<ComponentName, BaseRemoteChannel> channels = sRemoteChannelMap;
        // Removing before releasing means a later lookup cannot return the released channel; a
        // name with no channel is ignored.
        BaseRemoteChannel channel = channels.remove(componentName);
        if (channel != null) channel.release();
    }
}
