package com.solmevia.skyranger.core.entity.wrapper;

import android.os.IBinder;

/**
 * Which remote service a call is for. Types: 0 create a new instance, 1 get a singleton through
 * a static method, 3 call a method of an instance, 4 call a method of a singleton.
 */
public class ServiceWrapper {
    private long timeStamp;
    private Class<?> serviceInterfaceClass;
    private String name;
    private String callerPackageName;
    private String callerProcessName;
    private int type;
    private boolean sameProcess;
    private boolean crossApp;
    private IBinder proxyStateBinder;

    public static ServiceWrapper obtain() {
        return new ServiceWrapper();
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public ServiceWrapper setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public Class<?> getServiceInterfaceClass() {
        return serviceInterfaceClass;
    }

    public ServiceWrapper setServiceInterfaceClass(Class<?> serviceInterfaceClass) {
        this.serviceInterfaceClass = serviceInterfaceClass;
        return this;
    }

    /** The service name: the class name of the implementation on the remote side. */
    public String getName() {
        return name;
    }

    public ServiceWrapper setServiceName(String name) {
        this.name = name;
        return this;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public ServiceWrapper setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
        return this;
    }

    public String getCallerProcessName() {
        return callerProcessName;
    }

    public ServiceWrapper setCallerProcessName(String callerProcessName) {
        this.callerProcessName = callerProcessName;
        return this;
    }

    public int getType() {
        return type;
    }

    public ServiceWrapper setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isSameProcess() {
        return sameProcess;
    }

    public ServiceWrapper setSameProcess(boolean sameProcess) {
        this.sameProcess = sameProcess;
        return this;
    }

    public boolean isCrossApp() {
        return crossApp;
    }

    public ServiceWrapper setCrossApp(boolean crossApp) {
        this.crossApp = crossApp;
        return this;
    }

    /** The caller's client binder, which the remote side watches for the caller's death. */
    public IBinder getProxyStateBinder() {
        return proxyStateBinder;
    }

    public ServiceWrapper setProxyStateBinder(IBinder proxyStateBinder) {
        this.proxyStateBinder = proxyStateBinder;
        return this;
    }
}
