/*
 * Top-level duplicates of two MsCoreConst package strings, reachable from Java through
 * MsCoreConstKt.
 */
@file:JvmName("MsCoreConstKt")

package com.solmevia.mscoreshare.common

const val MSCORE_APK_NAME = "com.solmevia.mscoreservice"

const val ACCOUNT_APK_NAME = "com.solmevia.account"
