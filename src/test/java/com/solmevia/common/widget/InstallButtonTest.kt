/*
 * Checks that the install button's label follows status reports for its own app. A button bound to
 * app id 1001 first shows the install label, then a percentage while downloading and the continue
 * label when paused, and it ignores a report for id 2002. Reports are injected by reading
 * CallbackManager's private ipcInstallCallback through reflection and calling it directly. After
 * each change, settle lets the update reach the view.
 */
package com.solmevia.common.widget

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solmevia.appstoreapi.callback.CallbackManager
import com.solmevia.appstoreapi.callback.IAppInstallCallback
import com.solmevia.appstoreapi.model.Status
import com.solmevia.common.R
import com.solmevia.common.bizdata.AppBaseInfo
import com.solmevia.common.util.AppUtil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallButtonTest {

    @Test
    fun showsTheStateTheStoreReports() {
        AppUtil.init(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar)
        val activity = controller.setup().get()
        val button = InstallButton(activity)
        activity.setContentView(button)
        button.initLifecycle(activity.lifecycle)
        button.bind(AppBaseInfo().apply { id = "1001"; uri = "com.demo.roadatlas" })
        val text = button.findViewById<TextView>(R.id.text_button)
        // The sleep gives other threads real time; idleFor then runs main-looper tasks due within
        // the next 400 ms of looper time.
        fun settle() {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
        settle()
        assertEquals(activity.getString(R.string.install_install), text.text.toString())

        // What the store's service reports reaches AppStoreClient's callbacks through this one.
        val field = CallbackManager::class.java.getDeclaredField("ipcInstallCallback")
        field.isAccessible = true
        // field.get on the Kotlin object CallbackManager reads the field from its single instance.
        val reports = field.get(CallbackManager) as IAppInstallCallback
        reports.onStatusChanged("1001", Status.DOWNLOADING, null)
        // 512 of 2048 is a quarter, so the label expected below is 25%.
        reports.onDownloadProgress("1001", 512, 2048)
        settle()
        assertEquals("25%", text.text.toString())

        reports.onStatusChanged("1001", Status.DOWNLOAD_PAUSED, null)
        settle()
        assertEquals(activity.getString(R.string.install_continue_download), text.text.toString())

        // Another app's report leaves the button as it is
        reports.onStatusChanged("2002", Status.INSTALLING, null)
        settle()
        assertEquals(activity.getString(R.string.install_continue_download), text.text.toString())
    }
}
