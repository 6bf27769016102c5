/*
 * A concurrent map whose values are registered with a ClientBinderHolder when put, and
 * unregistered when replaced or removed. When a client binder dies, the listener removes every key
 * holding one of that client's values through this map's own remove, so the unregister path runs
 * as well. Values that are not callback proxies are stored but not tracked.
 */
package com.solmevia.skyranger.api;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

public class RemoteCallbackMap<K, V> extends ConcurrentHashMap<K, V> {

    private final ClientBinderHolder<V> clientBinderHolder = new ClientBinderHolder<>();

    private final ClientBinderHolder.BinderDiedListener<V> binderDiedListener = new ClientBinderHolder.BinderDiedListener<V>() {
        @Override
        public void onBinderDied(List<V> tokens) {
            // Copied because each remove unregisters the token from the very list being passed in.
            for (V token : new ArrayList<>(tokens)) {
                for (Entry<K, V> entry : RemoteCallbackMap.this.entrySet()) {
                    // Matching uses equals, so every key holding an equal value is removed, and
                    // two keys sharing one callback both go.
                    if (entry.getValue().equals(token)) {
                        RemoteCallbackMap.this.remove(entry.getKey());
                    }
                }
            }
        }
    };

    @Override
    public void clear() {
        super.clear();
        clientBinderHolder.clearAll();
    }

    @Nullable
    @Override
    public V put(@NonNull K key, @NonNull V value) {
        V old = super.put(key, value);
        // unregister recycles the client's callback, so a value put again is kept as it is.
        if (old != null && old != value) {
            clientBinderHolder.unregister(old);
        }
        clientBinderHolder.register(value, binderDiedListener);
        return old;
    }

    @Override
    public void putAll(@NonNull Map<? extends K, ? extends V> m) {
        super.putAll(m);
        // Values replaced by putAll are not unregistered; only the new values are registered.
        for (V value : m.values()) {
            clientBinderHolder.register(value, binderDiedListener);
        }
    }

    @Nullable
    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V value) {
        V old = super.putIfAbsent(key, value);
        // A null result means the value was inserted, so only then is it registered.
        if (old == null) {
            clientBinderHolder.register(value, binderDiedListener);
        }
        return old;
    }


    @Nullable
    @Override
    public V remove(@NonNull Object key) {
        V old = super.remove(key);
        if (old != null) {
            clientBinderHolder.unregister(old);
        }
        return old;
    }

    @Override
    public boolean replace(@NonNull K key, @NonNull V oldValue, @NonNull V newValue) {
        boolean result = super.replace(key, oldValue, newValue);
        if (result) {
            clientBinderHolder.unregister(oldValue);
            clientBinderHolder.register(newValue, binderDiedListener);
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void replaceAll(@NonNull BiFunction<? super K, ? super V, ? extends V> func) {
        // func runs here and again inside super.replaceAll, so it must give the same result both
        // times. A null result skips the bookkeeping here.
        for (Entry<K, V> entry : entrySet()) {
            V newValue = func.apply(entry.getKey(), entry.getValue());
            if (newValue != null) {
                clientBinderHolder.unregister(entry.getValue());
                clientBinderHolder.register(newValue, binderDiedListener);
            }
        }
        super.replaceAll(func);
    }

    @Override
    public boolean remove(@NonNull Object key, @Nullable Object value) {
        boolean result = super.remove(key, value);
        if (result) {
            // Unregisters the caller's value argument, which matched the stored one when the
            // removal succeeded.
            clientBinderHolder.unregister((V) value);
        }
        return result;
    }

    @Nullable
    @Override
    public V replace(@NonNull K key, @NonNull V value) {
        V old = super.replace(key, value);
        // Registers only if the key existed, since a null result means nothing was replaced.
        if (old != null) {
            clientBinderHolder.unregister(old);
            clientBinderHolder.register(value, binderDiedListener);
        }
        return old;
    }
}
