package com.solmevia.skydesign.overscroll.simple

/**
 * Base for a custom boundary rule: override canDragDown/canDragUp and read the last touch from
 * mActionEvent. The layout feeds it as its own boundary decider.
 */
open class ScrollBoundaryDeciderAdapter : SimpleBoundaryDecider()
