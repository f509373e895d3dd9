/*
 * Exercises PrivacyAuthActivity. The consent checkbox switches between two mipmap images.
 * Confirming without consent shows a toast and leaves the page open. Confirming with consent
 * stores "1" under PRIVACY_AUTH_STATUS and routes to DeviceInfoActivity, or to
 * AdvertisingPageActivity once a device info with a store name is cached. The agreement links open
 * WebViewActivity with a title and a contentId URL, and Back kills the process.
 */
package com.solmezo.screen

import android.os.Process
import com.solmezo.screen.activity.AdvertisingPageActivity
import com.solmezo.screen.activity.DeviceInfoActivity
import com.solmezo.screen.activity.PrivacyAuthActivity
import com.solmezo.screen.activity.WebViewActivity
import com.solmezo.screen.databinding.ActivityPrivacyAuthBinding
import com.solmezo.screen.entity.DeviceInfoEntity
import com.solmezo.screen.testing.latestToastText
import com.solmezo.screen.testing.nextStartedActivity
import com.solmezo.screen.testing.resetARouter
import com.sky.kotlin.common.utils.GsonUtils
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
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class PrivacyAuthTest {
    @After fun tearDown() = resetARouter()

    private fun page() = Robolectric.buildActivity(PrivacyAuthActivity::class.java).setup().get()

    private fun PrivacyAuthActivity.binding() = viewDataBinding as ActivityPrivacyAuthBinding

    /**
     * This reads which resource the checkbox drawable was created from, so the state is checked by
     * image rather than by a flag.
     */
    private fun PrivacyAuthActivity.checkboxImage() = shadowOf(binding().checkbox.drawable).createdFromResId

    @Test
    fun consentTogglesPromptsStoresAndRoutes() {
        val activity = page()
        assertEquals(R.mipmap.unchecked_icon, activity.checkboxImage())
        activity.binding().sureBtn.performClick()
        assertEquals("请先勾选同意协议内容", latestToastText())
        assertFalse(activity.isFinishing)
        activity.binding().checkbox.performClick()
        assertEquals(R.mipmap.checked_icon, activity.checkboxImage())
        activity.binding().checkbox.performClick()
        assertEquals(R.mipmap.unchecked_icon, activity.checkboxImage())
        // The third click leaves consent on, because the clicks go checked, unchecked, checked,
        // before the confirm that follows.
        activity.binding().checkbox.performClick()
        activity.binding().sureBtn.performClick()
        // Consent is kept in MMKV as the string "1".
        assertEquals("1", AppApplication.instance.mmkv!!.decodeString(PrivacyAuthActivity.PRIVACY_AUTH_STATUS, ""))
        assertEquals(DeviceInfoActivity::class.java.name, nextStartedActivity())
        assertTrue(activity.isFinishing)

        // Caching an entity that has a store name changes where the next confirm routes.
        AppApplication.instance.mmkv!!.encode("deviceInfoEntity", GsonUtils.toJson(DeviceInfoEntity(storeName = "Store A")))
        val second = page()
        second.binding().checkbox.performClick()
        second.binding().sureBtn.performClick()
        assertEquals(AdvertisingPageActivity::class.java.name, nextStartedActivity())
    }

    @Test
    fun agreementLinksOpenWebPageAndBackEndsProcess() {
        val activity = page()
        val app = RuntimeEnvironment.getApplication()
        for ((link, title, contentId) in listOf(
            Triple(activity.binding().userAgreementBtn, "用户协议", "788140945928355840"),
            Triple(activity.binding().privacyAgreementBtn, "隐私协议", "788140184494407680")
        )) {
            link.performClick()
            // The started intent is read from the application's shadow, which queues each activity
            // start.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(title, intent.getStringExtra(WebViewActivity.WEB_VIEW_TITLE))
            assertEquals("http://www.agreements.example:8888?contentId=$contentId", intent.getStringExtra(WebViewActivity.WEB_VIEW_URL))
        }
        // Back here does more than finish the page: ShadowProcess records that the app's own
        // process was killed.
        activity.onBackPressed()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
