package com.solmevia.mscoreshare.anno

/**
 * Marks a service method that needs the host apk [apkName] at version [minMscoreApkVersion] or
 * above; InvocationHandlerImpl checks it before each call.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ApkVersionSupport(val minMscoreApkVersion: Int, val apkName: String)
