package com.solmevia.skydesign.round.layout.policy

/**
 * How a round view clips: by corner radii, or by the SVG path of round_path_str. value is the
 * number of the round_type attribute.
 */
enum class RoundCircleType(val value: Int) {
    RADIUS(0),
    PATH_STRING(1)
}
