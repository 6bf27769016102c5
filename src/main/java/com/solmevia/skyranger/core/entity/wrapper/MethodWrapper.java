/*
 * Holds a method's name, return type, sender pid and three flags; the setters return the wrapper
 * so a parser can fill it in one chained expression.
 */
package com.solmevia.skyranger.core.entity.wrapper;

import android.os.Process;

/**
 * Which method a call or callback runs. The pid is the sender's, since a oneway call sees no
 * calling pid on the other side.
 */
public class MethodWrapper {
    private String name;
    private boolean isVoid;
    private boolean sync;
    private boolean oneway;
    private String returnType;
    /**
     * Set to the creating process's pid; a received wrapper gets the sender's pid from the parcel
     * instead, so on the receiving side it names the sender, not the receiver.
     */
    private int pid = Process.myPid();

    /**
     * Always a new object; nothing is pooled.
     */
    public static MethodWrapper obtain() {
        return new MethodWrapper();
    }

    public String getName() {
        return name;
    }

    public MethodWrapper setMethodName(String name) {
        this.name = name;
        return this;
    }

    public boolean isVoid() {
        return isVoid;
    }

    public MethodWrapper setVoid(boolean isVoid) {
        this.isVoid = isVoid;
        return this;
    }

    public boolean isSync() {
        return sync;
    }

    public MethodWrapper setSync(boolean sync) {
        this.sync = sync;
        return this;
    }

    public boolean isOneway() {
        return oneway;
    }

    public MethodWrapper setOneway(boolean oneway) {
        this.oneway = oneway;
        return this;
    }

    public String getReturnType() {
        return returnType;
    }

    public MethodWrapper setReturnType(String returnType) {
        this.returnType = returnType;
        return this;
    }

    public int getPid() {
        return pid;
    }

    public MethodWrapper setPid(int pid) {
        this.pid = pid;
        return this;
    }
}
