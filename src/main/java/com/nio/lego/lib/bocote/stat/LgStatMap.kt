/*
 * Keeps event properties keyed by String in insertion order.
 */
package com.nio.lego.lib.bocote.stat

class LgStatMap : java.util.LinkedHashMap<String, Any>() {

}
