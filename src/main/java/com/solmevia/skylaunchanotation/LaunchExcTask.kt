/*
 * Source-only task annotation where only taskName is required; defaults are stage
 * launch_application_oncreate, module app, async false, and no dependencies or process names.
 */
package com.solmevia.skylaunchanotation

@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
@Retention(AnnotationRetention.SOURCE)
annotation class LaunchExcTask(

    val taskName: String,

    val dependsOn: Array<String> = [],

    val stage: String = "launch_application_oncreate",

    val moduleName:String = "app",

    val async:Boolean = false,

    val processName:Array<String> = []

)
