package com.solmevia.skyranger.api;

/**
 * An out/inout parameter type that copies the callee's value into the caller's object itself.
 */
public interface IDataFlow {
    void readFromObject(Object object);
}
