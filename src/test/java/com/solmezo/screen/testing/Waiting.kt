package com.solmezo.screen.testing

import android.os.Looper
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.solmezo.screen.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress

/** Runs the main looper until [condition] holds: replies come back on real threads. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    // The condition is checked before the first idle, so one that already holds returns at once.
    while (!condition()) {
        // A timeout throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        // The real sleep lets network threads deliver replies, which then post to the main looper.
        Thread.sleep(10)
    }
}

/** The server double behind the code's server names (stubs/hosts maps them to 127.0.0.1:8081). */
fun screenServer(): MockWebServer = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 8081) }

/**
 * storeName and code are inserted unescaped, so they must not contain quotes or backslashes.
 */
fun registrationReply(storeName: String = "", code: String = "200") = MockResponse().setBody(
    """{"code":"$code","msg":"msg $code","page":0,"totals":0,"data":{"equipmentNo":"EQ-7","equipmentName":"Lobby",""" +
        """"storeName":"$storeName","url":"http://screen-api.example:8081/ad"}}"""
)

/** Class name of the next activity the app started, as Android would be asked to. */
fun nextStartedActivity(): String? =
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

/** Answers the update query with [edition] and every other request with [registration]. */
fun MockWebServer.answer(registration: MockResponse, edition: MockResponse = MockResponse().setResponseCode(404)) {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = if (request.path!!.contains("query_newAPP")) edition else registration
    }
}

/** Text of the last custom toast (MCommonToastUtils through MCommonCustomToast). */
fun latestToastText(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.module_common_toastText)?.text?.toString()

/** Hands the library the provider a program registers under [path]; the library looks it up by path. */
fun handInProvider(path: String, type: Class<*>) {
    // The group is the first path segment: "/commonBase/commonProviderService" gives "commonBase".
    // The path must start with a slash.
    val group = path.split("/")[1]
    LogisticsCenter.addRouteGroupDynamic(group) {
        it[path] = RouteMeta.build(RouteType.PROVIDER, type, path, group, null, -1, Int.MIN_VALUE)
    }
}
