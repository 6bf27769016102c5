/*
 * String constants that match LaunchExcTask's stage and moduleName defaults, which repeat them as
 * literals.
 */
package com.solmevia.skylaunchanotation.const_

const val APP_BASE_CONTEXT = "launch_application_attachBaseContext"

const val APP_ONCREATE = "launch_application_oncreate"

const val DEFAULT_MODULENAME = "app"
