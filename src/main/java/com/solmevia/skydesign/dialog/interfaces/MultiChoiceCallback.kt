package com.solmevia.skydesign.dialog.interfaces

interface MultiChoiceCallback {
    /**
     * Called when the selected items change.
     *
     * @param checkedItems map of the checked items
     * @param T object item type
     */
    fun <T> onChoiceChanged(checkedItems: Map<Int, T>) {}

    /**
     * Empty by default; override only to react when the limit is hit.
     */
    fun onChoiceLimitReached() {

    }
}
