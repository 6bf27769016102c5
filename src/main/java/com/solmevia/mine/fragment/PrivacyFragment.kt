/*
 * Shows the privacy menu as a preference screen, where each item routes through toFragment either
 * to an HTML page or to a bottom-panel dialog for withdrawing consent. Confirming withdrawal
 * writes false under keyAgree in the shared commonDataStore, then closes every activity in the
 * task and ends the process. Both dialog buttons share an 800 ms click debounce that keys off each
 * button's lastClickTime.
 */
package com.solmevia.mine.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.solmevia.common.datastore.commonDataStore
import com.solmevia.common.util.AppUtil
import com.solmevia.common.util.ExternalUtils
import com.solmevia.common.util.lastClickTime
import com.solmevia.mine.R
import com.solmevia.mine.activity.MineActivity
import com.solmevia.mine.common.AbstractFragment
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialog
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialogBuilder
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

class PrivacyFragment : AbstractFragment() {

    private val TAG = "PrivacyFragment"
    /**
     * Boolean consent flag in commonDataStore; this screen only ever writes false to it.
     */
    internal val keyAgree = booleanPreferencesKey("sky_appstore_agree_state")

    private val mPolicyKey = "privacy_policy"
    private val mAgreementKey = "privacy_agreement"
    private val mPersonalKey = "privacy_personal"
    private val mThirdKey = "privacy_third"
    private val mSdkKey = "privacy_SDK"
    private val mWithdrawKey = "privacy_withdraw"

    override fun getPreferenceXmlRes(): Int {
        return R.xml.me_privacy_fragment
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // Each call passes the item's tag to toFragment when the item is clicked; the SDK item is
        // built hidden and so cannot be clicked.
        clickablePreference(mPolicyKey, "tag_policy_fragment", isVisible = true, onClick = this::toFragment)
        clickablePreference(mAgreementKey, "tag_agreement_fragment", isVisible = true, onClick = this::toFragment)
        clickablePreference(mPersonalKey, "tag_personal_fragment", isVisible = true, onClick = this::toFragment)
        clickablePreference(mThirdKey, "tag_third_fragment", isVisible = true, onClick = this::toFragment)
        clickablePreference(mSdkKey, "tag_sdk_fragment", isVisible = false, onClick = this::toFragment)
        clickablePreference(mWithdrawKey, "tag_withdraw_fragment", isVisible = true, onClick = this::toFragment)
    }

    /**
     * Chooses a title and page for the tag and opens them with ExternalUtils.startHtmlView; the
     * withdraw tag opens the dialog instead and returns early.
     */
    internal fun toFragment(fragmentTag: String) {
        SkyLog.d(TAG, "click menu to fragment,and tag is :$fragmentTag ")
        var url = ""
        var title = ""
        when (fragmentTag) {
            "tag_agreement_fragment" -> {
                title = getString(R.string.user_agreement)
                url = "https://phone.example/privacy/appstore/user.html?policy_lang=zh_CN"
            }
            "tag_policy_fragment" -> {
                title = getString(R.string.privacy_policy)
                url = "https://phone.example/privacy/appstore/privacy.html?policy_lang=zh_CN"
            }
            "tag_personal_fragment" -> {
                title = getString(R.string.me_privacy_personal)
                url = "https://phone.example/privacy/appstore/personal.html?policy_lang=zh_CN"
            }
            "tag_third_fragment" -> {
                title = getString(R.string.me_privacy_third)
                url = "https://phone.example/privacy/appstore/thirdinfo.html?policy_lang=zh_CN"
            }
            "tag_sdk_fragment" -> {
                title = getString(R.string.me_privacy_SDK)
                url = "https://www.baidu.com"
            }
            "tag_withdraw_fragment" -> {
                // Gets its context from AppUtil rather than from the fragment, so this branch runs
                // even when the fragment is detached.
                showWithdrawDialog(AppUtil.getContext())
                return
            }
        }
        // Checking first keeps requireContext from throwing when the fragment has no context.
        if (context != null) {
            ExternalUtils.startHtmlView(requireContext(), url, title)
        }
    }

    /**
     * Builds the withdrawal text with an embedded privacy-policy link, then wraps it in a bottom
     * panel whose buttons either withdraw consent and quit or just close.
     */
    private fun showWithdrawDialog(context: Context) {
        val view = View.inflate(context, R.layout.me_dialog_withdraw, null)
        val contentView: TextView = view.findViewById(R.id.tvContent)
        contentView.apply {
            // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight
            // stops the pressed link from being shaded.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = context.getColor(com.solmevia.common.R.color.transparent)
        }
        val center =
            SpannableStringBuilder(getString(R.string.me_withdraw_dialog_content))
        val policyLink = SpannableString.valueOf(getString(com.solmevia.common.R.string.privacy_policy))
        // The span covers the whole policy label, from 0 to its length, so a tap anywhere on it
        // opens the policy page.
        policyLink.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ExternalUtils.startHtmlView(
                    activity as MineActivity,
                    "https://phone.example/privacy/appstore/privacy.html?policy_lang=zh_CN",
                    getString(
                        R.string.privacy_policy
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Drops the default underline and recolours the link to the design link colour.
                ds.isUnderlineText = false
                ds.color = context.getColor(com.solmevia.skydesign.R.color.sky_common_color_dn_links)
                ds.clearShadowLayer()
            }
        }, 0, policyLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Final text is the first content string, then the link, then the second content string.
        contentView.text = center.append(policyLink).append(getString(R.string.me_withdraw_dialog_content_two))

        val builder: SkyBottomPanelDialogBuilder = SkyBottomPanelDialogBuilder(
            activity as MineActivity
        )
        val bottom: SkyBottomPanelDialog = builder
            .setContentView(view)
            .setPanelCancelByDis(true)
            .setPanelCancelByVel(true)
            .setDragVisibility(false)
            .build()

        val btnAgree = view.findViewById<SkyTextButton>(R.id.btnAgree)
        btnAgree.setOnClickListener {
            val now = System.currentTimeMillis()
            // Debounce example: a click at 1000 ms sets lastClickTime, so a click at 1500 ms (gap
            // 500) is ignored and one at 1900 ms (gap 900) goes through. A Checkable button skips
            // this check.
            if (now - btnAgree.lastClickTime > 800L || btnAgree is Checkable) {
                btnAgree.lastClickTime = now
                // Withdraw consent: clear the stored agreement, then close the app
                GlobalScope.launch(Dispatchers.IO) {
                    // edit suspends until the new value is written, so the flag is saved before
                    // the process is killed.
                    context.commonDataStore.edit { preference ->
                        preference[keyAgree] = false
                    }
                    // Dialog and activity calls must run on the main thread.
                    withContext(Dispatchers.Main) {
                        bottom.dismiss()
                        (activity as MineActivity).finishAffinity()
                        // The short pause gives the finish calls a moment to run before
                        // exitProcess ends the process with status 0.
                        delay(50)
                        exitProcess(0)
                    }
                }
            }
        }
        val btnDisagree = view.findViewById<SkyTextButton>(R.id.btnDisagree)
        // Same debounce as the agree button; it only closes the panel and leaves the stored flag
        // unchanged.
        btnDisagree.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - btnDisagree.lastClickTime > 800L || btnDisagree is Checkable) {
                btnDisagree.lastClickTime = now
                bottom.dismiss()
            }
        }
        bottom.show()
    }
}
