package com.solmevia.skydesign.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ListAdapter
import android.widget.ListView

/**
 * A single-choice list for a SkyDialog: the checked row is marked, and a row click is reported
 * with the dialog that shows the list.
 */
class SkyDialogListView(context: Context) : ListView(context) {
    internal var facade: SkyDialogFacade? = null

    fun initAdapter(adapter: ListAdapter, checkedItem: Int, listener: DialogInterface.OnClickListener?) {
        choiceMode = CHOICE_MODE_SINGLE
        this.adapter = adapter
        if (checkedItem >= 0) {
            setItemChecked(checkedItem, true)
            setSelection(checkedItem)
        }
        setOnItemClickListener { _, _, position, _ ->
            val dialog = facade?.getOriginDialog() ?: return@setOnItemClickListener
            listener?.onClick(dialog, position)
        }
    }
}
