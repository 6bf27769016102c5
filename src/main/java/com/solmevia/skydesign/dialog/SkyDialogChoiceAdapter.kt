/*
 * Shows items of type T as plain rows, single-choice radio rows or multi-choice checkbox rows. A
 * ChoiceViewHolderDelegate, which must be set before binding, supplies each row's title and
 * optional subtitle. Single choice is tracked by one index. Multi choice is tracked by a
 * position-to-item map kept in step with defaultCheckedIndices, which bind reads back to set
 * checkbox states. Call setList and setItemMode before setDefaultCheckedIndices, since it ignores
 * indices past the data and uses the current mode.
 */
package com.solmevia.skydesign.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.checkbox.SkyCheckBox
import com.solmevia.skydesign.dialog.interfaces.ChoiceItemClickListener
import com.solmevia.skydesign.dialog.interfaces.ChoiceViewHolderDelegate
import com.solmevia.skydesign.dialog.interfaces.MultiChoiceCallback

class SkyDialogChoiceAdapter<T> : RecyclerView.Adapter<SkyDialogChoiceAdapter.ChoiceHolder>() {

  /**
   * Holds the selected row in single-choice mode; starting at 0 marks the first row as chosen
   * until it is set otherwise.
   */
  private var currentChoice = 0
  private var delegate: ChoiceViewHolderDelegate<T>? = null
  private var listener: ChoiceItemClickListener<T>? = null
  private var callback: MultiChoiceCallback? = null
  private var multiChoiceLimit = Int.MAX_VALUE
  /**
   * Maps checked positions to their items in multi-choice mode; its size is compared against
   * multiChoiceLimit.
   */
  private val checkedItems = mutableMapOf<Int, T>()
  private var defaultCheckedIndices: IntArray? = null

  var data: MutableList<T> = mutableListOf()
    internal set

  private var itemMode: ItemMode = ItemMode.ITEM

  override fun getItemCount(): Int = data.size

  @SuppressLint("NotifyDataSetChanged")
  fun setList(list: Collection<T>) {
    // An empty collection leaves the current data in place, though the list is still refreshed.
    if (list.isNotEmpty()) {
      data.clear()
      data.addAll(list)
    }
    notifyDataSetChanged()
  }

  fun setViewHolderDelegate(delegate: ChoiceViewHolderDelegate<T>) {
    this.delegate = delegate
  }

  fun setChoiceItemClickListener(listener: ChoiceItemClickListener<T>?) {
    this.listener = listener
  }

  fun setMultiChoiceCallback(callback: MultiChoiceCallback?) {
    this.callback = callback
  }

  fun setChoiceLimit(limit: Int) {
    // Equal counts pass: three default indices are accepted with a limit of 3, but a limit of 2
    // throws. Defaults must be set before the limit for this check to see them.
    if ((defaultCheckedIndices?.size ?: 0) > limit) {
      throw IllegalArgumentException("default checked size:${defaultCheckedIndices?.size} must less than limit:$limit")
    }
    multiChoiceLimit = limit
  }

  fun setDefaultCheckedIndices(indices: IntArray?) {
    if (indices != null) {
      defaultCheckedIndices = indices

      if (itemMode == ItemMode.MULTI_CHOICE) {
        indices.forEach {
          if (it < data.size) {
            checkedItems[it] = data[it]
          }
        }
      }

      // A single-choice selection is taken only when exactly one index is given.
      if (itemMode == ItemMode.SINGLE_CHOICE && indices.size == 1) {
        currentChoice = indices[0]
      }
    }
  }

  fun setItemMode(mode: ItemMode) {
    itemMode = mode
  }

  override fun onBindViewHolder(holder: ChoiceHolder, position: Int) {
    if (delegate == null) {
      throw IllegalArgumentException("please init ChoiceViewHolderDelegate first")
    }

    val data = data[position]
    holder.tvTitle?.text = delegate?.bindTitle(data).toString()

    //sub title-----
    delegate?.bindSubTitle(data)?.let {
      holder.tvSubTitle?.text = it
      holder.tvSubTitle?.visibility = View.VISIBLE
    } ?: run { holder.tvSubTitle?.visibility = View.GONE }

    //mode-------------
    handleItemMode(holder, data, position)

    //handle item click listener-----------
    handleItemClick(holder, data, position)
  }

  private fun handleItemMode(
    holder: ChoiceHolder,
    data: T,
    position: Int
  ) {
    when (itemMode) {
      ItemMode.SINGLE_CHOICE -> {
        holder.btnMulti?.visibility = View.GONE
        holder.btnSingle?.let {
          it.visibility = View.VISIBLE
          it.isChecked = currentChoice == position
        }
      }
      ItemMode.MULTI_CHOICE -> {
        holder.btnMulti?.let { btnMulti ->
          btnMulti.visibility = View.VISIBLE

          // When defaultCheckedIndices is set, it decides the checkbox state, and checkedItems is
          // brought in line with it for this position.
          defaultCheckedIndices?.let {
            btnMulti.isChecked = position in it

            if (btnMulti.isChecked) {
              checkedItems[position] = data
            } else {
              checkedItems.remove(position)
            }
          }
        }
        holder.btnSingle?.visibility = View.GONE
      }
      ItemMode.ITEM -> {
        holder.btnMulti?.visibility = View.GONE
        holder.btnSingle?.visibility = View.GONE
      }
    }
  }

  private fun handleItemClick(holder: ChoiceHolder, data: T, position: Int) {
    holder.itemView.setOnClickListener { v ->
      val adapterPosition = holder.adapterPosition
      if (adapterPosition == RecyclerView.NO_POSITION) {
        return@setOnClickListener /* If the item clicked no longer exists, do nothing */
      }

      var callbackValue: Boolean? = false
      // With a limit of 2 and two rows checked, tapping an unchecked row only reports the limit
      // and skips the item listener. Tapping a checked row still unchecks it.
      if (itemMode == ItemMode.MULTI_CHOICE
        && checkedItems.size >= multiChoiceLimit
        && holder.btnMulti?.isChecked != true
      ) {
        callback?.onChoiceLimitReached()
        return@setOnClickListener
      }

      // callback
      when (itemMode) {
        ItemMode.MULTI_CHOICE -> {
          holder.btnMulti?.toggle()
          callbackValue = holder.btnMulti?.isChecked
          if (callbackValue == true) {
            checkedItems[adapterPosition] = data
          } else {
            checkedItems.remove(adapterPosition)
          }
          // This is rewritten from the checked keys so a later rebind restores the same checkbox
          // states; the callback receives the live map itself.
          defaultCheckedIndices = checkedItems.keys.toIntArray()
          callback?.onChoiceChanged(checkedItems)
        }
        ItemMode.SINGLE_CHOICE -> {
          // Rebinds the previously chosen row so its radio clears once currentChoice moves.
          notifyItemChanged(currentChoice)
          currentChoice = position
          holder.btnSingle?.toggle()
          callbackValue = holder.btnSingle?.isChecked
        }
        else -> {}
      }

      listener?.onItemClick(data, v, adapterPosition)
      // Both overloads fire; the flag is false in ITEM mode or when the row has no control.
      listener?.onItemClick(data, v, adapterPosition, callbackValue == true)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.sky_dialog_item_recycler_choice, parent, false)
    return ChoiceHolder(view)
  }

  enum class ItemMode {
    SINGLE_CHOICE,
    MULTI_CHOICE,
    ITEM;
  }

  /**
   * Each view is looked up by id on every access and may be null if the layout lacks it.
   */
  class ChoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView?
      get() = itemView.findViewById(R.id.tvTitle)

    val tvSubTitle: TextView?
      get() = itemView.findViewById(R.id.tvSubTitle)

    val btnMulti: SkyCheckBox?
      get() = itemView.findViewById(R.id.btnMulti)

    val btnSingle: RadioButton?
      get() = itemView.findViewById(R.id.btnSingle)
  }

}
