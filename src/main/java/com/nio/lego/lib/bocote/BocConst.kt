package com.nio.lego.lib.bocote

/** The Android log tag of bocote's own messages. */
const val BOC_TAG = "Bocote"
