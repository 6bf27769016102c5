/*
 * Action codes passed with a keyword to the keywordClicker callbacks.
 */
package com.solmevia.search.viewholder

const val ACTION_SEARCH = 0

const val ACTION_SUGGEST = 1
