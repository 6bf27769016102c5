/*
 * Source-only annotation that names a required module and optional dependency task names, and can
 * be repeated on one element.
 */
package com.solmevia.skylaunchanotation

@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
@Retention(AnnotationRetention.SOURCE)
@Repeatable
annotation class CrossModuleDepensTask(

    val dependsOn: Array<String> = [],

    val moduleName: String

)
