package com.solmevia.skydesign.dialog.interfaces

interface ChoiceViewHolderDelegate<T> {
    /**
     * Bind the title for a single choice item.
     *
     * @param data data item for the choice item
     * @return String title corresponding to the data item
     */
    fun bindTitle(data: T): String

    /**
     * Returns null unless overridden, meaning the item has no subtitle.
     */
    fun bindSubTitle(data: T): String? {
        return null
    }

}
