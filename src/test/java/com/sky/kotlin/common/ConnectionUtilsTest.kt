/*
 * Runs ConnectionUtils end to end against a local MQTT broker, with a second plain Paho client as
 * the peer on the other side. Setup points ConnectionUtils at the broker and binds Paho's Android
 * service so that the client under test can connect. The test then checks subscribing, receiving,
 * publishing, disconnecting and reconnecting, in that order.
 */
package com.sky.kotlin.common

import android.content.ComponentName
import android.content.Intent
import com.sky.kotlin.common.utils.ConnectionUtils
import com.solmezo.screen.testing.resetARouter
import com.solmezo.screen.testing.waitUntil
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections

/** Against the mosquitto broker that .ci/run starts on 127.0.0.1:1883. */
@RunWith(RobolectricTestRunner::class)
class ConnectionUtilsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The client id and the topic carry the current nanosecond time, so runs sharing the broker do
     * not meet each other's sessions or messages.
     */
    private val peer = MqttClient("tcp://127.0.0.1:1883", "peer-${System.nanoTime()}", MemoryPersistence())
    private val topic = "screen-${System.nanoTime()}"

    @Before fun setUp() {
        ConnectionUtils.HOST = "tcp://127.0.0.1:1883"
        peer.connect()
        // the host's part: Android binds Paho's MqttService for MqttAndroidClient
        val intent = Intent(app, MqttService::class.java)
        val service = Robolectric.buildService(MqttService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MqttService::class.java), service.onBind(intent))
    }

    @After fun tearDown() {
        peer.disconnect()
        resetARouter()
    }

    @Test
    fun connectsSubscribesReceivesPublishesAndUnsubscribes() {
        val received = Collections.synchronizedList(mutableListOf<String>())
        // Each delivery is recorded as topic:message; the list is synchronized because deliveries
        // arrive on another thread.
        val mqtt = ConnectionUtils(app) { t, msg -> received += "$t:$msg" }
        mqtt.setTopic(topic)
        mqtt.init()
        var tries = 0
        // subscriptions follow the connect: publish until the update topic's message comes through
        waitUntil { if (tries++ % 50 == 0) peer.publish(ConnectionUtils.appVersionUpdateTopic, "v2".toByteArray(), 1, false); received.isNotEmpty() }
        assertEquals("${ConnectionUtils.appVersionUpdateTopic}:v2", received[0])

        peer.publish(topic, "to-screen".toByteArray(), 1, false)
        waitUntil { received.contains("$topic:to-screen") }

        val seenByPeer = Collections.synchronizedList(mutableListOf<String>())
        peer.subscribe(topic) { _, message -> seenByPeer += String(message.payload) }
        mqtt.publish("from-screen")
        waitUntil { seenByPeer.contains("from-screen") }

        // After the disconnect the peer still gets its own message, which shows it went through
        // the broker; 300 ms more gives any stray delivery time to reach the client before
        // checking that none did.
        mqtt.disconnectMqtt()
        peer.publish(topic, "after".toByteArray(), 1, false)
        waitUntil { seenByPeer.contains("after") }
        Thread.sleep(300)
        assertTrue(received.none { it.endsWith(":after") })

        // The same object connects again after disconnecting and receives on its topic once more.
        mqtt.init()
        tries = 0
        waitUntil { if (tries++ % 50 == 0) peer.publish(topic, "again".toByteArray(), 1, false); received.contains("$topic:again") }
        mqtt.disconnectMqtt()
    }
}
