/*
 * A copy-on-write set that registers added elements with a ClientBinderHolder and unregisters
 * removed ones. When a client dies, its elements come back through removeAll.
 */
package com.solmevia.skyranger.api;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Predicate;

/**
 * 方便传递binder的工具类，自动处理客户端App异常退出后的资源释放
 *
 */
public class RemoteCallbackSet<E> extends CopyOnWriteArraySet<E> {

    private final ClientBinderHolder<E> clientBinderHolder = new ClientBinderHolder<>();
    /**
     * Kind 1 makes BinderDiedCleaner treat the owner as this set.
     */
    private final ClientBinderHolder.BinderDiedListener<E> binderDiedListener = new BinderDiedCleaner(this, 1);

    @Override
    public boolean add(E e){
        boolean success = super.add(e);
        // Added before registering, so an already dead client's element is present when removeAll
        // runs at once.
        clientBinderHolder.register(e, binderDiedListener);
        return success;
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends E> c) {
        boolean success = super.addAll(c);
        for (E e : c){
            clientBinderHolder.register(e, binderDiedListener);
        }
        return success;
    }

    @Override
    public void clear() {
        // Unlinks all death recipients before emptying the set.
        clientBinderHolder.clearAll();
        super.clear();
    }

    @Override
    public boolean remove(Object element) {
        boolean success = super.remove(element);
        if (success) {
            clientBinderHolder.unregister((E) element);
        }
        return success;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean success = super.removeAll(c);
        // Copied because the died listener passes the holder's own list, which unregister shrinks.
        for (Object e : new ArrayList<>(c)){
           clientBinderHolder.unregister((E) e);
        }
        return success;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean removeIf(@NonNull Predicate<? super E> filter) {
        // The filter runs here and again in super.removeIf, so it must answer the same both times.
        for (E e : this){
            if(filter.test(e)){
                clientBinderHolder.unregister(e);
            }
        }
        return super.removeIf(filter);
    }
}
