package com.solmevia.common.bizdata

const val CATEGORY_PHONE = "phone"

/**
 * The string value is "vehicle", not "car", despite the constant's name.
 */
const val CATEGORY_CAR = "vehicle"
