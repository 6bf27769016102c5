/*
 * Shows a crash report handed over in the launching intent as a CrashInfo extra, rendered as plain
 * text, plus the path of the app's crash log directory. When the extra is absent, only the title
 * bar and path are filled in.
 */
package com.solmevia.debug.ui

import android.annotation.SuppressLint

import com.solmevia.android.arouter.facade.annotation.Route
import com.solmevia.common.base.BaseVBActivity
import com.solmevia.common.bean.CrashInfo
import com.solmevia.debug.databinding.ActivityCrashBinding
import com.solmevia.skydesign.R

import java.io.File

@Route(path = "/debug/crash")
class CrashActivity : BaseVBActivity<ActivityCrashBinding>() {

    /**
     * Resolved lazily on first read, which happens when initView shows the path, and created on
     * disk if it does not exist yet.
     */
    private val crashDir by lazy {
        val dirPath = getExternalFilesDir("")?.absolutePath + File.separator + "crash"
        File(dirPath).also {
            if (it.exists().not()) {
                it.mkdirs()
            }
        }
    }
    private var crashInfo: CrashInfo? = null

    @SuppressLint("IntentReset")
    override fun initView() {
        // Null when the intent lacks this extra, in which case the apply block below is skipped
        // and the info view keeps its layout text.
        crashInfo = intent.getSerializableExtra("crashThrowable", CrashInfo::class.java)

        with(binding.titleBar) {
            setTitleText("Debug Crash Info")
            showNavigationButton(true)
            setNavigationButton(R.drawable.sky_base_icon_back) {
                finish()
            }
        }
        binding.tvPath.setText("日志路径：${crashDir}")

        crashInfo?.apply {
            val crashStr = StringBuilder()
            crashStr.append("pid:${this.pid}").appendLine()
            crashStr.append("processName:${this.processName}").appendLine()
            crashStr.append("threadName:${this.threadName}").appendLine()
            crashStr.append("=============================").appendLine()
            crashStr.append(this.crashMsg).appendLine()
            crashStr.append("stackTrace:").appendLine()
            // Each frame becomes one line such as at-->com.a.B.run(B.kt:42); a frame with no file
            // name shows Unknown Source in its place.
            stackTrace?.forEach {
                crashStr.append("at-->${it.className}.")
                crashStr.append(it.methodName)
                crashStr.append("(${it.fileName ?: "Unknown Source"}:${it.lineNumber})")
                crashStr.appendLine()
            }
            binding.tvCrashInfo.setText(crashStr.toString())
        }

    }

}
