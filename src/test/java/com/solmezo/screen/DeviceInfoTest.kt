/*
 * Drives DeviceInfoActivity against the local MockWebServer from screenServer. registeredPage
 * answers with a registration reply, builds the activity and pumps the main looper until the
 * device-ID row shows EQ-7 from that reply. The tests then inspect the posted registration body,
 * the rows of DeviceInfoListAdapter, the JSON cached in MMKV, the permission request, the view
 * model's job handling, and routing to AdvertisingPageActivity. The server is shut down and
 * ARouter reset after each test.
 */
package com.solmezo.screen

import android.Manifest
import android.content.pm.PackageManager
import android.view.KeyEvent
import com.google.gson.JsonParser
import com.solmezo.screen.activity.AdvertisingPageActivity
import com.solmezo.screen.activity.DeviceInfoActivity
import com.solmezo.screen.adapter.DeviceInfoListAdapter
import com.solmezo.screen.databinding.ActivityDeviceInfoBinding
import com.solmezo.screen.testing.answer
import com.solmezo.screen.testing.nextStartedActivity
import com.solmezo.screen.testing.registrationReply
import com.solmezo.screen.testing.resetARouter
import com.solmezo.screen.testing.screenServer
import com.solmezo.screen.testing.waitUntil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    private val server = screenServer()

    @After fun tearDown() {
        server.shutdown()
        resetARouter()
    }

    private fun rows(activity: DeviceInfoActivity) =
        ((activity.viewDataBinding as ActivityDeviceInfoBinding).deviceInfoList.adapter as DeviceInfoListAdapter).data

    /**
     * Takes the first row with the tag; a missing tag throws instead of returning null.
     */
    private fun row(activity: DeviceInfoActivity, tag: String) = rows(activity).first { it.itemTag == tag }.itemValue

    private fun registeredPage(): DeviceInfoActivity {
        server.answer(registrationReply("Store A"))
        val activity = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        // The device-ID row reads EQ-7 only after equipmentNo from the reply has reached the page,
        // so later reads see server data.
        waitUntil { row(activity, DeviceInfoActivity.DEVICE_ID) == "EQ-7" }
        return activity
    }

    @Test
    fun registrationPostsDeviceFieldsAndFillsServerRows() {
        val activity = registeredPage()
        // takeRequest waits for each recorded request in turn, so this skips any other calls and
        // stops at the first registration post.
        val request = generateSequence { server.takeRequest() }.first { it.path!!.endsWith("registerEquipmentInfo") }
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        // The body must hold exactly these five keys, so any field added or dropped fails here.
        assertEquals(setOf("equipmentMac", "equipmentIndex", "equipmentIp", "equipmentPixel", "equipmentVersion"), body.keySet())
        assertEquals("1.0", body["equipmentVersion"].asString)
        val metrics = activity.resources.displayMetrics
        // The pixel field joins width and height with " X ", for example "1080 X 1920" for a 1080
        // by 1920 display.
        assertEquals("${metrics.widthPixels} X ${metrics.heightPixels}", body["equipmentPixel"].asString)
        assertEquals("Lobby", row(activity, DeviceInfoActivity.SCREEN_NAME))
        assertEquals("Store A", row(activity, DeviceInfoActivity.STORE_NAME))
        // A substring check pins the server's equipmentNo in the cached JSON without depending on
        // the order or values of the other fields.
        assertTrue(AppApplication.instance.mmkv!!.decodeString("deviceInfoEntity", "")!!.contains("\"equipmentNo\":\"EQ-7\""))

        val controller = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup()
        // This job stays active for 60 seconds and is registered through pushReqJob as a request
        // in flight.
        val inFlight = GlobalScope.launch { delay(60_000) }
        controller.get().deviceViewModel!!.pushReqJob("inFlight", inFlight)
        // recreate mimics a configuration change, which the view model survives with its jobs
        // intact; destroy ends it and cancels them.
        controller.recreate()
        assertFalse("a rotation keeps the view model's requests", inFlight.isCancelled)
        controller.destroy()
        assertTrue(inFlight.isCancelled)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun rowsVersionPermissionAndLeaving() {
        val activity = registeredPage()
        val metrics = activity.resources.displayMetrics
        // Under xhdpi the resolution row uses the same "width X height" form as the posted pixel
        // field.
        assertEquals("${metrics.widthPixels} X ${metrics.heightPixels}", row(activity, DeviceInfoActivity.DEVICE_RESOLUTION))
        // This pins both the order and the text of every row title.
        assertEquals(
            listOf("设备ID", "设备型号", "序列号", "IP地址", "MAC地址", "分辨率", "应用版本", "屏幕名称", "门店"),
            rows(activity).map { it.itemTitle }
        )
        assertEquals("VERSION1.0", (activity.viewDataBinding as ActivityDeviceInfoBinding).currentAppVersion.text.toString())
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // After the grant is reported, the device-ID row is expected to be empty, replacing EQ-7.
        activity.onRequestPermissionsResult(1008, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("", row(activity, DeviceInfoActivity.DEVICE_ID))

        (activity.viewDataBinding as ActivityDeviceInfoBinding).closeBtn.performClick()
        assertEquals(AdvertisingPageActivity::class.java.name, nextStartedActivity())
        assertTrue(activity.isFinishing)
        // A fresh page is built because the first one is already finishing.
        val second = registeredPage()
        second.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(AdvertisingPageActivity::class.java.name, nextStartedActivity())
        assertTrue(second.isFinishing)
    }
}
