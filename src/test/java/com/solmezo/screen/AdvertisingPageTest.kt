/*
 * Checks that the advertising page, built under Robolectric, loads the URL of the device info
 * cached in MMKV and installs CustomWebViewClient on its WebView. The cache is written before the
 * activity is built, so the entity is already in place when setup() runs the activity's creation.
 * ARouter is reset after the test.
 */
package com.solmezo.screen

import android.webkit.WebView
import com.solmezo.screen.activity.AdvertisingPageActivity
import com.solmezo.screen.common.CustomWebViewClient
import com.solmezo.screen.entity.DeviceInfoEntity
import com.solmezo.screen.testing.resetARouter
import com.sky.kotlin.common.utils.GsonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdvertisingPageTest {
    @After fun tearDown() = resetARouter()

    @Test
    fun showsTheCachedUrl() {
        val cached = DeviceInfoEntity(storeName = "Store A", url = "http://screen-api.example:8081/ad/7")
        // This uses the same key and Gson JSON form that DeviceInfoTest finds stored after a
        // registration.
        AppApplication.instance.mmkv!!.encode("deviceInfoEntity", GsonUtils.toJson(cached))
        val activity = Robolectric.buildActivity(AdvertisingPageActivity::class.java).setup().get()
        // The WebView is taken as the first child of the content frame, so this cast depends on
        // the layout putting it there.
        val webView = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("http://screen-api.example:8081/ad/7", shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).webViewClient is CustomWebViewClient)
    }
}
