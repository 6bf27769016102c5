package com.solmevia.startup

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.solmevia.appmanager.HostLauncherBadgeProvider
import com.solmevia.appmanager.HostSilentUninstaller
import com.solmevia.appmanager.ShadowHostInstallerSession
import com.solmevia.appmanager.ShadowStorageStatsByUid
import com.solmevia.appmanager.ShadowVersionedPackageManager
import com.solmevia.common.basesdk.push.PushReceiver
import com.solmevia.common.net.ApiEnv
import com.solmevia.startup.ui.SplashActivity
import com.solmevia.stubserver.AppStoreServer
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/**
 * The run command (run.sh): starts the stand-in app store server, then the app from its manifest
 * under Robolectric (the host), and reads a person's commands from standard input.
 */
object AppRun {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = AppStoreServer().start(0)
        System.setProperty(ApiEnv.HOST_PROPERTY, server.baseUrl())
        println("AppStoreServer on ${server.baseUrl()}")
        // The server's command reports as they arrive (the session, in Robolectric's sandbox, can't see this server object).
        thread(isDaemon = true) {
            var seen = 0
            while (true) {
                server.received().filter { it.getString("kind") == "receive/addon/cmd_exec_result" }.drop(seen)
                    .forEach { seen++; println("  (server got cmd_exec_result: ${it.getJSONObject("body")})") }
                Thread.sleep(200)
            }
        }
        JUnitCore().run(Session::class.java).failures.forEach { println(it.trace) }
        server.stop()
        exitProcess(0)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi",
        shadows = [ShadowVersionedPackageManager::class, ShadowStorageStatsByUid::class, ShadowHostInstallerSession::class])
    class Session {
        private val app = RuntimeEnvironment.getApplication()
        private val stack = ArrayList<ActivityController<out Activity>>()
        private val services = HashMap<String, ServiceController<out Service>>()
        private var lastToast: android.widget.Toast? = null

        @Test
        fun use() {
            // The car's navigation setting, which the bottom panels read.
            Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
            // The car already has a few of the store's apps, two of them older than the server's.
            mapOf("com.demo.roadatlas" to 100L, "com.demo.radiowave" to 90L, "com.demo.routefinder" to 51L).forEach { (pkg, version) ->
                shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                    packageName = pkg
                    longVersionCode = version
                    applicationInfo = ApplicationInfo().apply { packageName = pkg }
                })
            }
            // The car's free storage (4 GB), which the download engine checks before it writes.
            ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1_000_000, 1_000_000, 1_000_000)
            // The car launcher's badge provider, which the app tells its update count.
            Robolectric.setupContentProvider(HostLauncherBadgeProvider::class.java, HostLauncherBadgeProvider.AUTHORITY)
            // Robolectric's framework permissions name no package; a device's name "android", which the permissions page reads.
            android.Manifest.permission::class.java.fields.mapNotNull { runCatching { app.packageManager.getPermissionInfo(it.get(null) as String, 0) }.getOrNull() }
                .forEach { shadowOf(app.packageManager).addPermissionInfo(it.apply { packageName = "android" }) }
            start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java))
            println("commands: dump | tap <text or id> | long <text or id> | swipe <id> | type <id> <text> | enter <id> | back | open <market:// link> | " +
                "net wifi|mobile|off | push <json> | shot <file.png> | quit")
            dump()
            while (true) {
                print("> ")
                val line = readLine()?.trim() ?: break
                val (cmd, rest) = line.substringBefore(' ') to line.substringAfter(' ', "").trim()
                try {
                    when (cmd) {
                        "dump" -> {}
                        "tap" -> find(rest)?.let { v -> tap(v) } ?: println("no view '$rest'")
                        // A finger held on a view: its (or its row's) long press.
                        "long" -> find(rest)?.let { v -> longPress(v) } ?: println("no view '$rest'")
                        // A finger's swipe up over a list or pager: it moves on by its own height, or a page.
                        "swipe" -> find(rest)?.let { v -> if (v is ViewPager2) v.currentItem++ else v.scrollBy(0, v.height) } ?: println("no view '$rest'")
                        // Into a text field its text; on a rating bar its stars, as a touch on them gives.
                        "type" -> when (val v = find(rest.substringBefore(' '))) {
                            is EditText -> v.setText(rest.substringAfter(' ', ""))
                            is RatingBar -> v.rating = rest.substringAfter(' ', "").toFloat()
                            else -> println("no text field")
                        }
                        // The keyboard's action key on a text field: the Enter key, down then up.
                        "enter" -> (find(rest) as? TextView)?.let { v ->
                            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { v.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_ENTER)) }
                        } ?: println("no text field")
                        // The back key itself, down then up, as the car's key sends it (some screens take it in onKeyDown).
                        "back" -> (dialog() ?: top() as Window.Callback?)?.let { w ->
                            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { w.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                        }
                        "open" -> start(Intent(Intent.ACTION_VIEW, Uri.parse(rest)))
                        "net" -> net(rest)
                        // The car's push service hands a process message (type 1) with its payload to the app's receiver.
                        "push" -> app.sendBroadcast(Intent().setClass(app, PushReceiver::class.java).putExtra("key_message_id", "run-${System.currentTimeMillis()}")
                            .putExtra("key_message_type", 1).putExtra("key_app_data", rest))
                        "shot" -> shot(File(rest.ifEmpty { "screen.png" }))
                        "quit" -> break
                        "" -> continue
                        else -> println("unknown command")
                    }
                    settle()
                    if (cmd != "shot") dump()
                } catch (e: Throwable) {
                    println("error: $e")
                }
            }
        }

        /** Opens the activity that the manifest gives the intent, as the system would. */
        private fun start(intent: Intent) {
            val component = intent.component ?: intent.resolveActivity(app.packageManager)
            val target = component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
            if (target == null) return println("(no activity here for $intent)")
            @Suppress("UNCHECKED_CAST")
            stack += Robolectric.buildActivity(target as Class<out Activity>, intent).setup()
            settle()
        }

        /** Runs the main looper and the app's background work, then opens, in order, every activity the app started (Robolectric hands the newest first) and drops what finished. */
        private fun settle() {
            repeat(8) {
                runServices()
                // The app's clock moves on as a device's does (about a second a command), so animations, delayed work and the taps' double-tap guard run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120))
                Thread.sleep(60)
            }
            generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { start(it) }
            stack.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); stack.remove(it) }
            if (stack.isEmpty()) println("(the app has no screen open)")
        }

        /** Gives each service start of the app to its service, as the system would: created once, then each command. */
        private fun runServices() = generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
            if (HostSilentUninstaller.take(intent)) return@forEach
            @Suppress("UNCHECKED_CAST")
            val target = intent.component?.let { runCatching { Class.forName(it.className) }.getOrNull() } as Class<out Service>? ?: return@forEach
            services.getOrPut(target.name) { Robolectric.buildService(target).create() }.get().onStartCommand(intent, 0, 1)
        }

        private fun top(): Activity? = stack.lastOrNull()?.get()

        private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

        /** The newest shown popup window's view (a menu), if one is open. */
        private fun popup(): View? = WindowManagerGlobal.getInstance().windowViews.lastOrNull { it.javaClass.enclosingClass == PopupWindow::class.java && it.isShown }

        private fun root(): View? = popup() ?: dialog()?.window?.decorView ?: top()?.window?.decorView

        private fun views(v: View?): List<View> = when {
            v == null || !v.isShown -> emptyList()
            v is ViewGroup -> listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
            else -> listOf(v)
        }

        private fun idName(v: View) = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null

        private fun find(key: String): View? = views(root()).let { all ->
            all.firstOrNull { idName(it) == key } ?: all.firstOrNull { (it as? TextView)?.text?.toString() == key }
                ?: all.firstOrNull { (it as? TextView)?.text?.contains(key) == true }
        }

        /** Clicks the view or its nearest clickable parent; a list's row is clicked through its list. */
        private fun tap(v: View): Any = (v.parent as? AdapterView<*>)?.takeIf { !v.isClickable }?.let { it.performItemClick(v, it.getPositionForView(v), 0) }
            ?: if (v.isClickable || v.parent !is View) v.performClick() else tap(v.parent as View)

        private fun longPress(v: View): Boolean = if (v.isLongClickable || v.parent !is View) v.performLongClick() else longPress(v.parent as View)

        /** The car's connection as the system reports it: the active network, then the default network callbacks. */
        private fun net(kind: String) {
            val type = mapOf("wifi" to ConnectivityManager.TYPE_WIFI, "mobile" to ConnectivityManager.TYPE_MOBILE)[kind]
            if (type == null && kind != "off") return println("net wifi|mobile|off")
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(cm).setActiveNetworkInfo(type?.let { ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED) })
            val network = ShadowNetwork.newInstance(type ?: 0)
            shadowOf(cm).networkCallbacks.forEach { if (type != null) it.onAvailable(network) else it.onLost(network) }
        }

        private fun dump() {
            println("== ${popup()?.let { "menu over " } ?: dialog()?.let { "dialog over " } ?: ""}${top()?.javaClass?.simpleName}")
            views(root()).forEach { v ->
                val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
                val label = text ?: v.contentDescription?.toString()?.takeIf { v.isClickable }
                if (label != null) println("  [${idName(v) ?: "-"}] $label")
            }
            ShadowToast.getLatestToast()?.takeIf { it !== lastToast }?.let { lastToast = it; println("  toast: ${ShadowToast.getTextOfLatestToast()}") }
            println("  launcher badge: ${HostLauncherBadgeProvider.count ?: "-"}")
        }

        private fun shot(file: File) {
            val view = root() ?: return
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("wrote ${file.absolutePath}")
        }
    }
}
