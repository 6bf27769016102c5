/*
 * Builds a bottom-panel dialog for an app declaration: an optional icon, a title, scrollable
 * content and buttons, all inflated once from one layout when the builder is created. The init
 * block ties the divider lines and over-scroll to the content's size and scroll position. The
 * setters fill views, store click listeners and return the builder for chaining. build() wraps the
 * root view in a SkyBottomPanelDialog and makes each button forward its click, with the matching
 * DialogInterface button constant, to whatever listener is stored at click time.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.LineHeightSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skydesign.utils.dp2px

class SkyAppDeclarePanelBuilder(private val context: Context) {

    /**
     * These are read when a button is clicked, not when build() runs, so a setter called after
     * build() still changes what the click does.
     */
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var neutralListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    private val rootView: SkyMaxHeightConstraintLayout =
        LayoutInflater.from(context).inflate(R.layout.sky_bottom_panel_declare, null)
            as SkyMaxHeightConstraintLayout
    private val iconView: SkyRoundCircleImageView = rootView.findViewById(R.id.skyBottomPanelIcon)
    private val titleView: AppCompatTextView = rootView.findViewById(R.id.skyBottomPanelTitle)
    val contentView: AppCompatTextView = rootView.findViewById(R.id.skyBottomPanelContent)
    val positiveBtn: SkyTextButton = rootView.findViewById(R.id.skyBottomPanelPositiveBtn)
    val neutralBtn: SkyTextButton = rootView.findViewById(R.id.skyBottomPanelNeutralBtn)
    val negativeBtn: SkyTextButton = rootView.findViewById(R.id.skyBottomPanelNegativeBtn)

    init {
        val scrollContent: SkyOverScrollLayout = rootView.findViewById(R.id.skyBottomPanelScrollContent)
        val scrollView: NestedScrollView = rootView.findViewById(R.id.skyBottomPanelScrollView)
        val topLine: View = rootView.findViewById(R.id.skyPanelContentTopLine)
        val bottomLine: View = rootView.findViewById(R.id.skyPanelContentBottomLine)
        rootView.skyMaxHeight = dp2px(620f)
        // The top line shows once the view is scrolled past the top. The bottom line hides when
        // scrollY reaches content height minus viewport height: for 900px of content in a 600px
        // viewport, it hides at scrollY 300.
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            topLine.isVisible = scrollY > 0
            bottomLine.isVisible = scrollY < contentView.measuredHeight - scrollContent.height
        }
        // Once laid out, show the bottom divider and enable over-scroll only when the content overflows
        contentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener is removed on its first call, so the check runs once against the
                // first laid-out size. Content set after that first draw does not re-run it.
                contentView.viewTreeObserver.removeOnPreDrawListener(this)
                val contentHeight = contentView.measuredHeight
                if (contentHeight > scrollContent.height) {
                    topLine.isVisible = false
                    bottomLine.isVisible = true
                    scrollContent.enableOverScroll = true
                } else {
                    scrollContent.enableOverScroll = false
                }
                // Returning false cancels this one frame's draw, so the next frame draws with the
                // updated line visibility.
                return false
            }
        })
        // Lets ClickableSpans in the content respond to taps, so links in the declaration text
        // work.
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun build(): SkyBottomPanelDialog {
        // The dialog is built before the buttons get their click handlers because each handler
        // passes this dialog instance to the stored OnClickListener.
        val dialog = SkyBottomPanelDialogBuilder(context)
            .setContentView(rootView)
            .setNoDrag(true)
            .setDragVisibility(false)
            .setIsListenKeyboard(false)
            .build()
        positiveBtn.setOnClickListener {
            positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        }
        neutralBtn.setOnClickListener {
            neutralListener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
        }
        negativeBtn.setOnClickListener {
            negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
        return dialog
    }

    fun setAppIcon(icon: Drawable?): SkyAppDeclarePanelBuilder {
        // Any drawable, even null, makes the icon view visible.
        iconView.isVisible = true
        iconView.setImageDrawable(icon)
        return this
    }

    fun setTitle(charSequence: CharSequence): SkyAppDeclarePanelBuilder {
        titleView.text = charSequence
        return this
    }

    fun setContent(charSequence: CharSequence): SkyAppDeclarePanelBuilder {
        contentView.text = charSequence
        return this
    }
    /**
     * Paragraphs are joined with a spacer line. Before each paragraph after the first, it appends
     * a newline, one space carrying LineHeightSpan.Standard(paragraphSpace) and another newline,
     * so the gap is a line paragraphSpace pixels tall. For [A, B] the text is A, newline, space,
     * newline, B. An empty list leaves the content empty.
     */
    fun setContent(paragraphs: List<CharSequence>,
                   paragraphSpace: Int = dp2px(8f)): SkyAppDeclarePanelBuilder {
        val fullText = SpannableStringBuilder()
        paragraphs.forEachIndexed { index, paragraph ->
            if (index > 0) {
                fullText.append("\n")
                fullText.append(
                    " ", LineHeightSpan.Standard(paragraphSpace),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("\n")
            }
            fullText.append(paragraph)
        }
        contentView.text = fullText
        return this
    }

    fun setPositiveButton(
        charSequence: CharSequence,
        onClickListener: DialogInterface.OnClickListener
    ): SkyAppDeclarePanelBuilder {
        // Each button setter shows its button and replaces any earlier listener. A button whose
        // setter is never called keeps the visibility the layout gives it.
        positiveBtn.isVisible = true
        positiveBtn.text = charSequence
        positiveListener = onClickListener
        return this
    }

    fun setNegativeButton(
        charSequence: CharSequence,
        onClickListener: DialogInterface.OnClickListener
    ): SkyAppDeclarePanelBuilder {
        negativeBtn.isVisible = true
        negativeBtn.text = charSequence
        negativeListener = onClickListener
        return this
    }

    fun setNeutralButton(
        charSequence: CharSequence,
        onClickListener: DialogInterface.OnClickListener
    ): SkyAppDeclarePanelBuilder {
        neutralBtn.isVisible = true
        neutralBtn.text = charSequence
        neutralListener = onClickListener
        return this
    }
}
