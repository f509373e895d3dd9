/*
 * Checks the update prompt that the web page asks for when it resumes. resumeWithEdition answers
 * the update query with a given reply and every other request with 404. It opens WebViewActivity
 * on about:blank, checks that the first request is the update query, and waits up to 500 ms for an
 * alert dialog. A reply with editionCodeAndroid 2 brings a dialog titled with the version name and
 * showing the upgrade message. Codes 1 and 0, and a 500 reply, bring none.
 */
package com.solmezo.screen

import android.app.AlertDialog
import android.content.Intent
import com.solmezo.screen.activity.WebViewActivity
import com.solmezo.screen.testing.answer
import com.solmezo.screen.testing.resetARouter
import com.solmezo.screen.testing.screenServer
import com.solmezo.screen.testing.waitUntil
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** BaseControllerActivity.onResume of the web page asks the update URL (update.example:8081 here). */
@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    private val server = screenServer()

    @After fun tearDown() {
        server.shutdown()
        resetARouter()
    }

    private fun resumeWithEdition(edition: MockResponse): AlertDialog? {
        server.answer(MockResponse().setResponseCode(404), edition)
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra(WebViewActivity.WEB_VIEW_URL, "about:blank").putExtra(WebViewActivity.WEB_VIEW_TITLE, "")
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        // takeRequest returns the earliest request, so the update query has to be the first call
        // the page makes.
        assertEquals("/screen-admin/app_edition/query_newAPP", server.takeRequest().path)
        // runCatching swallows waitUntil's timeout, so a missing dialog gives null instead of
        // failing the test.
        runCatching { waitUntil(500) { ShadowAlertDialog.getLatestAlertDialog() != null } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * editionCode is "1." followed by code, and editionCodeAndroid is the bare number; edition(2)
     * gives "1.2" and 2.
     */
    private fun edition(code: Int) = MockResponse().setBody(
        """{"code":"200","msg":"ok","data":{"editionCode":"1.$code","editionCodeAndroid":$code,""" +
            """"upgradeMsg":"fixes","downloadUrl":"http://update.example:8081/app.apk"}}"""
    )

    @Test
    fun newerEditionShowsDialog() {
        val dialog = resumeWithEdition(edition(2))!!
        assertEquals("发现新版本 1.2", shadowOf(dialog).title.toString())
        assertEquals("fixes", shadowOf(dialog).message.toString())
    }

    @Test
    fun sameOrOlderEditionOrServerErrorShowsNone() {
        for (reply in listOf(edition(1), edition(0), MockResponse().setResponseCode(500))) {
            // Clearing the dialog left over from the previous round makes getLatestAlertDialog
            // reflect only this reply.
            ShadowAlertDialog.reset()
            assertNull(resumeWithEdition(reply))
        }
    }
}
