/*
 * Resolves the type names that a call carries into reflection objects. A class name is looked up
 * first in a fixed primitive table, then in a cache, and last through Class.forName with this
 * class's loader. Methods are cached under the class name joined with the method id, while
 * constructors are searched anew each time. A failed lookup throws IPCException with code 15, 16
 * or 17. The single instance is created lazily with double-checked locking, and its maps are
 * concurrent, so several threads can look up at once.
 */
package com.solmevia.skyranger.cache;

import com.solmevia.skyranger.core.entity.wrapper.MethodWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.core.entity.wrapper.ServiceWrapper;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.utils.TypeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Classes, methods and constructors found by the names a call carries, kept once found. A service
 * is found by its service name, the class name of its implementation.
 */
public class TypeCache {
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile TypeCache sInstance;
    /**
     * Class.forName does not resolve primitive names such as "int", so they are mapped here.
     */
    private static final Map<String, Class<?>> PRIMITIVES = Map.of(
            "int", int.class, "long", long.class, "boolean", boolean.class, "float", float.class,
            "double", double.class, "byte", byte.class, "short", short.class, "char", char.class);

    private final ConcurrentHashMap<String, Class<?>> mClassMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Method> mMethodMap = new ConcurrentHashMap<>();

    private TypeCache() {
    }

    public static TypeCache getInstance() {
        if (sInstance == null) {
            synchronized (TypeCache.class) {
                if (sInstance == null) {
                    sInstance = new TypeCache();
                }
            }
        }
        return sInstance;
    }

    private Class<?> getClass(String name) {
        // A null name gives null, which getClassTypes then leaves in its array.
        if (name == null) {
            return null;
        }
        Class<?> clazz = PRIMITIVES.get(name);
        if (clazz == null) {
            clazz = mClassMap.get(name);
        }
        if (clazz == null) {
            try {
                // Initialises the class when it loads it; a missing class is reported as
                // IPCException 16 in place of the checked exception.
                clazz = Class.forName(name, true, TypeCache.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IPCException(16, "can't find class " + name);
            }
            // Two threads that race here put the same Class object from the same loader, so the
            // later write changes nothing.
            mClassMap.put(name, clazz);
        }
        return clazz;
    }

    public Class<?> getClassType(ServiceWrapper serviceWrapper) {
        return getClass(serviceWrapper.getName());
    }

    /** The declared classes of the parameters; null where a value came without a name. */
    public Class<?>[] getClassTypes(ParameterWrapper[] parameterWrappers) {
        // A null array yields an empty result.
        Class<?>[] classes = new Class<?>[parameterWrappers == null ? 0 : parameterWrappers.length];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = getClass(parameterWrappers[i].getName());
        }
        return classes;
    }

    /** The public method of clazz with this id, else one whose name and parameters fit. */
    public Method getMethod(Class<?> clazz, String methodId, MethodWrapper methodWrapper, ParameterWrapper[] parameterWrappers) {
        // Joins the class name and the method id with '#', so the same id on different classes is
        // cached under different keys.
        String key = clazz.getName() + '#' + methodId;
        Method method = mMethodMap.get(key);
        if (method != null) {
            return method;
        }
        Class<?>[] parameterTypes = getClassTypes(parameterWrappers);
        // The loop stops at the first id match. A name-and-parameter match is only a fallback: the
        // first one found is kept, and a later id match replaces it. Class.getMethods has no fixed
        // order, so when several fallbacks fit, the one chosen can vary.
        for (Method candidate : clazz.getMethods()) {
            if (TypeUtils.getMethodId(candidate).equals(methodId)) {
                method = candidate;
                break;
            }
            if (method == null && candidate.getName().equals(methodWrapper.getName())
                    && TypeUtils.matchParameters(candidate.getParameterTypes(), parameterTypes)) {
                method = candidate;
            }
        }
        if (method == null) {
            throw new IPCException(17, "can't find method " + methodId + " in " + clazz.getName());
        }
        // A public method of a class that isn't public (an anonymous callback) needs this.
        method.setAccessible(true);
        // A fallback match is cached under the requested id, so later calls with that id skip the
        // search.
        mMethodMap.put(key, method);
        return method;
    }

    public Constructor<?> getConstructor(Class<?> clazz, Class<?>[] parameterTypes) {
        // Declared constructors include non-public ones, which are made accessible. The first one
        // whose parameters match is returned, and nothing is cached.
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            if (TypeUtils.matchParameters(constructor.getParameterTypes(), parameterTypes)) {
                constructor.setAccessible(true);
                return constructor;
            }
        }
        throw new IPCException(15, "can't find a constructor of " + clazz.getName() + " for the parameters");
    }
}
