package com.solmevia.common.base

import java.lang.reflect.ParameterizedType

/**
 * The first type argument of the nearest generic superclass of [clazz] that is a class of
 * [bound]: the binding or view model class a base class is declared with.
 */
internal fun <T> typeArgument(clazz: Class<*>, bound: Class<T>): Class<out T> {
    var type: Class<*>? = clazz
    while (type != null) {
        val superType = type.genericSuperclass
        if (superType is ParameterizedType) {
            superType.actualTypeArguments.forEach {
                if (it is Class<*> && bound.isAssignableFrom(it)) {
                    @Suppress("UNCHECKED_CAST")
                    return it as Class<out T>
                }
            }
        }
        type = type.superclass
    }
    throw IllegalArgumentException("No ${bound.simpleName} type argument on ${clazz.name}")
}

/**
 * Inflates the ViewBinding class [bindingClass] through its generated static inflate.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB> inflateBinding(
    bindingClass: Class<*>,
    inflater: android.view.LayoutInflater,
    parent: android.view.ViewGroup?,
    attachToParent: Boolean
): VB = bindingClass.getMethod(
    "inflate",
    android.view.LayoutInflater::class.java,
    android.view.ViewGroup::class.java,
    Boolean::class.javaPrimitiveType
).invoke(null, inflater, parent, attachToParent) as VB
