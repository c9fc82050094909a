/*
 * Starts the MQTT broker, the server and the log-in screen, in that order, inside the test. It
 * then reads the first message published on the online topic and checks that the client id, the
 * user name in its body and the acquisition-control topic all carry the scan service's serial.
 * tearDown also stops the broker, which this test starts itself.
 */
package com.brivitro.pdaunity.module.main.frame.login;

import static com.brivitro.pdaunity.module.main.frame.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pda.mqtt.MQTTConfig;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.run.BoundServices;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.device.ScanService;
import com.brivitro.stubs.push.MqttBrokerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The device channel on a first start: the log-in screen connects it under the serial that the scan service answers with. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoundServices.class)
public class LoginMqttTest {

    private StubServer server;

    @After
    public void tearDown() {
        AppStart.close();
        server.stop();
        MqttBrokerStandIn.stop();
    }

    @Test
    public void aFirstStartConnectsUnderTheDevicesSerial() throws Exception {
        MqttBrokerStandIn.start();
        server = AppStart.start(true);
        AppStart.open(LoginActivity.class).setup();

        // The report arrives after the screen opens, so the test polls until the broker holds at
        // least one message on that topic.
        await("the online report", () -> !MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).isEmpty());
        JSONObject online = JSON.parseObject(MqttBrokerStandIn.publishedTo(MQTTConfig.PUBLISH_TOPIC_ONLINE).get(0));
        // The client id is passed as the failure message, so a wrong prefix shows what was
        // actually sent.
        assertTrue(online.getString("clientId"), online.getString("clientId").startsWith(ScanService.SN + "#10002#"));
        assertEquals(ScanService.SN, online.getJSONObject("body").getString("username"));
        assertEquals("iot/10002/" + ScanService.SN + "/acquisitionControl", MQTTConfig.GATHER_CONTROL);
    }
}
