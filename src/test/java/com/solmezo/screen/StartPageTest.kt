/*
 * Tests the splash page StartPageActivity. setUp replaces RxJava's computation scheduler with a
 * TestScheduler, so the countdown moves only when the test advances it. The registration reply
 * comes over real HTTP from the local server and is awaited with waitUntil. routeAfterSplash
 * combines both: it waits for MMKV to hold a device info, advances six seconds and expects no
 * route, then advances two more and returns the route. The tests cover application setup, routing
 * by consent and store name, and routing after a failed registration.
 */
package com.solmezo.screen

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.solmezo.screen.activity.AdvertisingPageActivity
import com.solmezo.screen.activity.DeviceInfoActivity
import com.solmezo.screen.activity.PrivacyAuthActivity
import com.solmezo.screen.activity.StartPageActivity
import com.solmezo.screen.databinding.ActivityStartPageBinding
import com.solmezo.screen.provider.CommonProviderImpl
import com.solmezo.screen.testing.nextStartedActivity
import com.solmezo.screen.testing.registrationReply
import com.solmezo.screen.testing.resetARouter
import com.solmezo.screen.testing.screenServer
import com.solmezo.screen.testing.waitUntil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartPageTest {
    private val server = screenServer()
    /**
     * This scheduler takes the place of the computation scheduler, and it has to be installed
     * before the activity subscribes, which is why setUp installs it.
     */
    private val countdown = TestScheduler()
    private val app get() = RuntimeEnvironment.getApplication() as AppApplication

    @Before fun setUp() { RxJavaPlugins.setComputationSchedulerHandler { countdown } }

    @After fun tearDown() {
        // reset restores the default schedulers so that later tests run with real timing.
        RxJavaPlugins.reset()
        server.shutdown()
        resetARouter()
    }

    /** Launches the splash, lets the registration reply arrive, ends the countdown (7 to 0); the page it routes to. */
    private fun routeAfterSplash(reply: MockResponse): String? {
        server.enqueue(reply)
        Robolectric.buildActivity(StartPageActivity::class.java).setup()
        // This waits for the registration to be stored before the countdown is touched, so the
        // route is chosen from server data.
        waitUntil { app.mmkv?.decodeString("deviceInfoEntity", "") != "" }
        countdown.advanceTimeBy(6, TimeUnit.SECONDS)
        // Idling the looper at six seconds would surface any route already posted; none should be
        // there yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("routed before the countdown ended", nextStartedActivity())
        // The two extra seconds make 6 + 2 = 8, which is past the seven-second countdown, so the
        // route should now appear.
        countdown.advanceTimeBy(2, TimeUnit.SECONDS)
        var next: String? = null
        waitUntil { nextStartedActivity().also { next = it } != null }
        return next
    }

    @Test
    fun applicationStartsStoreRoutesAndSplash() {
        // encode returning true shows that the application has set up MMKV.
        assertTrue(app.mmkv!!.encode("k", "v"))
        assertEquals("v", AppApplication.instance.mmkv!!.decodeString("k", ""))
        // The provider path resolving to CommonProviderImpl shows that the application has set up
        // ARouter routes.
        assertTrue(ARouter.getInstance().build("/commonBase/commonProviderService").navigation() is CommonProviderImpl)
        server.enqueue(registrationReply())
        val splash = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        assertNotNull((splash.viewDataBinding as ActivityStartPageBinding).loadingImage)
        waitUntil { app.mmkv?.decodeString("deviceInfoEntity", "") != "" }
    }

    @Test
    fun routesByConsentAndStore() {
        // With no consent stored, the splash routes to the privacy page even when there is a store
        // name.
        assertEquals(PrivacyAuthActivity::class.java.name, routeAfterSplash(registrationReply("Store A")))
        app.mmkv!!.encode(PrivacyAuthActivity.PRIVACY_AUTH_STATUS, "1")
        // Clearing the cached entity makes routeAfterSplash wait for a fresh reply, because it
        // waits for a non-empty value.
        app.mmkv!!.encode("deviceInfoEntity", "")
        // With consent and an empty store name the route is the device info page; with a store
        // name it is the advertising page.
        assertEquals(DeviceInfoActivity::class.java.name, routeAfterSplash(registrationReply("")))
        app.mmkv!!.encode("deviceInfoEntity", "")
        assertEquals(AdvertisingPageActivity::class.java.name, routeAfterSplash(registrationReply("Store A")))
    }

    @Test
    fun registrationErrorsStillRoute() {
        // the countdown ends first: only reqDeviceInfoError can route now
        Robolectric.buildActivity(StartPageActivity::class.java).setup()
        // Eight seconds pass with no reply queued, so the countdown is over before registration
        // answers.
        countdown.advanceTimeBy(8, TimeUnit.SECONDS)
        // The request has reached the server while no reply is queued, so the call stays open and
        // nothing has routed yet.
        waitUntil { server.requestCount == 1 }
        assertNull(nextStartedActivity())
        // A reply with code "500" still ends in the privacy page.
        server.enqueue(registrationReply(code = "500"))
        waitUntil { nextStartedActivity() == PrivacyAuthActivity::class.java.name }

        // With the server gone, the call fails and the same route follows.
        server.shutdown()
        Robolectric.buildActivity(StartPageActivity::class.java).setup()
        countdown.advanceTimeBy(8, TimeUnit.SECONDS)
        waitUntil { nextStartedActivity() == PrivacyAuthActivity::class.java.name }
    }
}
