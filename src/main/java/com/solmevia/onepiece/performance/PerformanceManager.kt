/*
 * Reaches a performance stub class only at run time, by reflection. Each call looks the class up
 * by name and gets an instance from its static get method. It then invokes a named method on that
 * instance. Nothing is cached between calls, so every call repeats the lookups. Any failure to
 * find or invoke reaches the caller as one of the declared checked exceptions.
 */
package com.solmevia.onepiece.performance

import java.lang.reflect.InvocationTargetException

import kotlin.jvm.JvmStatic

object PerformanceManager {

    @JvmStatic
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun enabled(): Boolean {
        val clazz = Class.forName("com.solmevia.onepiece.OnepiecePerformanceStub")
        val instance = clazz.getDeclaredMethod("get").invoke(null)
        val enabledMethod = clazz.getDeclaredMethod("isEnabled")
        // The returned primitive boolean comes back boxed, and the cast unboxes it.
        return enabledMethod.invoke(instance) as Boolean
    }

    @JvmStatic
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun setEvent(event: Int, timeOut: Int) {
        val clazz = Class.forName("com.solmevia.onepiece.OnepiecePerformanceStub")
        val instance = clazz.getDeclaredMethod("get").invoke(null)
        // Primitive int types are given so the lookup matches a method taking int, int rather than
        // Integer parameters.
        clazz.getDeclaredMethod("setEvent", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType).invoke(instance, event, timeOut)
    }

    @JvmStatic
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun setScene(scene: Int, existed: Boolean) {
        val clazz = Class.forName("com.solmevia.onepiece.OnepiecePerformanceStub")
        val instance = clazz.getDeclaredMethod("get").invoke(null)
        clazz.getDeclaredMethod("setScene", Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType).invoke(instance, scene, existed)
    }

    @JvmStatic
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun setEvent(event: Int, pkg: String?) {
        val clazz = Class.forName("com.solmevia.onepiece.OnepiecePerformanceStub")
        val instance = clazz.getDeclaredMethod("get").invoke(null)
        clazz.getDeclaredMethod("setEvent", Int::class.javaPrimitiveType, String::class.java).invoke(instance, event, pkg)
    }
}
