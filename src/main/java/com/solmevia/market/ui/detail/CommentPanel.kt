/*
 * Shows a bottom-sheet panel where the user gives a star rating and a comment of at most
 * COMMENT_MAX_WORD_COUNT characters for the app named by appId. The send button runs a fixed
 * chain: submitComment validates the input, auditContent sends the text to LgAudit, and only a
 * "pass" verdict reaches submitToServer, which posts the comment through ClassifyViewModel.
 * Throughout that chain the send button is disabled and the spinner shown; both are restored when
 * the request ends or the audit fails. On success the panel notifies the CommentCallback and
 * dismisses itself.
 */
package com.solmevia.market.ui.detail

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.nio.lego.lib.audit.LgAudit
import com.nio.lego.lib.audit.bean.AuditBean
import com.nio.lego.lib.audit.listener.AuditListener
import com.solmevia.common.util.NetUtil
import com.solmevia.common.util.accountInfo
import com.solmevia.common.util.getAccountNickname
import com.solmevia.common.util.showKeyboard
import com.solmevia.common.util.singleClick
import com.solmevia.common.util.launch
import com.solmevia.common.util.showOrGone
import com.solmevia.common.util.toast
import com.solmevia.market.R
import com.solmevia.market.bean.CommentParam
import com.solmevia.market.vm.ClassifyViewModel
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialogBuilder
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialogFragment
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skylog.SkyLog

class CommentPanel : SkyBottomPanelDialogFragment() {


    /**
     * Read from the arguments on each access. An empty value makes submitComment return without
     * any message.
     */
    private val appId get() = arguments?.getString(ARG_APP_ID).orEmpty()
    private val needToast get() = arguments?.getBoolean(ARG_NEED_TOAST) ?: false

    private val viewModel by viewModels<ClassifyViewModel>()

    private var tvClose: View? = null
    private var tvTitle: TextView? = null
    private var tvSend: SkyTextButton? = null
    private var loadingView: SkyCircleLoadingProgress? = null

    private var tvCount: TextView? = null
    private var etComment: EditText? = null
    private var ratingbar: AppCompatRatingBar? = null
    private var tvOverCountTip: TextView? = null
    /**
     * rating and commentText prefill the panel. Only initView reads them, once per view creation,
     * so syncCommentData has to be called before the view is created to have any visible effect.
     */
    private var rating = 0f
    private var commentText = ""
    private var commentCallback: CommentCallback? = null

    /**
     * Both methods default to no-op, so an implementer overrides only the one it needs. On success
     * the no-argument method is called first, then the one carrying the new comment.
     */
    interface CommentCallback {

        /**
         * 评论成功
         */
        fun onCommentSuccess() = Unit

        /**
         * 评论成功
         */
        fun onCommentSuccess(commentParam: CommentParam) = Unit

    }


    companion object {
        /**
         * Counted in characters (Editable length), not words: 200 characters show "200/200" and
         * can still be sent.
         */
        const val COMMENT_MAX_WORD_COUNT = 200
        private const val ARG_APP_ID = "appId"
        private const val ARG_NEED_TOAST = "needToast"

        @JvmStatic
        fun newInstance(appId: String?, needToast: Boolean? = false): CommentPanel {
            return CommentPanel().apply {
                // Kept in the arguments, so a panel that the system recreates still has them. A
                // null argument leaves the default: an empty appId, or no thank-you toast.
                arguments = bundleOf(ARG_APP_ID to appId, ARG_NEED_TOAST to needToast)
            }
        }

        private fun focusAndShowKeyboard(view: EditText) {
            view.requestFocus()
            view.showKeyboard()
        }

        /**
         * Sits in the companion and receives the panel explicitly. It puts back the "send" label,
         * re-enables the button and hides the spinner that auditContent turned on.
         */
        private fun resetAfterAuditFail(panel: CommentPanel) {
            panel.tvSend?.setText(panel.getString(R.string.mk_send))
            panel.tvSend?.isEnabled = true
            panel.loadingView?.showOrGone(false)
            panel.toast(panel.getString(R.string.mk_comment_audit_fail))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Dragging is turned off, so the panel can be closed only by the close button, a touch
        // outside or a successful send.
        return SkyBottomPanelDialogBuilder(
            requireContext(),
            panelTheme
        ).setDragVisibility(false).setNoDrag(true).build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mk_dialog_comment_panel, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Requested again on every resume, so returning to the screen puts the cursor back in the
        // comment box.
        etComment?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        tvClose = view.findViewById(R.id.tvClose)
        tvTitle = view.findViewById(R.id.tvTitle)
        loadingView = view.findViewById(R.id.loadingView)
        tvSend = view.findViewById(R.id.tvSend)
        ratingbar = view.findViewById<AppCompatRatingBar>(R.id.skyRatingBar)
        etComment = view.findViewById<EditText>(R.id.etComment)
        tvCount = view.findViewById(R.id.tvCount)
        tvOverCountTip = view.findViewById(R.id.tvOverCountTip)
        initView()
    }

    fun setCommentCallback(commentCallback: CommentCallback) {
        this.commentCallback = commentCallback
    }

    /**
     * Clears the label, disables the button and shows the spinner before auditing, which blocks a
     * second send while a request is in flight.
     */
    private fun auditContent(content: String, score: Float) {
        tvSend?.setText("")
        tvSend?.isEnabled = false
        loadingView?.showOrGone(true)

        LgAudit.audit(
            "community",
            "TEXT",
            null,
            content,
            object : AuditListener {
                override fun onAuditFail(msg: String?) {
                    handleAuditFail()
                }

                override fun onAuditSuccess(auditBean: AuditBean?) {
                    // Any other suggestion, or a null bean or main field, counts as a failure,
                    // just like onAuditFail.
                    if (auditBean?.main?.suggestion == "pass") {
                        submitToServer(content, score)
                    } else {
                        handleAuditFail()
                    }
                }
            }
        )
    }

    private fun handleAuditFail() {
        // Posting to the EditText runs the reset on its UI thread queue. If etComment is null,
        // nothing is posted and nothing is reset.
        etComment?.post {
            resetAfterAuditFail(this)
        }
    }

    private fun initView() {
        tvClose?.singleClick {
            dialog?.dismiss()
        }

        tvSend?.singleClick {
            submitComment()
        }

        // Five stars with a step of 1 mean a submitted score is a whole number from 1 to 5.
        ratingbar?.rating = rating
        ratingbar?.numStars = 5
        ratingbar?.stepSize = 1f

        etComment?.also { comment ->
            comment.setText(commentText)
            // Sets the counter for the prefilled text before the watcher is attached: for example,
            // a 12-character prefill shows "12/200".
            tvCount?.text = "${comment.text.length}/$COMMENT_MAX_WORD_COUNT"
            comment.setSelection(commentText.length)
            comment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    //字符长度
                    val countWordNumber = editable?.length ?: 0
                    tvCount?.text = "${countWordNumber}/${COMMENT_MAX_WORD_COUNT}"

                    // Example: at 201 characters the counter reads "201/200" in the error colour,
                    // the tip appears and send is disabled. Deleting one character restores the
                    // normal state.
                    if (countWordNumber > COMMENT_MAX_WORD_COUNT) {
                        //超过最大字符数
                        tvSend?.isEnabled = false
                        tvOverCountTip?.showOrGone(true)
                        tvCount?.setTextColor(
                            comment.resources.getColor(
                                com.solmevia.skydesign.R.color.sky_common_color_dn_error
                            )
                        )
                    } else {
                        // Send stays off while the audit or upload runs, that is while the spinner
                        // shows.
                        tvSend?.isEnabled = loadingView?.visibility != View.VISIBLE
                        tvCount?.setTextColor(
                            comment.resources
                                .getColor(com.solmevia.skydesign.R.color.sky_text_color_dn_secondary)
                        )
                        tvOverCountTip?.showOrGone(false)
                    }
                }
            })

            // Focus and the keyboard are delayed by 100 ms rather than applied straight away
            // during view setup.
            comment.postDelayed({ focusAndShowKeyboard(comment) }, 100)
        }
    }

    /**
     * Checks run in this order: appId, network, non-blank trimmed text, then a rating above zero.
     * The first check that fails stops the send, and only the appId check shows no toast.
     */
    fun submitComment() {

        if (appId.isEmpty()) {
            return
        }

        if (!NetUtil.isNetworkConnected()) {
            toast(getString(R.string.mk_comment_fail))
            return
        }

        val content = "${etComment?.text}".trim()
        if (content.isEmpty()) {
            toast(getString(R.string.mk_input_content_first))
            return
        }

        val score = ratingbar?.rating ?: 0f
        if (score <= 0) {
            toast(getString(R.string.mk_rating_first))
            return
        }

        auditContent(content, score)
    }

    /**
     * showLoading does nothing because auditContent has already shown the spinner. dismissLoading
     * restores the button and spinner when the request ends.
     */
    private fun submitToServer(content: String, score: Float) {
        launch({
            showLoading = { }
            dismissLoading = {
                tvSend?.text = getString(R.string.mk_send)
                tvSend?.isEnabled = true
                loadingView?.showOrGone(false)
            }
        }, {
            // The score is sent multiplied by 10, so 4 stars are sent as 40.
            val params: HashMap<String, Any> = hashMapOf(
                "app_id" to appId,
                "content" to content,
                "score" to (score * 10)
            )
            viewModel.submitComment(params).data
        }) {
            onSuccess = {
                if (needToast) toast(getString(R.string.mk_tks_for_report))
                commentCallback?.onCommentSuccess()
                commentCallback?.onCommentSuccess(
                    CommentParam().apply {
                        val info = accountInfo()
                        // Uses the same ×10 scale as the request, so the callback gets the value
                        // the server received.
                        ratingScore = score * 10
                        comment = content
                        avatar = info?.avatar.toString()
                        nickName = context.getAccountNickname()
                        // Seconds since the epoch, not milliseconds.
                        createAt = System.currentTimeMillis() / 1000L
                    }
                )
                dismissAllowingStateLoss()
            }
            onFailed = { _, _ -> toast(getString(R.string.mk_comment_fail)) }
        }
    }

    /**
     * Any exception thrown by show, for example when the manager has already saved its state, is
     * caught and printed instead of propagating to the caller.
     */
    fun show(manager: FragmentManager) {
        try {
            show(manager, "CommentPanel")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null argument keeps the current value. The defaults of 0f and "" clear the prefill.
     */
    fun syncCommentData(rating: Float? = 0f, content: String? = "") {
        SkyLog.d(
            this::class.java.name,
            "syncCommentData--rating:$rating,content:$content"
        )
        if (rating != null) this.rating = rating
        if (content != null) this.commentText = content
    }
}
