package com.solmevia.skyranger.api;

/**
 * A holder of a callback proxy; the Remote* collections track the proxy it returns.
 */
public interface IGetRemoteCallback<T> {
    T getRemoteCallback();
}
