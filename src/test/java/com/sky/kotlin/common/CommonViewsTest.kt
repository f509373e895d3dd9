/*
 * Tests the custom views, the hook-state receiver, the main-thread tracking provider and the
 * notification service base class under Robolectric. Each view is built from an attribute set,
 * then measured, laid out, drawn into a bitmap or fed synthetic touch events, and its drawable,
 * size, pixels or layout params are checked. The last test takes the host's part: it forces the
 * tracking provider to start, drives the main looper's message printer by hand, sends the hook
 * broadcasts, and hands in a notification provider before building a service that uses it.
 */
package com.sky.kotlin.common

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Printer
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManager
import com.sky.kotlin.common.provider.IBaseServiceProvider
import com.sky.kotlin.common.provider.MainThreadTrackProvider
import com.sky.kotlin.common.receiver.HookStateReceiver
import com.sky.kotlin.common.service.BaseService
import com.sky.kotlin.common.ui.MCommonCheckedImgView
import com.sky.kotlin.common.ui.MCommonCircleImageView
import com.sky.kotlin.common.ui.MCommonCustomRLayout
import com.sky.kotlin.common.ui.MCommonDragFloatView
import com.sky.kotlin.common.ui.MCommonMarqueeTextView
import com.solmezo.screen.testing.handInProvider
import com.solmezo.screen.testing.resetARouter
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** The IBaseServiceProvider a program hands BaseService under /commonProvider/baseServiceProvider. */
class NotifyingProvider : IBaseServiceProvider {
    override fun init(context: Context) {}
    /**
     * Builds a real notification on the given channel so the test can read channelId back; the
     * intent and icon arguments are not used.
     */
    override fun getNotification(title: String, content: String, intent: Intent, smallIcon: Long, channelId: String): Notification =
        Notification.Builder(RuntimeEnvironment.getApplication(), channelId).setContentTitle(title).setContentText(content).build()
    override fun getNormalNotification(title: String, content: String, channelId: String) = getNotification(title, content, Intent(), 0, channelId)
    /**
     * Records each request as channelId/channelName in a list shared by all instances; nothing
     * here clears it, so it grows across the run.
     */
    override fun sendNotify(channelId: String, channelName: String) { sent += "$channelId/$channelName" }
    companion object { val sent = mutableListOf<String>() }
}

/**
 * setChannel fills the channel fields that the inherited notification helpers use, and the two
 * wrappers call those helpers on the test's behalf.
 */
class ScreenService : BaseService() {
    override fun onBind(intent: Intent?) = null
    override fun setChannel() { channelId = "screen"; channelName = "Screen" }
    fun normal(title: String) = getNormalNotification(title, "c")
    fun notifyNow() = sendNotify()
}

@RunWith(RobolectricTestRunner::class)
class CommonViewsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun tearDown() = resetARouter()

    /**
     * A measure spec that fixes the size exactly.
     */
    private fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

    @Test
    fun checkedImageTogglesAndReports() {
        // The attributes name both images by resource, and the view starts with the unchecked one.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.module_common_checked_res_id, "@mipmap/checked_icon")
            .addAttribute(R.attr.module_common_normal_res_id, "@mipmap/unchecked_icon")
            .build()
        val view = MCommonCheckedImgView(app, attrs)
        assertEquals(R.mipmap.unchecked_icon, shadowOf(view.drawable).createdFromResId)
        val reports = mutableListOf<String>()
        view.setOnCheckChangedListener(object : MCommonCheckedImgView.OnCheckChangedListener {
            override fun onCheckChanged(mIndexTag: Int, view: View, isChecked: Boolean) { reports += "$mIndexTag:$isChecked" }
        }, 7)
        view.performClick()
        assertEquals(R.mipmap.checked_icon, shadowOf(view.drawable).createdFromResId)
        // Setting the state directly is expected not to report, so the list holds only the change
        // made by the click.
        view.setChecked(false)
        assertEquals(listOf("7:true"), reports)
        assertFalse(view.isChecked())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun circleImageIsSquareAndDrawsItsBitmapInsideItsBorder() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.module_common_borderWidth, "16")
            .addAttribute(R.attr.module_common_borderColor, "#ff00ff00").build()
        val view = MCommonCircleImageView(app, attrs)
        // 120 px less border 16 and shadow radius 4 on each side: an 80 px image, blue left and red right
        val image = Bitmap.createBitmap(IntArray(80 * 80) { if (it % 80 < 40) Color.BLUE else Color.RED }, 80, 80, Bitmap.Config.ARGB_8888)
        view.setImageDrawable(BitmapDrawable(app.resources, image))
        // Given exactly 200 by 120, the view measures square at the smaller side.
        view.measure(exactly(200), exactly(120))
        assertEquals(120, view.measuredWidth)
        assertEquals(120, view.measuredHeight)
        view.layout(0, 0, 120, 120)
        val out = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(out))
        // Along the middle row, x 0 lies outside the circle and stays transparent, x 10 falls in
        // the border band from 4 to 20, x 45 is 25 px into the image on the blue half, and x 75 is
        // 55 px in on the red half.
        assertEquals(listOf(0, Color.GREEN, Color.BLUE, Color.RED), listOf(0, 10, 45, 75).map { out.getPixel(it, 60) })
        assertFalse("the drawable's bitmap stays usable", image.isRecycled)
        // The test passes as long as drawing a plain color drawable, which has no bitmap, does not
        // throw.
        view.setImageDrawable(ColorDrawable(Color.RED))
        view.draw(Canvas(out))
    }

    @Test
    fun customLayoutAppliesWeightsAndMarqueeIsFocused() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.module_common_widthWeight, "4")
            .addAttribute(R.attr.module_common_heightWeight, "3")
            .build()
        val layout = MCommonCustomRLayout(app, attrs)
        // An unspecified height leaves the layout to follow its weights: 300 × 3 / 4 = 225.
        layout.measure(exactly(300), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(225, layout.measuredHeight)
        // The new 2 to 1 scale applies on the next measure: 300 × 1 / 2 = 150.
        layout.setWHScale(2f, 1f)
        layout.measure(exactly(300), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(150, layout.measuredHeight)
        // The marquee text view is expected to hold focus from construction on.
        assertTrue(MCommonMarqueeTextView(app).isFocused)
    }

    @Test
    fun dragFloatViewMovesOnDragAndClicksOnTap() {
        // A fully set-up activity provides the context that the floating view is built with.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MCommonDragFloatView(activity)
        var clicks = 0
        view.setOnClickListener { clicks++ }
        // inside: the view follows the finger, so on the screen it moves while inside the view it stays put
        fun touch(action: Int, x: Float, y: Float, inside: Boolean = false) = view.onTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0).apply { if (inside) offsetLocation(10 - x, 10 - y) })
        // A down and an up one pixel apart count as a tap and click once.
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_UP, 101f, 101f)
        assertEquals(1, clicks)
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        // A move from 100,100 to 300,400 drags the view, and its window params then center it on
        // the finger: x = 300 − width / 2 and y = 400 − height / 2.
        touch(MotionEvent.ACTION_MOVE, 300f, 400f)
        touch(MotionEvent.ACTION_UP, 300f, 400f)
        val params = view.layoutParams as WindowManager.LayoutParams
        assertEquals(300 - params.width / 2, params.x)
        assertEquals(400 - params.height / 2, params.y)
        assertEquals(1, clicks)
        // The same drag again, with the local coordinates pinned at 10,10 and only the raw ones
        // moving, is expected to count as a drag too.
        touch(MotionEvent.ACTION_DOWN, 100f, 100f, inside = true)
        touch(MotionEvent.ACTION_MOVE, 300f, 400f, inside = true)
        touch(MotionEvent.ACTION_UP, 300f, 400f, inside = true)
        // Runs everything posted to the main looper, so a click the view had queued would show
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a drag is no click", 1, clicks)
    }

    @Test
    fun hookReceiverTrackProviderAndBaseService() {
        // the host's part: Android creates the manifest's provider at start, Robolectric when first asked for it;
        // its looper dispatches without the message printer, so Looper.loop's calls come from here, around 2.1 s
        app.contentResolver.acquireContentProviderClient("com.solmezo.screen.mainThreadTrackProvider")!!.close()
        // Reads the printer that the provider set on the main looper through the private mLogging
        // field, so the test can call it itself.
        val printer = Looper::class.java.getDeclaredField("mLogging").apply { isAccessible = true }.get(Looper.getMainLooper()) as Printer
        // Opens a dispatch; after the sleep, the matching finish line is expected to make the
        // provider log a duration line.
        printer.println(">>>>> Dispatching to Handler")
        Thread.sleep(2100)
        printer.println("<<<<< Finished to Handler")
        assertTrue(ShadowLog.getLogsForTag(MainThreadTrackProvider.TAG).any { it.msg.startsWith("执行时间") })

        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The broadcast is delivered on the main looper, which is idled before checking: speaker
        // on, normal mode.
        app.sendBroadcast(Intent(HookStateReceiver.HOOK_ON))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(audio.isSpeakerphoneOn)
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        // Hook off reverses both: speaker off, in-communication mode.
        app.sendBroadcast(Intent(HookStateReceiver.HOOK_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(audio.isSpeakerphoneOn)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)

        // The provider is handed in before the service is built and created.
        handInProvider("/commonProvider/baseServiceProvider", NotifyingProvider::class.java)
        val service = Robolectric.buildService(ScreenService::class.java).create().get()
        // The notification carries the channel that setChannel set.
        assertEquals("screen", service.normal("hello").channelId)
        service.notifyNow()
        assertEquals(listOf("screen/Screen"), NotifyingProvider.sent)
        // The first line logged under the tracking tag is expected at debug level.
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag(MainThreadTrackProvider.TAG).first().type)
    }
}
