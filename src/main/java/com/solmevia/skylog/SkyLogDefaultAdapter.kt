/*
 * Declares only a file-private tag constant, LOG_TAG.
 */
package com.solmevia.skylog

private const val LOG_TAG = "SkyLogAdapter"
