/*
 * Shows a paged list of comments for the app passed in the intent, under a header with the average
 * score, the score distribution and the user's own rating. Every load goes through getCommentList.
 * An offset of 0 shows skeletons, refreshes the header and replaces the list. A non-zero offset
 * comes from load-more and appends. Dragging the header rating bar submits a score-only comment,
 * and tapping the header opens CommentPanel; both reload from offset 0 on success. A CommentParam
 * captured from the panel is returned as the activity result on back.
 */
package com.solmevia.market.ui.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.appcom.skybasecore.refresh.SkyPullRefreshLayout
import com.solmevia.appcom.skybasecore.skeleton.bindSkeleton
import com.solmevia.appcom.skybasecore.skeleton.core.SkySkeletonConfig
import com.solmevia.common.base.BaseVMActivity
import com.solmevia.common.base.NoNetworkStrategy
import com.solmevia.common.bean.CommentInfo
import com.solmevia.common.bean.LoadingChunk
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.NavigationUtils
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.isAppInstalled
import com.solmevia.common.util.isMyself
import com.solmevia.common.util.launch
import com.solmevia.common.util.showOrGone
import com.solmevia.market.R
import com.solmevia.market.adapter.CommentAdapter
import com.solmevia.market.bean.CommentParam
import com.solmevia.market.databinding.MkActivityCommentListBinding
import com.solmevia.market.util.MarketUtil
import com.solmevia.market.view.FiveLevelScoreProgress
import com.solmevia.market.vm.ClassifyViewModel
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/market/commentList")
class CommentListActivity : BaseVMActivity<MkActivityCommentListBinding, ClassifyViewModel>() {
    /**
     * Assigned only in parseScore, so it stays null until the first page arrives and
     * showCommentPanel then passes a null rating.
     */
    private var ratingbar: RatingBar? = null
    private var info: AppInfo? = null
    /**
     * Set by the panel callback and handed back once as the activity result, then cleared.
     */
    private var commentParam: CommentParam? = null
    /**
     * Index of the first comment to request; 0 marks a first-page load, which also drives the
     * skeletons and the header refresh.
     */
    private var offset = 0
    private val pageLimit = 20
    private val adapter by lazy { CommentAdapter() }
    private val header by lazy {
        layoutInflater.inflate(R.layout.mk_layout_comment_header, null).apply {
            // Reacting only to fromUser changes keeps the programmatic rating set in parseScore
            // from submitting a comment.
            findViewById<RatingBar>(R.id.ratingbar)?.setOnRatingBarChangeListener { bar, _, fromUser ->
                if (fromUser) submitComment(bar)
            }
            setOnClickListener { showCommentPanel() }
        }
    }
    /**
     * Accumulates scroll deltas so the title divider shows whenever the list is scrolled away from
     * its top.
     */
    private var scrollDistanceY: Int = 0
    private val itemDivider by lazy {
        object : DividerItemDecoration(this@CommentListActivity, DividerItemDecoration.VERTICAL) {}
    }
    private val skeletonDivider by lazy {
        object : RecyclerView.ItemDecoration() {}
    }
    /**
     * The empty view lives inside the header, so the header stays visible while it shows.
     */
    private fun checkEmpty() {
        header.findViewById<View>(R.id.emptyView)
            .showOrGone(adapter.data.isEmpty())
    }

    /**
     * A result is set only if a comment was posted through the panel; otherwise the activity just
     * finishes.
     */
    private fun checkNeedRefreshPrePageComment() {
        commentParam?.let {
            setResult(RESULT_OK, Intent().apply {
                putExtra("need_refresh_comment", it)
            })
        }
        finish()
        commentParam = null
    }

    private fun getCommentList() {
        launch(loadingChunk = {
            loadingChunk(this)
        }, request = {
            if (info == null || info?.baseApp == null) {
                // Only logs; the request is still sent with a null app_id.
                SkyLog.e("CommentList", "app info:$info")
            }
            val map = hashMapOf<String, Any?>()
            map["app_id"] = info?.baseApp?.id
            map["offset"] = offset
            map["limit"] = pageLimit
            map["score"] = 0
            viewModel.getCommentList(map).data
        }, result = {
            onSuccess = { commentList ->
                val comments = commentList?.commentList.orEmpty()
                if (offset == 0) {
                    // Only the first page updates the header, since later pages carry no new
                    // summary to apply.
                    parseScore(commentList?.score ?: 0, commentList?.scoreDistributeMap, commentList?.myComment)
                    adapter.setList(comments)
                } else {
                    adapter.addData(comments)
                }
                if (comments.size < pageLimit) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                checkEmpty()
            }
            onFailed = { _, _ ->
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    private fun initListener() {
        onBackPressedDispatcher.addCallback {
            checkNeedRefreshPrePageComment()
        }
        binding.refreshLayout.setOnRefreshListener(object : SkyPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshComments()
            }

        })
        binding.rvComment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDistanceY += dy
                binding.divider.showOrGone(scrollDistanceY > 0)
            }
        })
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The next request starts after what is already shown, e.g. 40 loaded comments give
            // offset 40.
            offset = adapter.data.size
            adapter.loadMoreModule.loadMoreToLoading()
            getCommentList()
        }
    }

    /**
     * Load-more calls leave the skeletons alone, because both lambdas check for offset 0.
     */
    private fun loadingChunk(chunk: LoadingChunk) {
        val skeletonScore = binding.skeletonScore.bindSkeleton(SkySkeletonConfig.default(this).apply {
            maskCornerRadius = 2.dp2px()
        })
        val skeletonRv = binding.skeletonRv.bindSkeleton(
            R.layout.mk_layout_item_comment,
            SkySkeletonConfig.default(this).apply {
                maskCornerRadius = 25.dp2px()
                displayCount = 5
            })
        chunk.showLoading = {
            if (offset == 0) {
                binding.refreshLayout.showOrGone(false)
                binding.skeletonScore.showOrGone(true)
                binding.skeletonRv.showOrGone(true)
                binding.skeletonScoreProgress.showOrGone(true)

                // The placeholder distribution comes from the intent's AppInfo, so it can show
                // before any network data arrives.
                info?.let {
                    binding.skeletonScoreProgress.loadScoreInfo(
                        it.scoreDistributeMap?.values?.sum() ?: 0f, it.scoreDistributeMap
                    )
                }

                skeletonScore.showSkeleton()
                skeletonRv.showSkeleton()
            }
        }
        chunk.dismissLoading = {
            if (offset == 0) {

                binding.skeletonScore.showOrGone(false)
                binding.skeletonRv.showOrGone(false)
                binding.skeletonScoreProgress.showOrGone(false)
                binding.refreshLayout.showOrGone(true)
                skeletonScore.hideSkeleton()
                skeletonRv.hideSkeleton()
            }
        }
    }

    /**
     * Scores arrive in tenths: a score of 43 shows as "4.3", and a myComment score of 40 sets 4
     * stars.
     */
    fun parseScore(
        score: Int,
        scoreDistributeMap: Map<String, Float>?,
        myComment: CommentInfo?,
    ) {
        header.findViewById<TextView>(R.id.tvScore).text =
            (score / 10f).toString()

        ratingbar = header.findViewById(R.id.ratingbar)
        // Distribution values are summed as the total count and truncated to Int for the plural
        // text, e.g. 12.0 + 3.0 gives "15".
        val sum = scoreDistributeMap?.values?.sum() ?: 0f
        ratingbar?.rating = (myComment?.score ?: 0) / 10f
        header.findViewById<TextView>(R.id.tvScoreCount).text =
            resources.getQuantityString(R.plurals.mk_comment_count, sum.toInt(), sum.toInt())
        header.findViewById<FiveLevelScoreProgress>(R.id.scoreProgress).loadScoreInfo(sum, scoreDistributeMap)
    }

    private fun refreshComments() {
        offset = 0
        getCommentList()
    }

    fun showCommentPanel() {
        if (!MarketUtil.canComment()) return
        // The panel is prefilled with the current star rating and, when the first comment belongs
        // to the user, its text.
        val panel = CommentPanel.newInstance(info?.baseApp?.id)
        val rawContent =
            if (
                adapter.data.isNotEmpty()
                && adapter.data[0].user.isMyself()
            ) {
                adapter.data[0].content
            } else {
                SkyLog.d("CommentList", "{size:${adapter.data.size}}")
                ""
            }
        panel.syncCommentData(ratingbar?.rating, rawContent)
        panel.setCommentCallback(object : CommentPanel.CommentCallback {
            override fun onCommentSuccess() {
                refreshComments()
            }

            // This overload only records the param for the back result and does not reload.
            override fun onCommentSuccess(commentParam: CommentParam) {
                this@CommentListActivity.commentParam = commentParam
            }
        })
        panel.show(supportFragmentManager)
    }

    /**
     * A rating of 0 is ignored. Otherwise the score is sent in tenths with empty content, e.g. 3.5
     * stars becomes 35.0.
     */
    fun submitComment(ratingbar: RatingBar) {
        val newRating = ratingbar.rating
        if (newRating <= 0f) return
        launch(loadingChunk = null, request = {
            val map = hashMapOf<String, Any?>()
            map["app_id"] = info?.baseApp?.id
            map["content"] = ""
            map["score"] = newRating * 10

            viewModel.submitComment(map).data
        }, result = {
            onSuccess = {
                refreshComments()
            }
        })
    }

    override fun activeNoNetworkStrategy(strategy: NoNetworkStrategy) {
        strategy.active(binding.noNetWorkContainer) {
            // The retry reloads from the first page, so no page already shown is appended twice.
            if (it.networkAvailable) refreshComments()
        }
    }

    override fun initView() {
        NavigationUtils.setMarginsStatus(binding.titleBar)
        // Left null if the extra is missing; later reads all go through safe calls.
        info = intent.getSerializableExtra("appInfo", AppInfo::class.java)
        binding.rvComment.setHasFixedSize(true)
        binding.rvComment.adapter = adapter
        binding.skeletonRv.addItemDecoration(skeletonDivider)
        binding.rvComment.addItemDecoration(itemDivider)

        binding.titleBar.setTitleText(binding.titleBar.context.getString(R.string.mk_comment))
        binding.titleBar.showNavigationButton(true)
        binding.titleBar.setNavigationButton(
            com.solmevia.skydesign.R.drawable.sky_base_icon_back
        ) {
            // Routing through the dispatcher makes the title back button run the same result logic
            // as the system back.
            onBackPressedDispatcher.onBackPressed()
        }
        initListener()
        // The header is attached before the first load so parseScore and checkEmpty have a place
        // to show their results.
        adapter.addHeaderView(header)
        getCommentList()

        // The install check runs off the main thread; the header is updated on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // The rating bar is shown only when the app is installed. The error is logged whenever
            // this expression is null, which includes a missing uri.
            if (info?.baseApp?.uri?.let {
                    val installed = isAppInstalled(it)
                    withContext(Dispatchers.Main) {
                        val ratingView = header.findViewById<View>(R.id.ratingbar)
                        ratingView.showOrGone(installed)
                        ratingView.layoutParams as? ViewGroup.MarginLayoutParams
                    }
                } == null
            ) {
                SkyLog.e(
                    "CommentList", "app uri:${info?.baseApp?.uri}}"
                )
            }
        }
    }
}
