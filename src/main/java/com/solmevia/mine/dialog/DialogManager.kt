/*
 * Shows a bottom-aligned dialog listing seven cellular-data reminder choices and reports the
 * chosen code string to a listener. showTrafficDialog fills a TrafficAdapter with the code strings
 * and builds the dialog around a RecyclerView. When an item is clicked, it passes data[position]
 * to listener.refresh and then dismisses the dialog. convertCellularString maps the same codes to
 * localized labels. listener must be assigned before the first item click.
 */
package com.solmevia.mine.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.mine.R
import com.solmevia.mine.adapter.TrafficAdapter
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder

class DialogManager() {

    interface RefreshListener {
        fun refresh(data: String?)
    }

    /**
     * Because this is lateinit, reading it before assignment throws
     * UninitializedPropertyAccessException. Here that would happen on the first item click.
     */
    lateinit var listener: RefreshListener

    companion object {
        /**
         * For example, "over_50_mb" yields the text of R.string.me_traffic_50. An unknown code,
         * including a misspelled one, returns an empty string. The codes must match the list in
         * showTrafficDialog exactly.
         */
        fun convertCellularString(context: Context, cellularConst: String): String {
            return when (cellularConst) {
                "everytime" -> context.getString(R.string.me_traffic_every)
                "over_10_mb" -> context.getString(R.string.me_traffic_10)
                "over_50_mb" -> context.getString(R.string.me_traffic_50)
                "over_100_mb" -> context.getString(R.string.me_traffic_100)
                "over_200_mb" -> context.getString(R.string.me_traffic_200)
                "over_500_mb" -> context.getString(R.string.me_traffic_500)
                "never" -> context.getString(R.string.me_traffic_no)
                else -> ""
            }
        }
    }

    fun showTrafficDialog(context: Context?) {
        // Order matters because the adapter position indexes this list: position 2 reports
        // "over_50_mb" and position 6 reports "never".
        val data: ArrayList<String> = arrayListOf(
            "everytime",
            "over_10_mb",
            "over_50_mb",
            "over_100_mb",
            "over_200_mb",
            "over_500_mb",
            "never"
        )

        var dialog: AlertDialog? = null
        // When context is null, builder stays null, so dialog stays null and the show and dismiss
        // calls on it are skipped.
        val builder: SkyAlertDialogBuilder? = context?.let { SkyAlertDialogBuilder(it) }
        val trafficView = LayoutInflater.from(context).inflate(R.layout.me_traffic_content_layout, null, false)

        val recyclerView = trafficView.findViewById<RecyclerView>(R.id.rvTraffic)
        val trafficAdapter = TrafficAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = trafficAdapter
        trafficAdapter.setData(data)

        // builder is only non-null when context is non-null
        dialog = builder?.setGravity(Gravity.BOTTOM)
            ?.setTitle(context!!.getString(R.string.me_traffic_title), R.style.dialogTitle)
            ?.setView(trafficView)
            ?.setNegativeButton(context!!.getString(R.string.me_cancel), null)
            ?.create()

        dialog?.show()

        // The callback captures dialog, so after reporting the choice it dismisses the same
        // instance built above.
        trafficAdapter.setItemOnclickListener(object : TrafficAdapter.ItemListener {
            override fun onItemClick(position: Int) {
                // Reports the code string, not the localized label. Callers can turn it into text
                // with convertCellularString.
                listener.refresh(data[position])
                dialog?.dismiss()
            }
        })
    }
}
