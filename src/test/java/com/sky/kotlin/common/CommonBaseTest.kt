/*
 * Robolectric tests of the library's base activity, base fragment and confirm dialog, run on the
 * main looper. The idle helper moves real time and the looper clock forward together. The small
 * classes above supply the layouts, the idle-timer switch, a route injector and the provider that
 * the library fetches by route. Each test registers that provider first and resets routing
 * afterwards.
 */
package com.sky.kotlin.common

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.ISyringe
import com.sky.kotlin.common.base.CommonBaseActivity
import com.sky.kotlin.common.base.CommonBaseFragment
import com.sky.kotlin.common.databinding.ModuleCommonHeaderBarViewBinding
import com.sky.kotlin.common.dialog.MCommonConfirmFragmentDialog
import com.sky.kotlin.common.entity.BaseHeadBannerEntity
import com.sky.kotlin.common.listener.ReqResultListener
import com.sky.kotlin.common.provider.ICommonProvider
import com.sky.kotlin.common.utils.MCommonAppManager
import com.solmezo.screen.databinding.ActivityWebViewBinding
import com.solmezo.screen.testing.handInProvider
import com.solmezo.screen.testing.resetARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A page of a program that uses the library, with the idle timer on (dialog after 1 s without touch). */
class TimerPage : CommonBaseActivity() {
    override fun getLayoutResId() = R.layout.activity_web_view
    override fun isNeedOpenTouchScreenTimer() = true
    override fun initTimerValue() = 6L
    /**
     * Both pages inflate activity_web_view, so the base class's binding casts to
     * ActivityWebViewBinding and its included header bar serves as the page header.
     */
    override fun getHeaderBarViewBinding() = (viewDataBinding as ActivityWebViewBinding).headerView
}

/** A page with a route-injected field; the helper below is what arouter-compiler generates for it. */
class InjectedPage : CommonBaseActivity() {
    var shop = ""
    var shopInInitView = ""
    override fun getLayoutResId() = R.layout.activity_web_view
    override fun initView() { shopInInitView = shop }
}

/**
 * The name follows ARouter's pattern of target class plus $$ARouter$$Autowired, which its
 * autowired lookup finds by name. A missing extra leaves shop as "".
 */
class `InjectedPage$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) { (target as InjectedPage).shop = target.intent.getStringExtra("shop") ?: "" }
}

class HeaderFragment : CommonBaseFragment() {
    /**
     * Each init hook adds its name, so the list records the order in which the base class calls
     * them.
     */
    val steps = mutableListOf<String>()
    override fun getLayoutResId() = R.layout.activity_web_view
    override fun initView() { steps += "view" }
    override fun initListener() { steps += "listener" }
    override fun initData() { steps += "data" }
    override fun getHeadTitleText() = "Frag"
    override fun getHeaderBarViewBinding(): ModuleCommonHeaderBarViewBinding = (viewDataBinding as ActivityWebViewBinding).headerView
}

/** The ICommonProvider a program hands the library under /commonBase/commonProviderService. */
class RecordingProvider : ICommonProvider {
    override fun init(context: android.content.Context) {}
    override fun logoutToHomePage(context: Activity?) { logouts++ }
    override fun loadSSLCert() = null
    override fun loadSSLCertKey() = null
    override fun getAppUpdateUrl() = "http://127.0.0.1:1/none"
    override fun getSSlSocketFactory() = null
    /**
     * One counter is shared by every instance and every test, so the setup method sets it back to
     * zero.
     */
    companion object { var logouts = 0 }
}

@RunWith(RobolectricTestRunner::class)
class CommonBaseTest {
    /** The library measures idle time with System.currentTimeMillis: real time and the looper's clock move together. */
    private fun idle(ms: Long) = repeat((ms / 100).toInt()) {
        // Both clocks advance in 100 ms steps, and a length that is not a multiple of 100 is cut
        // down, so idle(150) idles 100 ms. Every call here uses a multiple.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Before fun handInProvider() {
        handInProvider("/commonBase/commonProviderService", RecordingProvider::class.java)
        // The reset happens after registration, so each test starts counting logouts from 0.
        RecordingProvider.logouts = 0
    }

    @After fun tearDown() = resetARouter()

    /**
     * Null while no fragment with that tag is attached.
     */
    private fun TimerPage.confirmDialog() =
        supportFragmentManager.findFragmentByTag("MCommonConfirmFragmentDialog") as MCommonConfirmFragmentDialog?

    @Test
    fun activityBaseBindsRegistersAndRunsTheIdleTimer() {
        val page = Robolectric.buildActivity(TimerPage::class.java).setup().get()
        assertTrue(page.viewDataBinding is ActivityWebViewBinding)
        idle(1500)
        val now = SystemClock.uptimeMillis()
        // This touch comes 1.5 s into the idle time. The check one second later shows that it
        // restarted the idle clock.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle(1000)
        assertNull("a touch resets the clock", page.confirmDialog())
        idle(1700)
        // By 2.7 s after the touch, the confirm dialog is showing.
        val dialog = page.confirmDialog()!!
        // Cancel closes the dialog within half a second; after three more idle seconds a new one
        // appears, reading "5s".
        dialog.requireView().findViewById<View>(R.id.module_common_cancelTv).performClick()
        idle(500)
        assertNull(page.confirmDialog())
        idle(3000)
        assertEquals("cancel restarts the timer", "5s", page.confirmDialog()!!.requireView().findViewById<TextView>(R.id.module_common_timerTv).text)
        // Six more seconds without input let that countdown run out, and logoutToHomePage runs
        // exactly once.
        idle(6000)
        assertEquals("the countdown's end logs out", 1, RecordingProvider.logouts)

        // finishActivity by class reaches this page, which shows that the base class registered
        // the page with MCommonAppManager.
        MCommonAppManager.instance.finishActivity(TimerPage::class.java)
        assertTrue(page.isFinishing)

        // The injector above reads this extra, and shopInInitView shows the value was already set
        // when initView ran.
        val intent = Intent(page, InjectedPage::class.java).putExtra("shop", "S1")
        assertEquals("injected before initView", "S1", Robolectric.buildActivity(InjectedPage::class.java, intent).setup().get().shopInInitView)
    }

    @Test
    fun confirmDialogCountsDownAndReports() {
        val hostController = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = hostController.get()
        val results = mutableListOf<String?>()
        val listener = object : ReqResultListener {
            override fun reqResult(tag: String?, o: Any?) { results += tag }
        }
        val dialog = MCommonConfirmFragmentDialog.build().setLastTouchScreenTime(3).setReqResultListener(listener)
        dialog.show(host.supportFragmentManager, "d")
        idle(1200)
        val timer = dialog.requireView().findViewById<TextView>(R.id.module_common_timerTv)
        assertEquals("3s", timer.text)
        // After a full pause, stop, start and resume of the host and one more second, the text
        // reads "2s", one step below "3s".
        hostController.pause().stop().start().resume()
        idle(1000)
        assertEquals("a restart keeps one countdown", "2s", timer.text)
        // Three more seconds end the countdown, which reports CONFIRM once.
        idle(3000)
        assertEquals(listOf<String?>(MCommonConfirmFragmentDialog.CONFIRM), results)

        // Each new dialog gets a click 0.3 s after it opens, then a 3.5 s wait that is longer than
        // its 3 s countdown. The final list shows that each dialog added exactly one tag, with
        // "cancel" from the cancel dialog and CONFIRM equal to "confirm".
        for (button in listOf(R.id.module_common_cancelTv, R.id.module_common_confirmTv)) {
            val next = MCommonConfirmFragmentDialog.build().setLastTouchScreenTime(3).setReqResultListener(listener)
            next.show(host.supportFragmentManager, "d")
            idle(300)
            next.requireView().findViewById<View>(button).performClick()
            idle(3500)
        }
        assertEquals(listOf<String?>("confirm", "cancel", "confirm"), results)
    }

    @Test
    fun fragmentBaseBindsRunsInitStepsAndHeaderBar() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HeaderFragment()
        // commitNow attaches the fragment right away, so its view and its init hooks have run
        // before the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(listOf("view", "listener", "data"), fragment.steps)
        val header = fragment.headBarViewBinding!!
        assertEquals("Frag", header.moduleCommonToolbarTitle.text)
        // One banner item is enough to make the header banner visible.
        fragment.setHeadBannerData(mutableListOf(BaseHeadBannerEntity("", "A")))
        assertEquals(View.VISIBLE, header.moduleCommonHeaderBanner.visibility)
        // Clicking the header's back image finishes the host activity, and the fragment stays
        // attached.
        header.moduleCommonBackImg.performClick()
        assertTrue(host.isFinishing)
        assertFalse(fragment.isDetached)
    }
}
