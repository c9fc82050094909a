/*
 * Runs the push stack end to end under Robolectric. JPush.init and PushManager.register talk to
 * PushServerStandIn, whose messages arrive over MQTT through MqttBrokerStandIn. Nearly every step
 * completes on another thread or a later main-looper turn, so await polls a condition while idling
 * the main looper. got collects what the JPushMessageManager listener receives. tearDown removes
 * that listener, sets the reconnect interval back to 10, disconnects and stops the server.
 */
package com.brivitro.mqtt.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.listener.PushRegisterListener;
import com.brivitro.pdaunity.component.jpush.JPush;
import com.brivitro.pdaunity.component.jpush.JPushBaseMessage;
import com.brivitro.pdaunity.component.jpush.JPushMessageManager;
import com.brivitro.pdaunity.component.jpush.message.DeviceStateMessage;
import com.brivitro.pdaunity.component.jpush.message.PushMessage;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.stubs.push.MqttBrokerStandIn;
import com.brivitro.stubs.push.PushServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The push channel over MQTT: register with the push server stand-in, connect, and a message sent
 * to the user reaches the app's receiver (JPushReceiver) and message manager once, or shows as a
 * notification whose opening is receipted.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttPushTest {

    /**
     * Filled by the message listener and by registration failures, in order of arrival. Assertions
     * compare it with exact lists.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PushServerStandIn.start();
    }

    @After
    public void tearDown() {
        // JPushMessageManager is a singleton that outlives the test, so the listener must be
        // removed or it would also collect the next test's messages.
        JPushMessageManager.getInstance().removePushMessageListener(listener);
        // The reconnection test lowers the interval to 1, and this puts 10 back for the following
        // tests.
        PushManager.getInstance().setMqttReconnectInterval(10);
        MqttManager.getInstance().disconnect();
        // Runs whatever the disconnect posted to the main thread before the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        PushServerStandIn.stop();
    }

    /**
     * Up to 300 rounds of idling, checking and sleeping 50 ms, which is about 15 seconds. On
     * timeout it fails with the name of what was awaited. Idling first lets main-thread callbacks
     * run before each check.
     */
    static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Formats each message as "message <msgId> <title> type <type> status <status>". The casts
     * assume a PushNotificationMessage carrying DeviceStateMessage data, as the type 2 messages
     * sent below do.
     */
    private final JPushMessageManager.OnPushMessageListener listener = new JPushMessageManager.OnPushMessageListener() {
        @Override
        public void onMessage(JPushBaseMessage baseMessage, PushMessage message) {
            PushNotificationMessage m = (PushNotificationMessage) baseMessage.message;
            got.add("message " + m.msgId + " " + m.notificationTitle + " type " + message.type
                    + " status " + ((DeviceStateMessage) message.data).status);
        }
    };

    /** Starts push as JPush.init does, registers user U100 and waits for the MQTT connection. */
    private String registerAndConnect(Application app) throws Exception {
        // a screen is up, so the app's push message manager parses what its receiver hands on
        ActivityManager.getInstance().add(Robolectric.buildActivity(Activity.class).setup().get());
        // The listener is added before init and registration, so nothing delivered after
        // connecting is missed.
        JPushMessageManager.getInstance().addPushMessageListener(listener);
        JPush.init(app);
        final String[] registerId = new String[1];
        // Registers with the tag sn=SN0001. getUserId returns U100, the user that the tests send
        // messages to.
        PushManager.getInstance().register(Arrays.asList("sn=SN0001"), new PushRegisterListener() {
            @Override
            public void onRegisterSuccess(String id) {
                registerId[0] = id;
            }

            @Override
            public void onRegisterFail(String errMsg) {
                got.add("register failed " + errMsg);
            }

            @Override
            public String getUserId() {
                return "U100";
            }
        });
        // Registration completes in the background, and the id arrives through onRegisterSuccess.
        await("registration", () -> registerId[0] != null);
        // The server is expected to record mqtt as the push brand for this registration id.
        assertEquals("mqtt", PushServerStandIn.registrations().get(registerId[0]).getString("pushBrand"));
        await("mqtt connection", () -> MqttManager.getInstance().isConnected());
        // The broker must list the client id that the server derives from the registration id,
        // which shows the device connected under that id.
        assertTrue(MqttBrokerStandIn.clients().contains(PushServerStandIn.clientIdOf(registerId[0])));
        return registerId[0];
    }

    @Test
    public void messageOnTheUsersTopicReachesTheAppOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registerAndConnect(app);

        // pass-through data, then a notification; the platform sends the first one twice
        String first = PushServerStandIn.sendToUser("U100", 2, "停用", "设备停用", "{\"type\":2,\"data\":{\"status\":false}}");
        PushServerStandIn.resend("U100", first);
        String second = PushServerStandIn.sendToUser("U100", 1, "通知", "今晚盘点", "{}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the notification appears, the 300 ms sleep and idle leave time for a duplicate to
        // arrive before got is checked.
        await("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry is expected: the resent copy must be dropped, and the notification
        // must not reach the listener.
        assertEquals(Arrays.asList("message " + first + " 停用 type 2 status false"), got);
        // The manager's cache is expected to hold the pass-through message at index 0.
        assertEquals(first, ((PushNotificationMessage) JPushMessageManager.getInstance().getCache().get(0).message).msgId);

        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("今晚盘点", shadowOf(shown.get(0)).getContentText());

        // opening the notification reports it and sends a receipt to the server
        shown.get(0).contentIntent.send();
        await("receipt", () -> !PushServerStandIn.receipts().isEmpty());
        // The receipt must carry the notification's msgId, second, not the pass-through message's
        // msgId.
        assertEquals(second, PushServerStandIn.receipts().get(0).getString("msgId"));
    }

    @Test
    public void openingTheOlderOfTwoNotificationsReceiptsThatOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registerAndConnect(app);
        String older = PushServerStandIn.sendToUser("U100", 1, "通知", "早班盘点", "{}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("first notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        // The second notification is sent only after the first is shown, so the two cannot be
        // mixed up by arrival order.
        PushServerStandIn.sendToUser("U100", 1, "通知", "晚班盘点", "{}");
        await("second notification", () -> shadowOf(nm).getAllNotifications().size() == 2);

        // each notification opens its own message
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("早班盘点".equals(shadowOf(n).getContentText())) {
                n.contentIntent.send();
            }
        }
        await("receipt", () -> !PushServerStandIn.receipts().isEmpty());
        // A receipt for older shows that each notification's PendingIntent carries its own
        // message.
        assertEquals(older, PushServerStandIn.receipts().get(0).getString("msgId"));
    }

    @Test
    public void lostConnectionReconnectsAndGetsWhatWasSentMeanwhile() throws Exception {
        // The interval is set before registering, so the connection made below retries after 1
        // second.
        PushManager.getInstance().setMqttReconnectInterval(1);
        String registerId = registerAndConnect(RuntimeEnvironment.getApplication());
        // dropClient returns true only if the broker had this client. The device must then notice
        // the lost connection.
        assertTrue(MqttBrokerStandIn.dropClient(PushServerStandIn.clientIdOf(registerId)));
        await("connection lost", () -> !MqttManager.getInstance().isConnected());
        // sent while the device is away: the broker keeps it in the device's session
        String sent = PushServerStandIn.sendToUser("U100", 2, "启用", "设备启用", "{\"type\":2,\"data\":{\"status\":true}}");
        // the retry waits the reconnect interval (1 s) on the device's clock
        await("reconnection", () -> {
            // Each round moves the main looper's clock forward 200 ms, so the 1-second retry falls
            // due after about five rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return MqttManager.getInstance().isConnected();
        });
        await("message after reconnection", () -> !got.isEmpty());
        // Exactly the message sent while disconnected is expected, once, with status true.
        assertEquals(Arrays.asList("message " + sent + " 启用 type 2 status true"), got);
    }

    @Test
    public void registrationWithoutAUserIsRetriedAMinuteLater() throws Exception {
        JPush.init(RuntimeEnvironment.getApplication());
        // The id starts empty. The listener reads the array each time it is asked, so a later
        // change is seen on the retry.
        final String[] userId = {""};
        final List<String> results = new ArrayList<>();
        PushManager.getInstance().register(Arrays.asList("sn=SN0001"), new PushRegisterListener() {
            @Override
            public void onRegisterSuccess(String id) {
                results.add("ok " + id);
            }

            @Override
            public void onRegisterFail(String errMsg) {
                results.add("failed " + errMsg);
            }

            @Override
            public String getUserId() {
                return userId[0];
            }
        });
        await("refusal", () -> !results.isEmpty());
        // The empty user id is refused with the message "userId is empty", and nothing is recorded
        // on the server.
        assertEquals("failed userId is empty", results.get(0));
        assertTrue(PushServerStandIn.registrations().isEmpty());

        // the user's id is known by the next try, one minute later
        userId[0] = "U100";
        // Moves the main looper's clock forward 61 seconds, past the one-minute retry delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await("retry", () -> results.size() == 2);
        assertTrue(results.get(1).startsWith("ok "));
        // The only recorded registration must carry U100, the id set before the retry.
        assertEquals("U100", PushServerStandIn.registrations().values().iterator().next().getString("userId"));
    }
}
