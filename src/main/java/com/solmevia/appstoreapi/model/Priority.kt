/*
 * Three priority levels, each carrying an Int value from 10 (HIGHEST) down to 0.
 */
package com.solmevia.appstoreapi.model

enum class Priority(val value: Int) {
    HIGHEST(10),
    NORMAL(5),
    LEISURE(0),
}
