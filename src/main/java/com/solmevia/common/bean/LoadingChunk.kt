/*
 * Holds show and dismiss callbacks for a loading indicator, both no-ops by default.
 */
package com.solmevia.common.bean

class LoadingChunk {
    var showLoading: () -> Unit = {}
    var dismissLoading: () -> Unit = {}
}
