/*
 * Implements a seeded scan: each subscription gets its seed from a Callable, and each upstream
 * item is folded into the running value by the BiFunction. subscribeActual builds the seed and
 * subscribes a ScanSeedSubscriber upstream. That subscriber emits the value held before each item,
 * then on completion passes the final accumulated value to SinglePostCompleteSubscriber.complete,
 * which sends it as the last item.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscribers.SinglePostCompleteSubscriber;
import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.concurrent.Callable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class FlowableScanSeed<T, R> extends AbstractFlowableWithUpstream<T, R> {
    public final BiFunction<R, ? super T, R> c;
    public final Callable<R> d;

    public FlowableScanSeed(Publisher<T> publisher, Callable<R> callable, BiFunction<R, ? super T, R> biFunction) {
        super(publisher);
        this.c = biFunction;
        this.d = callable;
    }

    @Override
    public final void subscribeActual(Subscriber<? super R> subscriber) {
        R seed;
        try {
            // The seed is fetched per subscription, so a Callable returning a new object gives
            // each subscriber its own state; a null or thrown seed is reported through
            // EmptySubscription.error and upstream is never subscribed.
            seed = ObjectHelper.requireNonNull(this.d.call(), "The seed supplied is null");
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            EmptySubscription.error(th, subscriber);
            return;
        }
        this.b.subscribe(new ScanSeedSubscriber<T, R>(subscriber, this.c, seed));
    }

    public static final class ScanSeedSubscriber<T, R> extends SinglePostCompleteSubscriber<T, R> {
        private static final long serialVersionUID = -1776795561228106469L;
        final BiFunction<R, ? super T, R> accumulator;

        public ScanSeedSubscriber(Subscriber<? super R> subscriber, BiFunction<R, ? super T, R> biFunction, R r) {
            super(subscriber);
            this.accumulator = biFunction;
            this.value = r;
        }

        @Override
        public void onComplete() {
            complete(this.value);
        }

        @Override
        public void onError(Throwable th) {
            // Dropping the accumulated value before forwarding the error releases it and leaves
            // nothing for a later complete to emit.
            this.value = null;
            this.actual.onError(th);
        }

        @Override
        public void onNext(T t) {
            // Example with seed 0 and addition over items 1, 2, 3: onNext emits 0, 1, 3 in turn,
            // and completion emits 6.
            R current = this.value;
            R next;
            try {
                next = ObjectHelper.requireNonNull(this.accumulator.apply(current, t), "The accumulator returned a null value");
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                // Upstream is cancelled before reporting, so no further items reach the
                // accumulator after it fails.
                this.s.cancel();
                onError(th);
                return;
            }
            this.value = next;
            // produced counts items already sent downstream; complete uses it to settle the
            // outstanding request before the final value goes out.
            this.produced++;
            this.actual.onNext(current);
        }
    }
}
