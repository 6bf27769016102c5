/*
 * Relays app install, removal and update broadcasts to registered observers and wraps
 * PackageManager lookups for versions, labels, launch activities and installed packages. The init
 * block registers the single receiver, and onReceive passes each event to every observer in the
 * shared list. Observers are added and removed by posting to the main dispatcher. Lookups use the
 * application context and mostly turn failures into null or false.
 */
package com.solmevia.common.util

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Trace

import com.solmevia.skylog.SkyLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PackageUtil {
  private val receiver = object: BroadcastReceiver() {
    // Runs action once per observer in registration order, and each begin/end pair brackets one
    // callback so a trace shows the time spent per observer.
    private fun notifyWithTrace(action: (Observer) -> Unit) {
      observers.forEach {
        Trace.beginSection(it.toString())
        action(it)
        Trace.endSection()
      }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
      when (intent?.action) {
        Intent.ACTION_PACKAGE_REPLACED -> notifyWithTrace{
          it.onPackageReplaced(intent.data?.schemeSpecificPart)
        }

        Intent.ACTION_PACKAGE_REMOVED  -> {
          // During an update the system also sends removed and added broadcasts with
          // EXTRA_REPLACING set, so skipping those leaves onPackageReplaced as the only callback
          // an update produces.
          val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
          if (!replacing) {
            notifyWithTrace{
              it.onPackageRemoved(intent.data?.schemeSpecificPart)
            }
          }
        }

        Intent.ACTION_PACKAGE_ADDED -> {
          val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
          if (!replacing) {
            notifyWithTrace {
              it.onPackageAdded(intent.data?.schemeSpecificPart)
            }
          }
        }
      }


    }
  }

  private val observers = mutableListOf<Observer>()

  /**
   * All callbacks default to no-ops, so an implementer overrides only the events it needs.
   */
  interface Observer {
    fun onPackageReplaced(packageName: String?) { }
    fun onPackageRemoved(packageName: String?) {}
    fun onPackageAdded(packageName: String?) {}
  }

  fun addPackageChangeObserver(target: Observer) {
    // 在主线程调用，避免遍历list的时候被修改发生异常
    GlobalScope.launch(Dispatchers.Main) {
      // The add runs later on the main thread, so broadcasts handled before then are missed, and
      // the contains check keeps one instance from being notified twice.
      if (!observers.contains(target)) observers.add(target)
    }
  }

  fun removePackageChangeObserver(target: Observer) {
    GlobalScope.launch(Dispatchers.Main) { observers.remove(target) }
  }

  fun getInstalledVersion(packageName: String?): Long? {
    // Null or empty names return null without a query, and an unknown package also gives null
    // because the thrown lookup error is caught.
    if (packageName.isNullOrEmpty()) return null
    return try {
      val info = AppUtil.context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
      info.longVersionCode
    } catch (e: Exception) {
      null
    }
  }

  @SuppressLint("TooGenericExceptionCaught")
  fun getLaunchActivityForPackage(packageName: String): String? {
    return try {
      val pm: PackageManager = AppUtil.context.packageManager
      val intent = Intent(Intent.ACTION_MAIN)
      intent.addCategory(Intent.CATEGORY_INFO)
      intent.setPackage(packageName)
      // An activity in the info category is preferred, and only when none matches is the launcher
      // category tried; the first match's class name is returned.
      var apps = pm.queryIntentActivities(intent, 0)
      if (apps.size <= 0) {
        intent.removeCategory(Intent.CATEGORY_INFO)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(packageName)
        apps = pm.queryIntentActivities(intent, 0)
      }
      if (apps.size > 0) {
        apps[0].activityInfo.name
      } else {
        null
      }
    } catch (e: Exception) {
      SkyLog.e("PackageUtil", "getLaunchActivityForPackage fail:$e")
      null
    }
  }

  fun getPackageLabel(packageName: String): CharSequence? {
    return try {
      val packageManager = AppUtil.context.packageManager
      val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
      val applicationInfo = packageInfo.applicationInfo
      applicationInfo?.loadLabel(packageManager)
    } catch (e: Exception) {
      null
    }
  }

  @SuppressLint("QueryPermissionsNeeded")
  fun queryAllInstalledPackage(excludeEmptyLauncher: Boolean = true): List<PackageInfo> {
    val pm: PackageManager = AppUtil.context.packageManager
    val packages = pm.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
    // Passing false returns every installed package; otherwise a package is kept only if some
    // launcher activity belongs to it, so three packages with launchers in just one give one
    // entry.
    if (!excludeEmptyLauncher) return packages

    val mainIntent = Intent(Intent.ACTION_MAIN)
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
    val launcherActivities = pm.queryIntentActivities(mainIntent, PackageManager.ResolveInfoFlags.of(0))
    return packages.filter { pkgInfo ->
      launcherActivities.any { it.activityInfo.packageName == pkgInfo.packageName }
    }
  }

  private const val TAG = "PackageUtil"

  fun isInstalled(packageName: String) = try {
    AppUtil.context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    true
  } catch (e: Exception) {  false }

  fun getVersionName(): String? = try {
    // Reads this app's own version name; a missing package gives an empty string rather than null,
    // and other exceptions propagate.
    AppUtil.context.packageManager.getPackageInfo(AppUtil.context.packageName, 0).versionName
  } catch (e: PackageManager.NameNotFoundException) {
    SkyLog.e(TAG, "getVersionName error;$e")
    ""
  }

  /**
   * Runs after the property initializers above, so the receiver exists when registered, and the
   * package data scheme lets these broadcasts match.
   */
  init {
    val context = AppUtil.context
    val filter = IntentFilter()
    filter.addAction(Intent.ACTION_PACKAGE_ADDED)
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
    filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
    filter.addDataScheme("package")
    context.registerReceiver(receiver, filter)
  }
}
