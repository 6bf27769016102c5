/*
 * Stores and checks whether the user accepted the user agreement and privacy policy, and shows a
 * bottom-panel welcome dialog asking for that consent. hasAgreed and updateAgreementState read and
 * write one boolean in the common DataStore, blocking the calling thread on the IO dispatcher.
 * showWelcomeDialog builds the linked consent text, pre-fills an automatic-update checkbox from
 * DataStoreImpl, and sends every button and dismissal through updateData, which stores the choice
 * and clears the showing flag. Refusing, or closing the dialog in any way without agreeing, calls
 * finishAffinity on an Activity context and ends the process.
 */
package com.solmevia.common.util

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.solmevia.common.R
import com.solmevia.common.datastore.DataStoreImpl
import com.solmevia.common.datastore.getCommonDataStore
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialogBuilder
import com.solmevia.skydesign.checkbox.SkyCheckBox
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlin.system.exitProcess

object AgreementChecker {
    /**
     * Consent flag; a missing value is read as not agreed.
     */
    private val keyAgree = booleanPreferencesKey("sky_appstore_agree_state")
    /**
     * Stops a second welcome dialog from stacking on the first; it is cleared only by updateData
     * or checkDialogState.
     */
    private var dialogShowing = false


    /**
     * Shared by all three dialog exits: stores the consent and auto-update choice, then clears
     * dialogShowing so a later showWelcomeDialog call is not blocked.
     */
    internal fun updateData(agree: Boolean, wifiUpdate: Boolean) {
        updateAgreementState(agree, wifiUpdate)
        dialogShowing = false
    }

    /**
     * Lets showWelcomeDialog run again even if an earlier dialog never reached updateData.
     */
    fun checkDialogState() {
        if (dialogShowing) {
            dialogShowing = false
        }
    }


    fun hasAgreed(): Boolean {
        // Blocks the caller until the first DataStore emission is read; on a read error the catch
        // logs and emits empty preferences, so the result falls back to false instead of throwing.
        return runBlocking(Dispatchers.IO) {
            val localAgree =
                getCommonDataStore(AppUtil.context).data.catch {
                    SkyLog.e("AgreementChecker", "hasAgreed:${it.message}")
                    emit(emptyPreferences())
                }
                    .firstOrNull()?.get(keyAgree) ?: false
            SkyLog.d("AgreementChecker", "${this@AgreementChecker.toString()},local agree key:$localAgree")
            return@runBlocking localAgree
        }
    }


    fun showWelcomeDialog(context: Context?, onAgree: (() -> Unit)? = null) {
        // A null context or an already-showing dialog makes this a no-op, and onAgree is never
        // called.
        if (context == null) return
        if (dialogShowing) {
            SkyLog.d("AgreementChecker", "dialog is Showing")
            return
        }
        // Stored auto-update preference, true when never written; it seeds the checkbox and is
        // saved unchanged on refusal.
        val wifiCheck = DataStoreImpl.getSyncData("sky_automatic_updates_data", true)
        SkyLog.d("AgreementChecker", "wifiCheck state:$wifiCheck")
        val contentView =
            View.inflate(context, R.layout.mf_dialog_welcome_tip, null)
        contentView.findViewById<ImageView>(R.id.ivLogo).setImageDrawable(context.getAppIcon())
        val tvContent = contentView.findViewById<TextView>(R.id.tvContent)
        // LinkMovementMethod routes taps to the ClickableSpans; the transparent highlight hides
        // the tap background.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = context.getColor(R.color.transparent)
        val userStr =
            AppUtil.context.getString(R.string.user_agreement)
        val policyStr =
            AppUtil.context.getString(R.string.privacy_policy)
        // The final text is the welcome content, the user-agreement link, a separator, the
        // privacy-policy link and a closing mark, and each span covers exactly its own link
        // string.
        val contentSb = SpannableStringBuilder(context.getString(R.string.welcome_tip_content))
        val userSpan =
            SpannableString.valueOf(userStr)
        userSpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.getColor(com.solmevia.skydesign.R.color.sky_common_color_dn_links)
                ds.clearShadowLayer()
            }

            override fun onClick(widget: View) {
                ExternalUtils.startHtmlView(
                    widget.context,
                    "https://phone.example/privacy/appstore/user.html?policy_lang=zh_CN",
                    userStr
                )
            }
        }, 0, userSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSb.append(userSpan)

        contentSb.append("、")

        val policySpan =
            SpannableString.valueOf(
                policyStr
            )
        policySpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.getColor(com.solmevia.skydesign.R.color.sky_common_color_dn_links)
                ds.clearShadowLayer()
            }

            override fun onClick(widget: View) {
                ExternalUtils.startHtmlView(
                    widget.context,
                    "https://phone.example/privacy/appstore/privacy.html?policy_lang=zh_CN",
                    policyStr
                )
            }
        }, 0, policySpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        contentSb.append(policySpan)
            .append("。")
        tvContent.text = contentSb
        val wifiUpdate =
            contentView.findViewById<SkyCheckBox>(R.id.tvWifiUpdate)
        wifiUpdate.isChecked = wifiCheck
        var isAgree = false

        val disAgree = contentView.findViewById<View>(R.id.btnDisagree)
        disAgree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: with the last accepted click at 1000 ms, a click at 1500 (gap 500) is
                // dropped and one at 1900 (gap 900) runs; only accepted clicks update
                // lastClickTime, and Checkable views skip the check.
                if (currentTimeMillis - disAgree.lastClickTime <= 800L && disAgree !is Checkable) return
                disAgree.lastClickTime = currentTimeMillis
                // Refusal keeps the stored auto-update value and ignores any change made to the
                // checkbox.
                updateData(false, wifiCheck)
                (context as? Activity)?.finishAffinity()
                exitProcess(0)
            }

        })
        val dialog =
            SkyBottomPanelDialogBuilder(context).setNoDrag(true)
                .setContentView(contentView).setDragVisibility(false).build()

        val agree = contentView.findViewById<View>(R.id.btnAgree)
        agree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - agree.lastClickTime <= 800L && agree !is Checkable) return
                agree.lastClickTime = currentTimeMillis
                // Agreement saves the checkbox's current state, not its initial value.
                updateData(true, wifiUpdate.isChecked)
                // isAgree must be true before the dismiss listener runs, or that listener would
                // treat this as refusal and exit the app.
                isAgree = true
                dialog.dismiss()
                onAgree?.invoke()
            }
        })
        // Closing the dialog without agreeing exits the app
        dialog.setOnDismissListener {
            // Covers back-press and any other dismissal: without agreement, refusal is stored and
            // the process exits.
            if (!isAgree) {
                updateData(false, wifiCheck)
                (context as? Activity)?.finishAffinity()
                exitProcess(0)
            }
        }
        // Outside taps cannot close the dialog, so consent must come from a button or another
        // dismissal path.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Set after show, so the flag is true only once a dialog is on screen.
        dialogShowing = true
    }

    fun updateAgreementState(agree: Boolean, wifiUpdate: Boolean) {
        // Blocks until both writes finish: the consent flag in the common DataStore first, then
        // the auto-update setting through DataStoreImpl.
        runBlocking(Dispatchers.IO) {
            getCommonDataStore(AppUtil.context).edit {
                it[keyAgree] = agree
            }
            DataStoreImpl.putSyncData("sky_automatic_updates_data", wifiUpdate)
        }
    }


}
