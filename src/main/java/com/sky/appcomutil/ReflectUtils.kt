package com.sky.appcomutil

import java.lang.reflect.Method

object ReflectUtils {
    /**
     * The public method of that name and parameter types, or null when the class has none.
     */
    fun getMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>): Method? = try {
        clazz.getMethod(name, *parameterTypes)
    } catch (e: NoSuchMethodException) {
        null
    }
}
