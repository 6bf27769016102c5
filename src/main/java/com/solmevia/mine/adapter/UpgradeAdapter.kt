/*
 * Lists apps with pending upgrades, each row showing icon, name, formatted size, version, release
 * note and an install button. Rows come in through setData and leave through removeItem, which
 * also hands the shortened list to the shared view model. Each bind starts the release note
 * folded. Tapping the note area toggles it through a per-row counter, and expandComment measures
 * the text after layout to pick which toggle icon to show. Touch-down points on the update area go
 * to ItemTouchListener without consuming the event.
 */
package com.solmevia.mine.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.TextUtil
import com.solmevia.common.util.byteFormat
import com.solmevia.common.util.lastClickTime
import com.solmevia.common.widget.ButtonScene
import com.solmevia.common.widget.InstallButton
import com.solmevia.mine.R
import com.solmevia.mine.viewmodel.ShareAppInfoModel
import com.solmevia.skydesign.round.layout.SkyRoundCircleConstraintLayout
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectConstraintLayout
import com.solmevia.skylog.SkyLog

class UpgradeAdapter(lifecycle: Lifecycle) : RecyclerView.Adapter<UpgradeAdapter.ViewHolder>() {
    private val TAG = "UpgradeAdapter"
    /**
     * Line limit for a folded release note, and the threshold above which the expand icon appears.
     */
    private val singleLine = 1
    /**
     * Given to each InstallButton once, when its holder is created.
     */
    private var mLifecycle: Lifecycle = lifecycle
    private var mItemTouchListener: ItemTouchListener? = null
    private val mAppUpgradeList = ArrayList<AppInfo>()

    interface ItemTouchListener {
        fun setTouchPoint(pointX: Int, pointY: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appIcon: ImageView = itemView.findViewById(R.id.app_icon)
        var appName: TextView = itemView.findViewById(R.id.app_name)
        var appSize: TextView = itemView.findViewById(R.id.app_size)
        var versionCode: TextView = itemView.findViewById(R.id.app_version)
        var install: InstallButton = itemView.findViewById(R.id.install_button)
        var comment: TextView = itemView.findViewById(R.id.app_comment)
        var expand: ImageView = itemView.findViewById(R.id.app_expand)
        var fold: ImageView = itemView.findViewById(R.id.app_fold)
        var mReleaseNote:SkyRoundCircleConstraintLayout = itemView.findViewById(R.id.ll_app_release_note)
        var mAppUpdate: SkyTouchEffectConstraintLayout = itemView.findViewById(R.id.app_update)
    }

    override fun getItemCount(): Int {
        return mAppUpgradeList.size
    }

    /**
     * A position at or past the end returns false. A negative position throws inside removeAt,
     * which is caught and logged, and also returns false. Example: with 5 rows, removing 2
     * notifies a change over rows 2..3, so the shifted rows rebind with fresh positions.
     */
    fun removeItem(position: Int, viewModel: ShareAppInfoModel?):Boolean {
        SkyLog.d(TAG, "removeItem position:$position")
        try {
            if (position < mAppUpgradeList.size) {
                mAppUpgradeList.removeAt(position)
                viewModel?.setAppInfoList(mAppUpgradeList)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, mAppUpgradeList.size - position)
                return true
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "removeItem position:$position error:$e")
        }
        return false
    }

    /**
     * A null or empty list is ignored, so the current rows stay, unlike TrafficAdapter.setData.
     */
    fun setData(list: List<AppInfo>?) {
        if (list != null && list.isNotEmpty()) {
            mAppUpgradeList.clear()
            mAppUpgradeList.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setItemTouchListener(listener: ItemTouchListener) {
        this.mItemTouchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val appData = mAppUpgradeList[position].baseApp
        val packageInfo = mAppUpgradeList[position].baseApp?.apk
        Glide.with(AppUtil.context).load(appData?.iconUrl).into(holder.appIcon)
        holder.appName.text = appData?.name
        // A missing apk or fileSize sets null text, so the field shows empty.
        holder.appSize.text = packageInfo?.fileSize?.byteFormat()
        holder.versionCode.text = packageInfo?.versionName
        holder.comment.text = packageInfo?.releaseNote

        /**
         * default fold it
         */
        expandComment(holder, false)
        var clickCount = 0
        holder.mReleaseNote.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // ignore repeated clicks within 100 ms
                if (currentTimeMillis - view.lastClickTime > 100 || view is Checkable) {
                    // The stamp is kept on the view through the lastClickTime extension, so each
                    // view has its own debounce window.
                    view.lastClickTime = currentTimeMillis
                    // clickCount belongs to this row and restarts at each bind. An even count
                    // expands and an odd count folds.
                    if (clickCount % 2 == 0) {
                        expandComment(holder, true)
                    } else {
                        expandComment(holder, false)
                    }
                    clickCount++
                }

            }
        })

        // appData may be null here when the entry has no baseApp.
        holder.install.bind(appData)
        // Returning false leaves the touch unconsumed, so the layout's own click and touch effects
        // still run.
        holder.mAppUpdate.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                mItemTouchListener?.setTouchPoint(event.x.toInt(), event.y.toInt())
            }
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.me_upgrade_item, parent, false)
        val viewHolder = ViewHolder(itemView)
        // Done in onCreateViewHolder so each recycled button is set up once, not on every bind.
        viewHolder.install.initLifecycle(mLifecycle, scene = ButtonScene.APP_UPGRADE_PAGE)
        return viewHolder
    }

    /**
     * True shows the full note with the fold icon. False cuts it to singleLine with the expand
     * icon, or hides both icons and makes the note area unclickable when the text fits one line.
     */
    private fun expandComment(holder: ViewHolder, isFold: Boolean) {
        // Deferred until after layout so the width used for measuring is real. maxLines is lifted
        // first so the count covers the whole text. Example: a 3-line note with false shows the
        // expand icon and keeps 1 line.
        holder.comment.post {
            holder.comment.maxLines = Int.MAX_VALUE
            val contentLines = TextUtil.getTextViewLines(holder.comment, holder.comment.width)
            SkyLog.d(TAG, "expandComment expand:${isFold}  contentLine:${contentLines}")
            if (isFold) {
                holder.expand.visibility = View.GONE
                holder.fold.visibility = View.VISIBLE
                holder.comment.maxLines = Int.MAX_VALUE
            } else {
                if (contentLines > singleLine) {
                    holder.expand.visibility = View.VISIBLE
                    holder.fold.visibility = View.GONE
                    holder.comment.maxLines = singleLine
                } else {
                    holder.expand.visibility = View.GONE
                    holder.fold.visibility = View.GONE
                    // The next bind's setOnClickListener makes the view clickable again before
                    // this posted check runs.
                    holder.mReleaseNote.isClickable = false
                }
            }
        }
    }
}
