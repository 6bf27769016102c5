/*
 * Shows cellular-data reminder options as rows, each with a label and a radio image. setData
 * replaces the whole list and redraws it. onBindViewHolder marks the row whose raw option string
 * equals selectItem and sends row clicks to ItemListener by position.
 */
package com.solmevia.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.common.datastore.DataStoreImpl
import com.solmevia.common.util.load
import com.solmevia.mine.R
import com.solmevia.mine.dialog.DialogManager

class TrafficAdapter : RecyclerView.Adapter<TrafficAdapter.ViewHolder>() {

    private val TAG = "TrafficAdapter"
    private val mDataList = ArrayList<String>()
    /**
     * Read from DataStoreImpl under "cellular_data_remind_key" when the adapter is built, with
     * "everytime" passed as the fallback; the adapter never reassigns it, so outside code must
     * update it to move the mark.
     */
    var selectItem =
        DataStoreImpl.getSyncData("cellular_data_remind_key", "everytime")
    /**
     * setItemOnclickListener must be called before any row is clicked, because the click handler
     * reads this lateinit field.
     */
    private lateinit var mItemListener: ItemListener

    interface ItemListener {
        fun onItemClick(position: Int);
    }

    /**
     * A null or empty list still clears the rows, leaving an empty list.
     */
    fun setData(list: List<String>?) {
        mDataList.clear()
        if (!list.isNullOrEmpty()) {
            mDataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setItemOnclickListener(itemListener: ItemListener) {
        this.mItemListener = itemListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label shows the converted text, while the selection check below compares the raw
        // stored string.
        holder.reminderMode.text = DialogManager.convertCellularString(holder.itemView.context,mDataList[position])
        if (selectItem == mDataList[position]) {
            holder.select.load(R.drawable.me_selector_radio_button)
        } else {
            holder.select.setImageDrawable(null)
        }
        // A click only draws the radio on this row and reports the position; it does not change
        // selectItem or redraw other rows.
        holder.itemView.setOnClickListener {
            if (selectItem != mDataList[position]) {
                holder.select.load(R.drawable.me_selector_radio_button)
            }
            mItemListener.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.me_traffic_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var reminderMode: TextView = itemView.findViewById(R.id.tv_Title)
        var select: ImageView = itemView.findViewById(R.id.btnSingle)
    }
}
