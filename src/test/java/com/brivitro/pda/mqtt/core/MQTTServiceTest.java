package com.brivitro.pda.mqtt.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pda.mqtt.MQTTConfig;
import com.brivitro.pda.mqtt.entity.life.AcquisitionTargets;
import com.brivitro.pda.mqtt.util.EncryptUtil;
import com.brivitro.stubs.push.MqttBrokerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The device channel: MQTTService against the broker stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MQTTServiceTest {

    private ServiceController<MQTTService> controller;
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MqttBrokerStandIn.start();
        MQTTConfig.CLIENT_ID = "SN0001";
        MQTTConfig.USERNAME = "SN0001";
        MQTTConfig.ORG_ID = "ORG01";
        MQTTConfig.PASSWORD = EncryptUtil.encryptMD5("SN0001", "k");
        MQTTConfig.init();
        MQTTConfig.HOST = System.getProperty("pda.mqtt.host");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        MqttBrokerStandIn.stop();
    }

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
        controller = Robolectric.buildService(MQTTService.class).create();
        MQTTService service = controller.get();
        service.setIGetMessageCallBack(new IGetMessageCallBack() {
            @Override
            public void setMessage(String topic, String message) {
                received.add(topic + " " + message);
            }

            @Override
            public void logCallBack(String log) {
            }
        });
        await("online report", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).isEmpty());
        return service;
    }

    @Test
    public void reportsOnlineAndTakesAcquisitionControl() throws Exception {
        startService();
        JSONObject online = JSON.parseObject(MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).get(0));
        assertEquals("client_connected", online.getJSONObject("body").getString("action"));
        assertEquals("SN0001", online.getJSONObject("body").getString("username"));
        assertTrue(online.getString("clientId").startsWith("SN0001#10002#"));

        // the platform sets what to gather for this device: the service answers and keeps it
        String control = "{\"deviceId\":\"SN0001\",\"messageId\":\"m1\",\"cron\":\"*/5 * * * *\","
                + "\"acquisitionTargets\":{\"remainingCapacity\":{\"flag\":true}}}";
        Thread.sleep(300); // subscriptions are made after the online report
        MqttBrokerStandIn.publish(MQTTConfig.GATHER_CONTROL, control);
        await("control reply", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.GATHER_CONTROL_REPLY).isEmpty());
        assertEquals(control, MqttBrokerStandIn.publishedTo(MQTTConfig.GATHER_CONTROL_REPLY).get(0));
        await("callback", () -> !received.isEmpty());
        AcquisitionTargets targets = MQTTService.getAcquisitionTargets(RuntimeEnvironment.getApplication());
        assertNotNull(targets);
        assertEquals("*/5 * * * *", targets.getCron());

        // a delay above the limit is reported as an alarm, one below it is not
        MQTTService.reportDelayData("2026-01-01 10:00:00", "2026-01-01 10:06:00", 10);
        MQTTService.reportDelayData("2026-01-01 10:00:00", "2026-01-01 10:06:00", 360);
        await("delay alarm", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.DATA_DELAY_UPLOAD_ALARM).isEmpty());
        Thread.sleep(200);
        assertEquals(1, MqttBrokerStandIn.publishedTo(MQTTConfig.DATA_DELAY_UPLOAD_ALARM).size());
    }

    @Test
    public void lostConnectionReportsOfflineAndReconnects() throws Exception {
        startService();
        String clientId = MqttBrokerStandIn.clients().get(0);
        assertTrue(MqttBrokerStandIn.dropClient(clientId));
        await("offline will", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_OFFLINE).isEmpty());
        JSONObject offline = JSON.parseObject(MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_OFFLINE).get(0));
        assertEquals("client_disconnected", offline.getJSONObject("body").getString("action"));
        await("second online report", () -> MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).size() == 2);
    }
}
