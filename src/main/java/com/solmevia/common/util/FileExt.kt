/*
 * Hash a file's whole contents via Guava, returning lowercase hex: 32 characters for MD5, 128 for
 * SHA-512.
 */
package com.solmevia.common.util

import com.google.common.hash.Hashing
import com.google.common.io.Files

import java.io.File

fun File.md5(): String {
    return Files.asByteSource(this).hash(Hashing.md5()).toString()
}

fun File.sha512(): String {
    return Files.asByteSource(this).hash(Hashing.sha512()).toString()
}
