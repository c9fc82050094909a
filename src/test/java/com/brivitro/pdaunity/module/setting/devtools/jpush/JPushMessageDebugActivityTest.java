/*
 * Feeds one push message into the listener held by PushManager, the same path the app's receiver
 * uses. It then opens the developer tools' push monitor and gathers every text on its screen. The
 * test passes when that text holds both the message's content and its id.
 */
package com.brivitro.pdaunity.module.setting.devtools.jpush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.pdaunity.component.jpush.JPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push monitor of the developer tools lists what the app's push receiver got. */
@RunWith(RobolectricTestRunner.class)
public class JPushMessageDebugActivityTest {

    @Test
    public void listsReceivedPushMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // Called first, because the next lines take the listener from PushManager.
        JPush.init(app);
        PushNotificationMessage message = new PushNotificationMessage();
        message.msgId = "10000042";
        message.notificationTitle = "停用";
        message.notificationContent = "设备停用";
        // The extras are a JSON string passed through as is.
        message.notificationExtras = "{\"type\":2,\"data\":{\"status\":false}}";
        PushManager.getInstance().getPushListener().onMessage(app, message);
        // Delivers whatever the listener posted to the main looper before the screen is opened.
        shadowOf(Looper.getMainLooper()).idle();

        JPushMessageDebugActivity activity = Robolectric.buildActivity(JPushMessageDebugActivity.class,
                new Intent(app, JPushMessageDebugActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("设备停用") && texts.toString().contains("10000042"));
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            // Both measure specs of 0 are UNSPECIFIED; the layout that follows creates the rows
            // before the walk reaches the children.
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 1600);
        }
        if (view instanceof TextView) {
            // One text per line, so the contains checks cannot join words across views.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
