/*
 * Supplies the load-more footer layout and its state views to the adapter library's load-more
 * mechanism. The loading state uses `viewLoadingMore`, while the complete, end and fail states all
 * return the same view with id `empty`, so those three states look alike.
 */
package com.solmevia.common.widget

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solmevia.common.R

class LoadMoreFooter : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.layout_load_more)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.viewLoadingMore)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.empty)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.empty)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.empty)
    }
}
