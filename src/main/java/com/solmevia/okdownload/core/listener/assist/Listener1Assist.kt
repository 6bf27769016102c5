package com.solmevia.okdownload.core.listener.assist

/**
 * Sums the progress of one task into its whole offset and length.
 */
class Listener1Assist {
    class Listener1Model {
        var currentOffset = 0L
        var totalLength = 0L
    }
}
