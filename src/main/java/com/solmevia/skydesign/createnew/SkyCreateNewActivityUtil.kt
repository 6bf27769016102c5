/*
 * Applies the create-screen open or close transition animations to an activity.
 */
package com.solmevia.skydesign.createnew

import android.app.Activity
import com.solmevia.skydesign.R

object SkyCreateNewActivityUtil {
    /**
     * overridePendingTransition only takes effect when called just after startActivity or finish.
     */
    fun setStartActivityAnimation(activity: Activity) {
        activity.run {
            overridePendingTransition(R.anim.solmevia_rounded_corners_anim_create_open_enter, R.anim.solmevia_rounded_corners_anim_create_open_exit)
        }
    }

    fun setFinishActivityAnimation(activity: Activity) {
        activity.run {
            overridePendingTransition(R.anim.solmevia_rounded_corners_anim_create_close_enter, R.anim.solmevia_rounded_corners_anim_create_close_exit)
        }
    }
}
