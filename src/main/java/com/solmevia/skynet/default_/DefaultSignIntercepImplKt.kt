/*
 * Declares only a private file-level log tag.
 */
package com.solmevia.skynet.default_

private const val TAG = "SkyDefaultSslTokeImpl"
