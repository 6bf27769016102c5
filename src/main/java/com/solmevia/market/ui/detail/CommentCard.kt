/*
 * A detail-page card that shows an app's rating summary, the user's own star rating and the latest
 * comment, and lets the user rate the app or open a comment panel. initView collects
 * viewModel.appInfo into info, fills the score views and calls handleCommentInfo. It then checks
 * on the IO dispatcher whether the app is installed; the rating bar and comment button are shown
 * only when it is, and an install callback is registered. A star rating chosen by the user reaches
 * submitComment through the main-thread handler. Results from the comment panel and the comment
 * list flow through refreshComment, which patches info.comment and info.latestComment, and
 * adjustCardBottomPadding runs after each such visibility change.
 */
package com.solmevia.market.ui.detail

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.solmevia.android.arouter.core.LogisticsCenter
import com.solmevia.android.arouter.launcher.SkyRouter
import com.solmevia.appstoreapi.AppStoreClient
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.model.ErrorInfo
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.bean.CommentInfo
import com.solmevia.common.bean.User
import com.solmevia.common.bizdata.AppInfo
import com.solmevia.common.util.accountService
import com.solmevia.common.util.dp2px
import com.solmevia.common.util.isAppInstalled
import com.solmevia.common.util.isMyself
import com.solmevia.common.util.judge
import com.solmevia.common.util.launch
import com.solmevia.common.util.launchAndRepeatOnLifecycle
import com.solmevia.common.util.loadCircle
import com.solmevia.common.util.showOrGone
import com.solmevia.common.util.singleClick
import com.solmevia.common.util.toast
import com.solmevia.market.R
import com.solmevia.market.bean.CommentParam
import com.solmevia.market.bean.getNickName
import com.solmevia.market.databinding.MkFragmentDetailCommentBinding
import com.solmevia.market.util.MarketUtil
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentCard : BaseDetailCard<MkFragmentDetailCommentBinding>() {
    /**
     * Runs on the main looper and returns true so every message counts as handled; only
     * MSG_COMMENT_DELAY does any work.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper()) {
            when (it.what) {
                MSG_COMMENT_DELAY -> submitComment()
                else -> {
                }
            }
            true
        }
    }
    /**
     * Registered while the card is being constructed, as the Activity Result API requires, and
     * used only by go2CommentList; the comment list returns the user's new comment under
     * "need_refresh_comment".
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            val commentParam = it.data?.getSerializableExtra(
                "need_refresh_comment",
                CommentParam::class.java
            )
            if (commentParam != null) {
                refreshComment(commentParam)
                adjustCardBottomPadding()
            } else {
                // Reached when the result is OK but carries no CommentParam, so the logged value
                // is null.
                SkyLog.e("CommentCard", "refresh comment:$commentParam")
            }
        }
    }
    private var info: AppInfo? = null
    private var installCallback: IAppInstallCallback? = null

    /**
     * Padding follows which rows are visible. With both the comment row and the button gone, top
     * and bottom are 24dp. Otherwise the button's top margin is 8dp under a visible comment or
     * 20dp without one, and the bottom padding is 24dp only when the button shows. For example, a
     * visible comment with the button gone gives top 24dp and bottom 0.
     */
    private fun adjustCardBottomPadding() {
        val showScore = binding.itemComment.root.isGone && binding.btnComment.isGone
        if (showScore) {
            binding.root.setPadding(
                0,
                24.dp2px(),
                0,
                24.dp2px()
            )
            return
        }
        val showBtnComment = binding.btnComment.isVisible
        if (showBtnComment) {
            val lp = binding.btnComment.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = binding.itemComment.root.isVisible.judge(8.dp2px(), 20.dp2px())
            }
        }
        val bottomSpace = if (showBtnComment) {
            24.dp2px()
        } else {
            0
        }
        binding.root.setPadding(
            0,
            24.dp2px(),
            0,
            bottomSpace
        )
    }

    /**
     * completion resolves the route's destination class and extras into the postcard, so an
     * explicit Intent can be built and launched through activityLauncher, which receives the
     * list's result.
     */
    private fun go2CommentList() {
        SkyRouter.getInstance()
            .build("/market/commentList")
            .withSerializable("appInfo", info)
            .let {
                LogisticsCenter.completion(it)
                Intent(context, it.destination).apply {
                    putExtras(it.extras)
                    activityLauncher.launch(this)
                }
            }
    }

    private fun handleCommentInfo() {
        info?.run {
            // Scores are stored at ten times the star rating
            val myScore = this.comment?.run { if (user.isMyself()) score else 0 } ?: 0
            binding.itemScore.ratingbar.rating = myScore / 10f
            this.latestComment?.run {
                if (!content.isNullOrEmpty()) {
                    binding.commentDivider.showOrGone(true)
                    binding.itemComment.root.showOrGone(true)
                    binding.itemComment.ivUserIcon.loadCircle(
                        user?.avatar,
                        R.drawable.icon_account_avatar_default
                    )
                    binding.itemComment.tvContent.text = content.toString()
                    binding.itemComment.tvName.text =
                        getUserName(binding.itemComment.tvName.context)
                    binding.itemComment.tvTime.text =
                        MarketUtil.releaseTime(createAt)
                    // Leaves the method so the hide branch below is skipped; a null or empty
                    // latest comment falls through to hide the comment row and divider.
                    return
                }
            }
            SkyLog.e("CommentCard", "latestComment:${this.latestComment}")
            binding.itemComment.root.showOrGone(false)
            binding.commentDivider.showOrGone(false)
        }
    }

    private fun initListener() {
        binding.root.singleClick { go2CommentList() }
        // Only changes made by the user react; ratings set in code, including the reset below,
        // arrive with fromUser false and cannot loop.
        binding.itemScore.ratingbar.setOnRatingBarChangeListener { bar, _, fromUser ->
            if (fromUser) {
                if (MarketUtil.canComment()) {
                    // Removing any pending message before posting means a run of quick changes
                    // submits just the final rating; with COMMENT_DELAY_TIME at 0 it runs on the
                    // next pass of the main loop.
                    if (handler.hasMessages(MSG_COMMENT_DELAY))
                        handler.removeMessages(MSG_COMMENT_DELAY)
                    handler.sendEmptyMessageDelayed(MSG_COMMENT_DELAY, COMMENT_DELAY_TIME)
                } else {
                    // When commenting is not allowed, the stars snap back to 0 after 200ms.
                    bar.postDelayed(
                        {
                            bar.rating = 0f
                        },
                        200L
                    )
                }
            }
        }
        binding.btnComment.singleClick { showCommentPanel() }
    }

    /**
     * Called from the IO coroutine on each appInfo emission. An existing callback is kept when the
     * app is installed; in every other case the old callback is removed and a new one registered,
     * so at most one stays attached.
     */
    private fun listenInstall(installed: Boolean, id: String?) {
        if (installed && installCallback != null) {
            return
        }
        installCallback?.let {
            AppStoreClient.removeInstallCallback(it)
        }
        installCallback = object : IAppInstallCallback {
            override fun onStatusChanged(
                appId: String,
                status: Status,
                errorInfo: ErrorInfo?
            ) {
                if (Status.INSTALL_SUCCESS == status) {
                    // Posted to the view so the visibility and padding changes run on the UI
                    // thread, whatever thread reports the status; the callback then removes
                    // itself.
                    binding.root.post {
                        binding.itemScore.ratingbar.showOrGone(true)
                        binding.btnComment.showOrGone(true)
                        adjustCardBottomPadding()
                    }
                    installCallback?.let {
                        AppStoreClient.removeInstallCallback(it)
                    }
                }
            }
        }
        AppStoreClient.addInstallCallback(installCallback!!, id)
    }

    /**
     * ratingScore is at the stored scale, so 40 shows as 4 stars. Both CommentInfo objects get a
     * User holding only the current account id, so later isMyself checks treat them as the user's
     * own.
     */
    private fun refreshComment(commentParam: CommentParam) {
        binding.itemScore.ratingbar.rating = commentParam.ratingScore / 10f
        info?.run {
            val user = User().apply {
                this.accountId = accountService()?.getAccountId()
            }
            CommentInfo().apply {
                this.score = commentParam.ratingScore.toInt()
                this.user = user
            }.let {
                info?.comment = it
            }
            CommentInfo().apply {
                this.user = user
            }.let {
                // A rating-only result leaves latestComment without content, and the early return
                // below keeps the visible comment row unchanged.
                if (!commentParam.onlyRating) {
                    it.content = commentParam.comment
                    it.createAt = commentParam.createAt
                }
                info?.latestComment = it
            }
        }
        if (commentParam.onlyRating) {
            return
        }
        binding.itemComment.run {
            ivUserIcon.loadCircle(
                commentParam.avatar,
                R.drawable.icon_account_avatar_default
            )
            tvContent.text = commentParam.comment.toString()
            tvName.text = commentParam.getNickName()
            tvTime.text = MarketUtil.releaseTime(commentParam.createAt)
            if (!root.isVisible) {
                binding.itemComment.root.showOrGone(true)
                binding.commentDivider.showOrGone(true)
            }
        }
    }

    private fun showCommentPanel() {
        if (!MarketUtil.canComment()) {
            return
        }
        // The panel is pre-filled with the user's own text, taken from latestComment first, then
        // from comment, and empty otherwise, along with the current star rating.
        val appId = info?.baseApp?.id
        CommentPanel.newInstance(appId, true).let {
            val myContent = if (info?.latestComment?.user.isMyself()) {
                info?.latestComment?.content ?: ""
            } else if (info?.comment?.user.isMyself()) {
                info?.comment?.content ?: ""
            } else {
                ""
            }
            SkyLog.d("CommentCard", "open comment panel :$myContent}")
            it.syncCommentData(
                binding.itemScore.ratingbar.rating,
                myContent
            )
            it.setCommentCallback(object : CommentPanel.CommentCallback {
                override fun onCommentSuccess(commentParam: CommentParam) {
                    super.onCommentSuccess(commentParam)
                    refreshComment(commentParam)
                    adjustCardBottomPadding()
                }
            })
            it.show(parentFragmentManager)
        }
    }

    private fun submitComment() {
        val score = binding.itemScore.ratingbar.rating
        // A zero rating, such as the value after the reset in initListener, is never sent.
        if (score <= 0) {
            return
        }
        launch(null, {
            val params: MutableMap<String, Any?> = HashMap()
            params["app_id"] = info?.baseApp?.id
            params["content"] = ""
            // Sent as a Float at the stored scale, e.g. 3.5 stars becomes 35.0, with empty content
            // since this is a rating-only submission.
            params["score"] = score * 10
            viewModel.submitComment(params).data
        }) {
            onSuccess = {
                info?.run {
                    CommentInfo().apply {
                        // The bar is read again when the request succeeds, so info.comment holds
                        // the rating showing at that moment, converted to the stored integer
                        // scale.
                        this.score = (binding.itemScore.ratingbar.rating * 10).toInt()
                        this.user = User().apply {
                            this.accountId = accountService()?.getAccountId()
                        }
                        info?.comment = this
                    }
                }
                toast(getString(R.string.mk_tks_for_report))
            }
        }
    }

    override fun initView() {
        launchAndRepeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.appInfo.collect { appInfo ->
                info = appInfo
                // The app's average is kept at ten times its star value; a score of 42 displays as
                // "4.2", and a missing score as "0.0".
                binding.itemScore.tvScore.text = "${(appInfo.baseApp?.score ?: 0) / 10f}"
                // The total of the distribution values drives both the plural count text and the
                // progress bars; a missing map counts as 0.
                val totalScore = appInfo.scoreDistributeMap?.values?.sum() ?: 0f
                binding.itemScore.tvScoreCount.text = resources.getQuantityString(
                    R.plurals.mk_comment_count, totalScore.toInt(), totalScore.toInt()
                )
                binding.itemScore.scoreProgress.loadScoreInfo(
                    totalScore, appInfo.scoreDistributeMap
                )
                handleCommentInfo()
                // The install check runs off the main thread for each emission, and the view
                // updates switch back to Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    appInfo.baseApp?.uri?.let { uri ->
                        val installed = context.isAppInstalled(uri)
                        listenInstall(installed, appInfo.baseApp?.id)
                        withContext(Dispatchers.Main) {
                            binding.itemScore.ratingbar.showOrGone(installed)
                            binding.btnComment.showOrGone(installed)
                            adjustCardBottomPadding()
                        }
                    }
                }
            }
        }
        initListener()
    }

    /**
     * Unregisters the launcher, detaches any install callback and drops pending rating messages so
     * nothing touches the binding after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityLauncher.unregister()
        installCallback?.let {
            AppStoreClient.removeInstallCallback(it)
        }
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Zero delay: submitComment runs as soon as the main looper handles the message.
         */
        const val COMMENT_DELAY_TIME = 0L
        const val MSG_COMMENT_DELAY = 1
    }
}
