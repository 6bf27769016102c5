/*
 * Vertical stack of score rows, rebuilt on each call: every map entry becomes one inflated row.
 * Each row holds a rating bar set to the level key and a progress bar filled with that level's
 * value as a percentage of the total score.
 */
package com.solmevia.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatRatingBar
import com.solmevia.market.R

class FiveLevelScoreProgress @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {
    init {
        background = null
        orientation = VERTICAL
    }

    fun loadScoreInfo(score: Float, scoreMap: Map<String, Float>?) {
        // Earlier rows are always cleared, so repeat calls do not stack
        // rows.
        if (childCount > 0) {
            removeAllViews()
        }
        // A null map still yields five rows, levels 1 to 5, each at zero.
        val levelMap = scoreMap ?: mapOf(
            "1" to 0F,
            "2" to 0F,
            "3" to 0F,
            "4" to 0F,
            "5" to 0F
        )
        levelMap.forEach {
            val levelView = View.inflate(context, R.layout.mk_layout_score_progress, null)
            // Keys must parse as numbers, since toFloat throws on any other text.
            levelView.findViewById<AppCompatRatingBar>(R.id.ratingLevel).rating = it.key.toFloat()
            levelView.findViewById<ProgressBar>(R.id.pbScoreLevel).progress =
                (it.value / score * 100).toInt()
            // Inserting at index 0 reverses the iteration order, so with keys "1" to "5" in order,
            // level 5 ends up on top.
            addView(levelView,0)
        }
    }
}
