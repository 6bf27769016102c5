package com.solmevia.skydesign.toucheffect.effect

/** The press feedback of a touch-effect view; value is the number of touch_effect_type. */
enum class SKyTouchEffectType(val value: Int) {
    ALPHA_TYPE(0),
    SCALE_TYPE(1),
    ENGINE_TYPE(2)
}
