/*
 * A copy-on-write list that registers each inserted element with a ClientBinderHolder and
 * unregisters each removed one. When a client binder dies, the holder's listener calls removeAll
 * on this list with that client's elements, which removes them and clears their records. Elements
 * that are not callback proxies are stored but never tracked.
 */
package com.solmevia.skyranger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * 方便传递binder的工具类，自动处理客户端App异常退出后的资源释放
 *
 */
public class RemoteCallbackList<E> extends CopyOnWriteArrayList<E> {

    private final ClientBinderHolder<E> clientBinderHolder = new ClientBinderHolder<>();
    private final ClientBinderHolder.BinderDiedListener<E> binderDiedListener =  new BinderDiedCleaner(this, 0);

    @Override
    public boolean add(E e){
        // Inserted before registering, because if the client is already dead, register reports it
        // at once and the removal must find it in the list.
        boolean success = super.add(e);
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
    public int addAllAbsent(@NonNull Collection<? extends E> c) {
        int oldSize = this.size();
        int addCount = super.addAllAbsent(c);
        // Newly added elements sit at the tail. For example, with size 3 and 2 added, indices 3
        // and 4 are registered. They are copied first, as registering a dead client's element
        // removes it from this list.
        for (Object e : subList(oldSize, addCount + oldSize).toArray()){
            clientBinderHolder.register((E) e, binderDiedListener);
        }
        return addCount;
    }

    @Override
    public boolean addIfAbsent(E e) {
        boolean success = super.addIfAbsent(e);
        // Registers even when the element was already present, and the holder keeps each element
        // once.
        clientBinderHolder.register(e, binderDiedListener);
        return success;
    }

    @Override
    public void clear() {
        super.clear();
        clientBinderHolder.clearAll();
    }

    @Override
    public E remove(int index) {
        E e = super.remove(index);
        clientBinderHolder.unregister(e);
        return e;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        boolean success = super.removeAll(c);
        // The argument is copied because the died listener passes the holder's own list, which
        // each unregister shrinks.
        for (Object e : new ArrayList<>(c)){
            clientBinderHolder.unregister((E) e);
        }
        return success;
    }

    @Override
    public boolean removeIf(@NonNull Predicate<? super E> filter) {
        // The filter is tested here and again by super.removeIf, so it must answer the same both
        // times.
        for (E e : this){
            if (filter.test(e)){
                clientBinderHolder.unregister(e);
            }
        }
        return super.removeIf(filter);
    }

    @Override
    public E set(int index, E element) {
        E e = super.set(index, element);
        // Setting the same instance again skips unregister, which would clean its handler.
        if (e != element){
            clientBinderHolder.unregister(e);
        }
        clientBinderHolder.register(element, binderDiedListener);
        return e;
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        clientBinderHolder.register(element, binderDiedListener);
    }

    @Override
    public boolean remove(@Nullable Object element){
        boolean success = super.remove(element);
        // Unregisters only when the element was actually found and removed.
        if (success){
            clientBinderHolder.unregister((E) element);
        }
        return success;
    }
}
