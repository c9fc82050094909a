/*
 * Runs MQTTService against MqttBrokerStandIn on the local machine and checks what the service
 * publishes. setUp fills the static MQTTConfig fields before init. startService creates the
 * service and waits for its online report. The await helper polls the broker's record of published
 * messages while running main-looper work, because messages appear asynchronously. tearDown
 * destroys the service before the broker stops, since the connection and the static config are
 * shared across tests.
 */
package com.brivitro.pda.mqtt.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pda.mqtt.MQTTConfig;
import com.brivitro.pda.mqtt.util.EncryptUtil;
import com.brivitro.stubs.push.MqttBrokerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.Callable;

/** The device channel's service against the broker stand-in on 127.0.0.1: alarms, lost connections. */
@RunWith(RobolectricTestRunner.class)
public class MQTTServiceTest {

    /**
     * Kept so tearDown can destroy the service; it stays null in a test that never started one.
     */
    private ServiceController<MQTTService> controller;

    @Before
    public void setUp() throws Exception {
        MqttBrokerStandIn.start();
        MQTTConfig.CLIENT_ID = "SN0001";
        MQTTConfig.USERNAME = "SN0001";
        MQTTConfig.ORG_ID = "ORG01";
        // The password is derived from the client id with encryptMD5 and the key "k".
        MQTTConfig.PASSWORD = EncryptUtil.encryptMD5("SN0001", "k");
        MQTTConfig.init();
        // Assigned after init(), so whatever init left in HOST is replaced by the pda.mqtt.host
        // system property.
        MQTTConfig.HOST = System.getProperty("pda.mqtt.host");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        MqttBrokerStandIn.stop();
    }

    /**
     * Up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper first, so
     * work the service posts there can run before the condition is checked.
     */
    private static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private MQTTService startService() throws Exception {
        // Only create() is driven, and the connection it opens is seen through the online report
        // that is awaited below.
        controller = Robolectric.buildService(MQTTService.class).create();
        MQTTService service = controller.get();
        await("online report", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).isEmpty());
        return service;
    }

    @Test
    public void onlyADelayAboveTheLimitIsReportedAsAnAlarm() throws Exception {
        startService();
        // A count equal to MAX_DATA is not reported; only the second call, at MAX_DATA + 10, is
        // over the limit.
        MQTTService.reportDelayData("2026-01-01 10:00:00", "2026-01-01 10:06:00", MQTTConfig.MAX_DATA);
        MQTTService.reportDelayData("2026-01-01 10:00:00", "2026-01-01 10:06:00", MQTTConfig.MAX_DATA + 10);
        await("delay alarm", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.DATA_DELAY_UPLOAD_ALARM).isEmpty());
        // The extra wait gives a late second alarm time to arrive, so the size check really shows
        // that only one was sent.
        Thread.sleep(200);
        List<String> alarms = MqttBrokerStandIn.publishedTo(MQTTConfig.DATA_DELAY_UPLOAD_ALARM);
        assertEquals(1, alarms.size());
        JSONObject alarm = JSON.parseObject(alarms.get(0));
        assertEquals("SN0001", alarm.getString("deviceId"));
        assertEquals(MQTTConfig.MAX_DATA + 10, alarm.getJSONObject("inputs").getIntValue("delayUploadItems"));
    }

    @Test
    public void lostConnectionReportsOfflineAndReconnects() throws Exception {
        startService();
        // The first client the broker saw is the one the service opened.
        String clientId = MqttBrokerStandIn.clients().get(0);
        assertTrue(MqttBrokerStandIn.dropClient(clientId));
        await("offline will", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_OFFLINE).isEmpty());
        JSONObject offline = JSON.parseObject(MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_OFFLINE).get(0));
        assertEquals("client_disconnected", offline.getJSONObject("body").getString("action"));
        // A second online report shows the service reconnected on its own after the drop.
        await("second online report", () -> MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).size() == 2);
    }
}
