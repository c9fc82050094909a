package com.brivitro.pdaunity.component.event.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pda.mqtt.MQTTConfig;
import com.brivitro.pda.mqtt.core.MQTTService;
import com.brivitro.pda.mqtt.entity.life.AcquisitionTargets;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.stubs.push.MqttBrokerStandIn;
import com.brivitro.tinyset.TinySet;
import com.brivitro.tinyset.TinySetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The device channel as the app joins it: MQTTManager binds MQTTService, which connects to the
 * broker stand-in with the device's sn, reports it online, takes the platform's acquisition
 * control, and the gathered device properties are reported.
 */
@RunWith(RobolectricTestRunner.class)
public class MQTTManagerTest {

    @After
    public void tearDown() {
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

    @Test
    public void deviceReportsOnlineAndItsProperties() throws Exception {
        MqttBrokerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // a device without a SIM card (on Wi-Fi), so the network gatherer reads no cell signal
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        TinySet.getInstance().init(new TinySetConfig.Builder().setContext(app).build());
        Token token = new Token();
        token.sn = "SN0003";
        token.u_code = "U03";
        TinySet.set(token);

        MQTTManager manager = MQTTManager.getInstance();
        assertEquals(System.getProperty("pda.mqtt.host"), MQTTConfig.HOST);
        // the system creates the bound service and hands its binder to the connection
        MQTTService service = Robolectric.buildService(MQTTService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQTTService.class),
                service.onBind(new Intent(app, MQTTService.class)));
        manager.init(app);
        await("online report", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).isEmpty());
        JSONObject online = JSON.parseObject(MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).get(0));
        assertEquals("SN0003", online.getJSONObject("body").getString("username"));

        // no acquisition control yet: every property gathered is reported (no cell signal without a SIM)
        manager.onStart(app);
        await("first property report", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC).isEmpty());
        JSONObject first = JSON.parseObject(MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC).get(0));
        assertEquals("SN0003", first.getString("deviceId"));
        assertTrue(first.getJSONObject("properties").keySet().containsAll(java.util.Arrays.asList(
                "remainingCapacity", "availableRam", "availableRom", "brightness", "networkType")));

        // the platform asks this device for its battery and network type only
        MqttBrokerStandIn.publish("iot/10002/SN0003/acquisitionControl", "{\"deviceId\":\"SN0003\",\"messageId\":\"c1\","
                + "\"cron\":\"*/30 * * * *\",\"acquisitionTargets\":{\"remainingCapacity\":{\"flag\":true},"
                + "\"networkType\":{\"flag\":true},\"availableRam\":{\"flag\":false}}}");
        await("control kept", () -> TinySet.get(AcquisitionTargets.class) != null
                && "*/30 * * * *".equals(TinySet.get(AcquisitionTargets.class).getCron()));

        manager.onStart(app);
        await("second property report", () -> MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC).size() == 2);
        JSONObject properties = JSON.parseObject(MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC).get(1)).getJSONObject("properties");
        assertTrue(properties.containsKey("remainingCapacity"));
        assertTrue(properties.containsKey("networkType"));
        assertFalse(properties.containsKey("availableRam"));
        manager.onStop(app);
    }
}
