/*
 * Robolectric tests that build design-library widgets in a DayNight-themed activity and check what
 * a user would see and trigger. The widgets covered are the title bar, a typed text button, the
 * list popup, the swipe-menu recycler view and the search input bar. Each test drives the widget
 * through its public setters or a real view event such as performClick, setText or onEditorAction.
 * It then reads the result back through resource ids and through counters or captured values set
 * by the listeners. Where layout or window attachment matters, the main looper is drained after
 * setContentView or show before anything is inspected.
 */
package com.solmevia.skydesign

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.inputbar.SkySearchInputBar
import com.solmevia.skydesign.menu.SkyListPopupWindow
import com.solmevia.skydesign.menu.SkyPopupListItem
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuCreator
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuItem
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuView
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skydesign.titlebar.SkyTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SkyWidgetsTest {
    private val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar) }
        .setup().get()

    @Test
    fun titleBarShowsTitleAndBackButtonCallsBack() {
        val titleBar = SkyTitleBar(activity)
        var backClicks = 0
        titleBar.setTitleText("Settings")
        titleBar.showNavigationButton(true)
        // The lambda is the click action of the navigation view. Counting its calls lets the test
        // prove that one click gives exactly one callback.
        titleBar.setNavigationButton(null) { backClicks++ }

        val title = titleBar.findViewById<TextView>(R.id.title_bar_title)
        assertEquals("Settings", title.text.toString())
        // The title colour is compared with the resolved day/night primary colour, and the
        // activity is in its default day configuration.
        assertEquals(activity.getColor(R.color.sky_text_color_dn_primary), title.currentTextColor)
        val back = titleBar.findViewById<View>(R.id.navigation_view)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertEquals(1, backClicks)
    }

    @Test
    fun textButtonTakesItsTypeColoursAndClicks() {
        val button = SkyTextButton(activity)
        button.text = "Install"
        button.setButtonType(SkyTextButton.TYPE_WARN)
        var clicks = 0
        button.setOnClickListener { clicks++ }
        activity.setContentView(button)
        // Draining the looper lets the attach and layout pass finish before the text colour is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // TYPE_WARN is expected to switch the text to the error colour resource.
        assertEquals(activity.getColor(R.color.sky_common_color_dn_error), button.currentTextColor)
        button.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun popupListWindowReportsTheClickedItem() {
        val anchor = FrameLayout(activity)
        activity.setContentView(anchor)
        // The anchor has to be attached and laid out before the popup is shown against it.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = SkyListPopupWindow(activity)
        popup.itemList = listOf(SkyPopupListItem("Sort by name"), SkyPopupListItem("Sort by size"))
        var clicked = -1
        popup.setOnPopupItemClickListener(object : OnPopupItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                clicked = pos
            }
        })
        popup.show(anchor)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(popup.isShowing)
        // Row 1 is taken straight from the popup list's adapter with a null convertView, so a
        // fresh row view is built rather than a laid-out child.
        val second = popup.listView.adapter.getView(1, null, popup.listView)
        assertEquals("Sort by size", second.findViewById<TextView>(R.id.sky_menu_list_item_content).text.toString())
        // Clicking this row must report its adapter position, 1, through the listener set above.
        second.performClick()
        assertEquals(1, clicked)
    }

    /**
     * A bare holder is enough here, because the adapter only needs views to lay out.
     */
    class Row(view: View) : RecyclerView.ViewHolder(view)

    @Test
    fun swipeRecyclerViewReportsTheMenuClickOfItsRow() {
        val list = SkySwipeRecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        /**
         * The creator sets up each row's menu with one item, with delete confirmation turned on
         * and the ONE menu mode.
         */
        list.setSwipeMenuCreator(SwipeMenuCreator { builder, _ ->
            builder.setMenu1(SwipeMenuItem(activity))
            builder.setDeleteNeedConfirm(true)
            builder.setMenuMode(SwipeMenuBuilder.MenuMode.ONE)
        })
        var clicked: Triple<Int, Int, Boolean>? = null
        /**
         * The listener receives the menu index, an ignored argument, the row position and the
         * confirm flag, and packs them into a Triple so they can be compared at once.
         */
        list.setOnItemMenuClickListener { menu, _, position, confirm -> clicked = Triple(menu, position, confirm) }
        list.adapter = object : RecyclerView.Adapter<Row>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(parent.context))
            override fun onBindViewHolder(holder: Row, position: Int) = Unit
            // Three rows give a middle row at position 1 to click on.
            override fun getItemCount() = 3
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        /**
         * getChildAt(1) is the second laid-out row, and its view holds the right-side menu view
         * under the id swipe_right.
         */
        val menuView = list.getChildAt(1).findViewById<SwipeMenuView>(R.id.swipe_right)
        menuView.performMenuClick(menuView.getMenu1()!!)
        /**
         * The expected value is menu index 0 for the first menu item, row position 1, and confirm
         * set to true, which follows from setDeleteNeedConfirm(true).
         */
        assertEquals(Triple(0, 1, true), clicked)
    }

    @Test
    fun searchInputBarReportsTypedTextShowsClearAndSubmits() {
        val bar = SkySearchInputBar(activity)
        activity.setContentView(bar)
        var searched = ""
        var submitted = ""
        bar.doOnSearchTextChange = { searched = it }
        bar.doOnSubmitSearch = { submitted = it }
        val edit = bar.findViewById<EditText>(R.id.sky_search_inputbar_edit_text)
        // setText fires the text watcher at once, so no looper idle is needed before the search
        // callback is checked.
        edit.setText("maps")

        assertEquals("maps", searched)
        // Once the field holds text, the clear button has to be visible.
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.sky_search_inputbar_clear_button).visibility)
        // The keyboard's search action submits the typed text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("maps", submitted)
    }
}
