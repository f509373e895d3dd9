package com.solmezo.screen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solmezo.screen.activity.PrivacyAuthActivity
import com.solmezo.screen.databinding.ActivityPrivacyAuthBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README, build/start.sh), not a test (its name keeps it out of `mvn test`): does the
 * host's part under Robolectric. Creates the application, launches the launcher activity, runs the main
 * looper in real time, starts each activity the app starts, and prints each screen's class and visible
 * texts with a PNG under app/target/screens/. Stops once no new screen comes within 15 s.
 * -Dstart.consent=true also ticks the consent box and confirms on the privacy page, as a person would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartApp {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        // Each screen's started intent becomes the next screen, so the loop ends only when a
        // screen starts nothing within 15 s.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
            // the screen settles for 3 s unless the app leaves it sooner
            var next = runUntilNextScreen(3_000)
            show(activity, ++screen)
            // Consent is given only when the privacy page stayed 3 s without leaving. Otherwise
            // the next screen is already known.
            if (next == null && activity is PrivacyAuthActivity && System.getProperty("start.consent") == "true") {
                (activity.viewDataBinding as ActivityPrivacyAuthBinding).run { checkbox.performClick(); sureBtn.performClick() }
            }
            // A screen that started nothing within its 3 s gets 15 s more.
            intent = next ?: runUntilNextScreen(15_000)
        }
        println("no new screen within 15 s: stopped")
    }

    /** Runs the main looper in real time until the app starts an activity, for [boundMs] at most. */
    private fun runUntilNextScreen(boundMs: Long): Intent? {
        val end = System.currentTimeMillis() + boundMs
        while (System.currentTimeMillis() < end) {
            // intents without a component (the permission request) go to the system, not to a screen of the app
            shadowOf(app).nextStartedActivity?.let { if (it.component != null) return it else println("system: ${it.action}") }
            // The real sleep lets replies on network threads arrive. idleFor then advances the
            // looper clock by the same 50 ms so delayed posts fire.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return null
    }

    private fun show(activity: Activity, screen: Int) {
        val decor = activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.isShown && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(decor)
        // A dialog has its own window, so its texts are collected separately; only the latest
        // showing dialog is seen.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { collect(it.window!!.decorView) }
        // Files are named by step and class, e.g. "3-DeviceInfoActivity.png". A later run
        // overwrites files of the same name.
        val png = File("target/screens/$screen-${activity.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        // createBitmap throws on a zero width or height, so the decor must already be laid out,
        // which visible() provides.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $screen: ${activity.javaClass.name}\n  texts: $texts\n  png: ${png.absolutePath}")
    }
}
