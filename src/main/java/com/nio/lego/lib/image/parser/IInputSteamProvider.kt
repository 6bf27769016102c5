/*
 * Supplies the stream to parse for a source string, or null.
 */
package com.nio.lego.lib.image.parser

import java.io.InputStream

interface IInputSteamProvider {
    fun getInputSteamProvider(source: String): InputStream?
}
