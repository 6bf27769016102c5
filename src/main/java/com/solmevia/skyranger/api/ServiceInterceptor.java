package com.solmevia.skyranger.api;

import java.lang.reflect.Method;

/**
 * A service implementing this sees each remote call: before it (false skips the method, the
 * result is then null) and after it (the value returned replaces the result).
 */
public interface ServiceInterceptor {
    boolean preServiceMethodInvoke(Method method);

    Object afterServiceMethodInvoke(Method method, Object result);
}
