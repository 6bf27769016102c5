/*
 * Builds the debug screens: a home menu, a list of recorded API calls and a detail view of one
 * call. DebugHome navigates to "ApiLogs" and opens a dropdown that switches the API environment
 * through ApiEnv. ApiLogs lists the entries from ApiLogManager and, on a tap, passes the chosen
 * ApiLog to LogDetail under the saved-state key "log". LogDetail reads that entry back and shows
 * its request and response fields in a list the user can pinch to zoom.
 */
package com.solmevia.debug.ui

import android.widget.Toast
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.solmevia.common.bean.ApiLog
import com.solmevia.common.net.ApiEnv
import com.solmevia.common.net.ApiLogManager
import com.solmevia.common.util.judge
import com.solmevia.debug.view.ApiLogRow
import com.solmevia.debug.view.DebugItem
import com.solmevia.debug.view.ResponseJsonView

@Composable
fun ApiLogs(navCtrl: NavController) {
    // remember captures the list reference once for this composition, so recomposition does not
    // read ApiLogManager.apiLogs again.
    val logs = remember {
        ApiLogManager.apiLogs
    }
    // An empty list shows a centered placeholder text across the whole screen instead of the
    // LazyColumn.
    if (logs.isEmpty()) {
        Text(
            "暂无数据",
            Modifier.fillMaxSize().wrapContentSize(Alignment.Center),
            fontSize = 30.sp
        )

    } else {
        LazyColumn {
            // Each row is labeled with the call's URL, and tapping it opens the detail screen for
            // that ApiLog.
            items(logs) { api ->
                ApiLogRow(api.url.toString()) {
                    // The log must be stored on the current entry before navigating, because
                    // LogDetail reads it back from previousBackStackEntry.
                    navCtrl.currentBackStackEntry?.savedStateHandle?.set("log", api)
                    navCtrl.navigate("LogDetail")
                }
            }
        }
    }
}


@Composable
fun DebugHome(navCtrl: NavController) {

    // Controls whether the environment dropdown is open; the environment item sets it to true, and
    // dismissing or picking an entry sets it back to false.
    var expanded by remember { mutableStateOf(false) }

    // Starts from ApiEnv.apiEnv and then takes whatever switchEnv returns, so the environment
    // item's label shows the last switch.
    var env by remember { mutableStateOf(ApiEnv.apiEnv) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        DebugItem("接口请求日志") {
            navCtrl.navigate("ApiLogs")
        }

        DebugItem("环境切换---${env}") {
            expanded = true
        }

        // LocalContext is read during composition because it cannot be read inside the click
        // lambda.
        val context = LocalContext.current
        // Only shows a toast; nothing here changes login or session state.
        DebugItem("退出登录") {
            Toast.makeText(context,"退出登录",Toast.LENGTH_SHORT).show()
        }

        DebugItem(
            "测试版本号:\n1.1.4_2023_09_13_19:41") {

        }


        // The offset moves the menu 50dp to the right and 120dp up from where it would otherwise
        // be placed.
        DropdownMenu(expanded = expanded,
            onDismissRequest = { expanded = false },
            offset = DpOffset(50.dp, -120.dp)) {
            // Each entry closes the menu first, then stores switchEnv's result in env, which
            // recomposes the label above.
            EnvItem("prod"){
                expanded = false
                env = ApiEnv.switchEnv("prod")
            }
            EnvItem("dev"){
                expanded = false
                env = ApiEnv.switchEnv("dev")
            }
            EnvItem("test"){
                expanded = false
                env = ApiEnv.switchEnv("test")
            }
            EnvItem("stg"){
                expanded = false
                env = ApiEnv.switchEnv("stg")
            }
        }
    }
}


@Composable
private fun EnvItem(env:String, click:() -> Unit){
    // The host only labels the menu entry; any name other than dev, test or stg falls to the last
    // branch, so "prod" and unknown names share it.
    val host = when(env){
        "dev" -> "http://10.110.2.204:4330"
        "test" -> "https://mobile-api-test.example:18020"
        "stg" -> "https://mobile-api-stg.example:18020"
        else -> "https://mobile-api.example:18020"
    }
    DropdownMenuItem(onClick = click) { Text("$env--$host") }
}


@Composable
fun LogDetail(navCtrl: NavController) {


    val context = LocalContext.current

    // Pairs with the set("log") in ApiLogs. A missing entry or key leaves log null
    // rather than throwing.
    val log : ApiLog? = navCtrl.previousBackStackEntry
        ?.savedStateHandle
        ?.get<ApiLog>("log")

    // A null log counts as a failure here.
    val success = log?.success ?: false

    //------ scale
    var scale by remember { mutableStateOf(1f) }
    // Only the zoom factor is used, and pan and rotation are ignored; zooms multiply with no
    // bound, so pinches of 1.5 and then 2.0 give a scale of 3.0.
    val state = rememberTransformableState { zoomChange, _, _ ->
        scale *= zoomChange
    }

    // graphicsLayer only scales the drawing, so layout and scroll extents still use the unscaled
    // sizes.
    LazyColumn(Modifier
        // 按缩放比例绘制
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
        // 处理用户手势
        .transformable(state = state)) {

            item {
                Text("Request --->")
                Text("  url:       ${log?.url}", color = Color(0xFF68D116))
                Text("  method:    ${log?.method}", color = Color(0xF8E45B1C), modifier = Modifier.padding(0.dp, 5.dp))
                Text("Headers:     ${log?.headers}", color = Color(0xFFCE66D5), modifier = Modifier.padding(0.dp, 5.dp))
                Text("RequestBody: ${log?.body}", color = Color(0xFF673AB7))
                Text("=======================================================", maxLines = 1)
                Text("Response:<--- ${log?.code}    (${log?.duration})", color = success.judge(Color(0xFF68D116), Color(0xFFE40101)), modifier = Modifier.padding(0.dp, 5.dp))

            }
            // json视图
        ResponseJsonView(content = log?.response.toString(), context = context)

    }

}
