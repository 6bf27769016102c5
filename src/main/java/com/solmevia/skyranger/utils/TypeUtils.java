package com.solmevia.skyranger.utils;

import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.exception.IPCException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Ids of methods and classes as both sides spell them, and the type matching that finds a method
 * or constructor for the classes of the arguments sent.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /** For example install(com.a.Meta,int). */
    public static String getMethodId(Method method) {
        StringBuilder sb = new StringBuilder(method.getName()).append('(');
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(getClassId(types[i]));
        }
        return sb.append(')').toString();
    }

    public static String getMethodId(String methodName, ParameterWrapper[] parameterWrappers) {
        StringBuilder sb = new StringBuilder(methodName).append('(');
        for (int i = 0; parameterWrappers != null && i < parameterWrappers.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(parameterWrappers[i].getName());
        }
        return sb.append(')').toString();
    }

    public static String getClassId(Class<?> clazz) {
        return clazz.getName();
    }

    public static boolean isVoid(Class<?> clazz) {
        return clazz == void.class || clazz == Void.class;
    }

    private static Class<?> box(Class<?> clazz) {
        if (!clazz.isPrimitive()) return clazz;
        if (clazz == int.class) return Integer.class;
        if (clazz == long.class) return Long.class;
        if (clazz == boolean.class) return Boolean.class;
        if (clazz == float.class) return Float.class;
        if (clazz == double.class) return Double.class;
        if (clazz == byte.class) return Byte.class;
        if (clazz == short.class) return Short.class;
        if (clazz == char.class) return Character.class;
        return Void.class;
    }

    /** The same class, counting a primitive and its box as one. */
    public static boolean classMatch(Class<?> first, Class<?> second) {
        return box(first) == box(second);
    }

    /** A value of class given (null for a null value) may be passed as a parameter of class declared. */
    private static boolean assignable(Class<?> declared, Class<?> given) {
        return given == null ? !declared.isPrimitive() : box(declared).isAssignableFrom(box(given));
    }

    public static boolean matchParameters(Class<?>[] declared, Class<?>[] given) {
        if (declared.length != given.length) return false;
        for (int i = 0; i < declared.length; i++) {
            if (!assignable(declared[i], given[i])) return false;
        }
        return true;
    }

    public static boolean arrayContainsAnnotation(Annotation[] annotations, Class<? extends Annotation> annotationClass) {
        for (Annotation annotation : annotations) {
            if (annotationClass.isInstance(annotation)) return true;
        }
        return false;
    }

    /**
     * The public method methodName of clazz taking parameterTypes, which gives the instance.
     * With mustBeStatic, a method that isn't static doesn't count.
     */
    public static Method getMethodForGettingInstance(Class<?> clazz, String methodName, Class<?>[] parameterTypes, boolean mustBeStatic) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName) && matchParameters(method.getParameterTypes(), parameterTypes)
                    && (!mustBeStatic || Modifier.isStatic(method.getModifiers()))) {
                return method;
            }
        }
        throw new IPCException(35, "can't find method " + methodName + " of " + clazz.getName() + " to get an instance.");
    }

    /**
     * The method methodName of a Kotlin companion class returning serviceClass, or null: for a
     * service whose companion holds its instance (getInstance() for `val instance`).
     */
    public static Method getMethodForKtInstance(Class<?> companionClass, String methodName, Class<?>[] parameterTypes, Class<?> serviceClass) {
        for (Method method : companionClass.getMethods()) {
            if (method.getName().equals(methodName) && matchParameters(method.getParameterTypes(), parameterTypes)
                    && serviceClass.isAssignableFrom(method.getReturnType())) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }
}
