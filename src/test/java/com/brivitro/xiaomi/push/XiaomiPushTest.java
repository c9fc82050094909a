/*
 * Runs push setup with the manufacturer set to Xiaomi and checks three things. JPush.init picks
 * the "xiaomi" brand and stores the MiPushClient reg id. PushManager.register records a
 * registration holding both the xiaomi id and an mqtt entry in PushServerStandIn, and MQTT
 * connects. Finally, messages delivered through MiPushClient land in JPushMessageManager's cache
 * without reaching its listeners. tearDown undoes the shared state.
 */
package com.brivitro.xiaomi.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.listener.PushRegisterListener;
import com.brivitro.mqtt.push.MqttManager;
import com.brivitro.pdaunity.component.jpush.JPush;
import com.brivitro.pdaunity.component.jpush.JPushBaseMessage;
import com.brivitro.pdaunity.component.jpush.JPushMessageManager;
import com.brivitro.pdaunity.component.jpush.message.PushMessage;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.stubs.push.PushServerStandIn;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On a Xiaomi device the vendor channel registers beside MQTT, and a message that the Xiaomi SDK
 * stand-in hands to the app's XiaomiBroadcastReceiver reaches the same receiver path.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiPushTest {

    /**
     * Collects the msgIds of messages the message manager passes to listeners; it is expected to
     * stay empty.
     */
    private final List<String> got = new ArrayList<>();
    private final JPushMessageManager.OnPushMessageListener listener = new JPushMessageManager.OnPushMessageListener() {
        @Override
        public void onMessage(JPushBaseMessage baseMessage, PushMessage message) {
            got.add(((PushNotificationMessage) baseMessage.message).msgId);
        }
    };

    /**
     * Undoes what the test set up: the listener, the MQTT connection, the static brand fields and
     * the server. The idle lets work posted by disconnect run before the server stops.
     */
    @After
    public void tearDown() {
        JPushMessageManager.getInstance().removePushMessageListener(listener);
        MqttManager.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        PushManager.pushBrand = null;
        PushManager.pushBrandRegisterId = null;
        PushServerStandIn.stop();
    }

    @Test
    public void vendorMessageReachesTheAppsReceiver() throws Exception {
        PushServerStandIn.start();
        // Set before JPush.init, which is the call that chooses the brand checked below.
        ShadowBuild.setManufacturer("Xiaomi");
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.getInstance().add(Robolectric.buildActivity(Activity.class).setup().get());
        JPushMessageManager.getInstance().addPushMessageListener(listener);

        JPush.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("xiaomi", PushManager.pushBrand);
        // The stored brand register id is the one MiPushClient holds for the app.
        assertEquals(MiPushClient.getRegId(app), PushManager.pushBrandRegisterId);

        final String[] registerId = new String[1];
        // Registers with the tag sn=SN0002 and user U200. On success, the server's id for the
        // record is checked below.
        PushManager.getInstance().register(Arrays.asList("sn=SN0002"), new PushRegisterListener() {
            @Override
            public void onRegisterSuccess(String id) {
                registerId[0] = id;
            }

            @Override
            public void onRegisterFail(String errMsg) {
            }

            @Override
            public String getUserId() {
                return "U200";
            }
        });
        // Polls up to 100 times at 50 ms, about 5 s, idling the looper so the success callback can
        // run. The MQTT wait below works the same way.
        for (int i = 0; i < 100 && registerId[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The registration as the server stored it, keyed by the returned id: brand xiaomi, the
        // vendor id under brandRegId.xiaomi and an mqtt key beside it.
        JSONObject reg = PushServerStandIn.registrations().get(registerId[0]);
        assertEquals("xiaomi", reg.getString("pushBrand"));
        assertEquals(PushManager.pushBrandRegisterId, reg.getJSONObject("brandRegId").getString("xiaomi"));
        assertTrue(reg.getJSONObject("brandRegId").containsKey("mqtt"));
        for (int i = 0; i < 100 && !MqttManager.getInstance().isConnected(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(MqttManager.getInstance().isConnected());

        // a pass-through message of the vendor channel, then an "arrived" one that is no arrival
        // (its legoType is not 1) and so reaches nobody
        MiPushClient.deliver(app, "passThrough", new MiPushMessage("mi-1", "开关", "功能开关",
                "{\"type\":1,\"data\":{\"functionalCode\":\"ARRIVE\",\"functionalSwitch\":0}}"));
        MiPushClient.deliver(app, "arrived", new MiPushMessage("mi-2", "到达", "", "{\"legoType\":2}"));
        // One idle runs the broadcast handling of both deliveries.
        shadowOf(Looper.getMainLooper()).idle();
        // the app's receiver keeps it (shown by the push debug screen); it carries no content
        // text, so the message manager does not parse it for its listeners
        List<String> cached = new ArrayList<>();
        for (JPushBaseMessage m : JPushMessageManager.getInstance().getCache()) {
            PushNotificationMessage pm = (PushNotificationMessage) m.message;
            cached.add(pm.msgId + " " + pm.notificationTitle + " " + pm.notificationExtras);
        }
        // The cached entry keeps msgId, title and the JSON payload as extras, joined by spaces
        // here for a single comparison.
        assertTrue(cached.contains("mi-1 开关 {\"type\":1,\"data\":{\"functionalCode\":\"ARRIVE\",\"functionalSwitch\":0}}"));
        assertTrue(cached.stream().noneMatch(c -> c.startsWith("mi-2")));
        assertTrue(got.isEmpty());
    }
}
