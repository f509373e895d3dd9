/*
 * Exercises WebViewActivity built with a URL and a title extra. The toolbar shows the title, and
 * the WebView loads the URL with JavaScript on and mixed content never allowed.
 * CustomWebViewClient shows a ProgressDialog from page start to page finish, and a main-frame load
 * error shows its description in a toast while still leaving no dialog showing. Both the toolbar
 * back button and the Back key finish the page, and a page built without extras shows an empty
 * title. The header banner hides for an empty list and otherwise shows one pager item and one dot
 * per entry.
 */
package com.solmezo.screen

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import com.solmezo.screen.activity.WebViewActivity
import com.solmezo.screen.common.CustomWebViewClient
import com.solmezo.screen.databinding.ActivityWebViewBinding
import com.solmezo.screen.testing.latestToastText
import com.solmezo.screen.testing.resetARouter
import com.sky.kotlin.common.entity.BaseHeadBannerEntity
import com.sky.kotlin.common.ui.banner.MCommonIndicatorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private val url = "http://www.agreements.example:8888?contentId=1"

    @After fun tearDown() = resetARouter()

    private fun page(): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra(WebViewActivity.WEB_VIEW_URL, url).putExtra(WebViewActivity.WEB_VIEW_TITLE, "用户协议")
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun WebViewActivity.binding() = viewDataBinding as ActivityWebViewBinding

    @Test
    fun titleUrlLoadingDialogAndErrorToast() {
        val binding = page().binding()
        assertEquals("用户协议", binding.headerView.moduleCommonToolbarTitle.text.toString())
        // The WebView is the first child of webViewLayout.
        val webView = binding.webViewLayout.getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        val client = shadowOf(webView).webViewClient as CustomWebViewClient

        // The client's callbacks are called by hand so the dialog being shown and then hidden can
        // be checked step by step.
        client.onPageStarted(webView, url, null)
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        client.onPageFinished(webView, url)
        assertFalse(dialog.isShowing)

        // This is a minimal request marked as main frame, for the onReceivedError overload that
        // takes request and error objects.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(this@WebViewTest.url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_CONNECT
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        }
        client.onPageStarted(webView, url, null)
        // The error arrives between start and finish, in the order a failed load reports it.
        client.onReceivedError(webView, request, error)
        client.onPageFinished(webView, url)
        assertEquals("net::ERR_CONNECTION_REFUSED", latestToastText())
        // The latest dialog is the one from the second start, and finishing hides it even after
        // the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun backKeyAndBackButtonClose() {
        val activity = page()
        activity.binding().headerView.moduleCommonBackImg.performClick()
        assertTrue(activity.isFinishing)
        val second = page()
        // onKeyDown returns false for Back here, yet the page is still finishing.
        assertFalse(second.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(second.isFinishing)
        // With no extras at all, the title falls back to an empty string.
        val bare = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        assertEquals("started without extras", "", bare.binding().headerView.moduleCommonToolbarTitle.text.toString())
    }

    @Test
    fun headerBannerShowsPagesAndDots() {
        val activity = page()
        val banner = activity.binding().headerView.moduleCommonHeaderBanner
        activity.setHeadBannerData(emptyList())
        assertEquals(View.GONE, banner.visibility)
        activity.setHeadBannerData(listOf(BaseHeadBannerEntity("", "A"), BaseHeadBannerEntity("", "B")))
        assertEquals(View.VISIBLE, banner.visibility)
        // The banner's first child is the ViewPager2 and its second is the MCommonIndicatorView;
        // two entries give two items and two dots.
        assertEquals(2, (banner.getChildAt(0) as ViewPager2).adapter!!.itemCount)
        assertEquals(2, (banner.getChildAt(1) as MCommonIndicatorView).count)
    }
}
