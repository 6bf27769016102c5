package com.solmevia.appcom.skybasecore.skeleton.mask

/**
 * Which way the shimmer band sweeps over the mask.
 */
enum class ShimmerDirection {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT
}
