package com.brivitro.pdaunity.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pda.mqtt.MQTTConfig;
import com.brivitro.stubs.push.MqttBrokerStandIn;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.pdaunity.component.jpush.JPushBaseMessage;
import com.brivitro.pdaunity.component.jpush.JPushMessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The start command: starts the app from its launcher activity under Robolectric, with the
 * stand-ins of stubs/, then takes the steps of a file (-Dsteps=FILE), one a line, and prints
 * what each did. Steps:
 * <pre>
 *   grant | deny              answer the permission request on screen
 *   tap ID|TEXT               touch (down, up) and so click a view by its id name or its text, or
 *                             a key of the custom keyboard on screen by its label
 *   type ID|TEXT VALUE        put VALUE into an edit field
 *   key NAME                  press a key (ENTER, BACK, F1, 0..9 or KEYCODE_...)
 *   scan CODE                 deliver a bar code the way the scanner does
 *   weigh KG                  put a load on the Bluetooth scale: it sends that weight
 *   menu TITLE                choose an item of the action menu
 *   dialog BUTTON             press a button of the dialog on top
 *   back                      press back
 *   wait MS                   let MS milliseconds pass
 *   screen [NAME]             print the screen and save it as target/screens/NAME.png
 *   server down|up            the server stand-in stops answering / answers again on the same port
 *   clock +MINUTES            let MINUTES of the device's clock pass: its timers run, the time tick comes each minute
 *   broker                    print the MQTT broker's clients and the device's reports it received
 *   rfid [TAG...]             put these tags (EPCs in hex) in the RFID reader's field, in place of those there
 *   push TEXT                 have the push server send this device a notice (a JSON TEXT: pass-through data)
 *   uploads KIND              print what the server stand-in holds of a kind (scan, rfid, realnameIdentity...)
 * </pre>
 * The steps reach a dialog or a popup window over the top screen; each prints the toast it raised.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {BoundServices.class, CellSignal.class})
public class RunDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int screens;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? new ArrayList<String>()
                : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
        StandIns.start();
        try {
            launch();
            for (String raw : lines) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String result;
                try {
                    result = step(line);
                } catch (Throwable e) {
                    result = "FAILED: " + e;
                    e.printStackTrace(System.out);
                }
                settle(300);
                System.out.println("> " + line + "\n  " + result + toast());
            }
        } finally {
            StandIns.stop();
        }
    }

    /** Starts the launcher activity of the manifest. */
    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        String name = found.isEmpty() ? null : found.get(0).activityInfo.name;
        if (name == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        open(Class.forName(name), main);
        settle(300);
        System.out.println("> start\n  " + describeTop() + toast());
    }

    private String step(String line) throws Exception {
        String[] p = line.split("\\s+", 2);
        String verb = p[0].toLowerCase();
        String arg = p.length > 1 ? p[1] : "";
        switch (verb) {
            case "grant":
            case "deny":
                return permissions("grant".equals(verb));
            case "tap": {
                View v = find(arg);
                if (v == null) {
                    String key = key(arg);
                    if (key != null) {
                        return key;
                    }
                }
                for (int i = 0; v == null && i < 20 && scrollLists(); i++) {
                    v = find(arg);
                }
                if (v == null) {
                    return "no view '" + arg + "'";
                }
                // a row of a list or of a list dialog is an item click of its list
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    // a finger: the touch goes down and up on the view, whose own touch handling clicks it
                    touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
                }
                return "tapped " + describe(v);
            }
            case "type": {
                String[] q = arg.split("\\s+", 2);
                View v = find(q[0]);
                // a row's label types into the edit field of its row (up to the list's item)
                View row = v;
                while (row != null && !(v instanceof EditText) && row.getParent() instanceof ViewGroup) {
                    boolean item = row.getParent() instanceof AbsListView || row.getParent() instanceof RecyclerView;
                    v = row instanceof ViewGroup ? edit((ViewGroup) row) : v;
                    row = item ? null : (View) row.getParent();
                }
                if (!(v instanceof EditText)) {
                    return "no edit field '" + q[0] + "'";
                }
                v.requestFocus();
                ((EditText) v).setText(q.length > 1 ? q[1] : "");
                return "typed into " + describe(v);
            }
            case "key": {
                int code = keyCode(arg);
                Activity a = top();
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                return "pressed " + KeyEvent.keyCodeToString(code);
            }
            case "scan":
                return StandIns.scan(top(), arg);
            case "weigh":
                return StandIns.weigh(arg);
            case "menu":
                return menu(arg);
            case "dialog":
                return dialog(arg);
            case "back": {
                android.widget.PopupWindow popup = showingPopup();
                if (popup != null) {
                    popup.dismiss();
                    return "back: the popup";
                }
                Dialog d = showingDialog();
                if (d != null) {
                    d.onBackPressed();
                    return "back: the dialog";
                }
                Activity a = top();
                a.onBackPressed();
                if (a.isFinishing()) {
                    // Robolectric's onBackPressed only marks the screen finished; Android's ends in
                    // its finish(), where a screen hands its results back (the camera's pictures)
                    shadowOf(a).resetIsFinishing();
                    a.finish();
                }
                return "back";
            }
            case "wait":
                settle(Long.parseLong(arg.isEmpty() ? "1000" : arg));
                return "waited " + arg + " ms";
            case "screen":
                return screen(arg.isEmpty() ? "screen" + (++screens) : arg);
            case "server":
                return server(arg);
            case "clock":
                return clock(Integer.parseInt(arg.replace("+", "").trim()));
            case "broker":
                return broker();
            case "rfid":
                return StandIns.rfid(arg);
            case "push":
                return push(arg);
            case "uploads":
                return uploads(arg);
            default:
                return "unknown step";
        }
    }

    // ---- activities, services and the main looper ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void open(Class<?> cls, Intent intent) {
        ActivityController c = Robolectric.buildActivity((Class) cls, intent);
        stack.add(c);
        c.setup();
    }

    private Activity top() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity on screen: the app has closed");
        }
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for ms of real time, following started activities and services. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            follow();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
    }

    private void follow() throws Exception {
        for (int guard = 0; guard < 20; guard++) {
            boolean moved = false;
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<?> cls = Class.forName(service.getComponent().getClassName());
                @SuppressWarnings({"unchecked", "rawtypes"})
                Service s = (Service) Robolectric.buildService((Class) cls, service).create().get();
                s.onStartCommand(service, 0, 1);
                moved = true;
            }
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null) {
                // Android's order: the old screen pauses, the new one is created, started and
                // resumed, and only then is the old one stopped
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (below != null) {
                    below.pause();
                }
                open(Class.forName(next.getComponent().getClassName()), next);
                if (below != null) {
                    below.stop();
                }
                moved = true;
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                ShadowActivity shadow = shadowOf(done.get());
                done.pause();
                if (!stack.isEmpty()) {
                    Activity below = top();
                    if (shadow.getResultIntent() != null || shadow.getResultCode() != Activity.RESULT_CANCELED) {
                        ShadowActivity sb = shadowOf(below);
                        try {
                            sb.receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                        } catch (Throwable ignored) {
                            // not started for a result
                        }
                    }
                    stack.get(stack.size() - 1).restart().start().resume();
                }
                done.stop().destroy(); // the finished screen stops once the one below has resumed
                moved = true;
            }
            if (!moved) {
                return;
            }
            ShadowLooper.idleMainLooper();
        }
    }

    private Intent nextStarted() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (ActivityController<? extends Activity> c : stack) {
            Intent own = shadowOf(c.get()).getNextStartedActivity();
            if (own != null) {
                i = own;
            }
        }
        if (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
            return null; // the permission request: answered by the grant and deny steps
        }
        if (i != null && i.getComponent() == null) {
            // an implicit intent: resolve it among this app's activities
            List<ResolveInfo> r = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(i, 0);
            if (!r.isEmpty() && r.get(0).activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                i.setComponent(new ComponentName(r.get(0).activityInfo.packageName, r.get(0).activityInfo.name));
            } else {
                // Intent.toString hides a content URI's path: the data is printed whole
                System.out.println("  (outside the app: " + i + (i.getData() != null ? " data " + i.getData() : "") + ")");
            }
        }
        return i;
    }

    // ---- steps ----

    private String permissions(boolean grant) {
        Activity a = top();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null || req == answered) {
            return "no permission request";
        }
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        }
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        answered = req;
        return (grant ? "granted " : "denied ") + results.length + " permissions";
    }

    /** Sends the message and waits (up to 15 s) until the app shows it as a notification or takes the data. */
    private String push(String text) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        int shown = shadowOf(nm).getAllNotifications().size();
        String id = StandIns.push(text);
        if (id == null) {
            return "no device registered with the push server";
        }
        List<JPushBaseMessage> got = JPushMessageManager.getInstance().getCache();
        for (int i = 0; i < 75; i++) {
            settle(200);
            if (shadowOf(nm).getAllNotifications().size() > shown) {
                Notification n = shadowOf(nm).getAllNotifications().get(shown);
                return "pushed message " + id + "; notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText();
            }
            if (!got.isEmpty() && id.equals(((PushNotificationMessage) got.get(0).message).msgId)) {
                return "pushed message " + id + "; the app took the data";
            }
        }
        return "pushed message " + id + "; the app did not show it in 15 s";
    }

    private String uploads(String kind) {
        List<com.alibaba.fastjson.JSONObject> records = StandIns.server.store().uploads(kind);
        StringBuilder out = new StringBuilder("the server stand-in holds " + records.size() + " " + kind);
        for (com.alibaba.fastjson.JSONObject record : records) {
            out.append("\n  ").append(record);
        }
        return out.toString();
    }

    private String menu(String title) {
        Activity a = top();
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                a.onOptionsItemSelected(item);
                return "chose menu '" + title + "'";
            }
        }
        return "no menu item '" + title + "'";
    }

    private String dialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "no dialog";
        }
        if (d instanceof AlertDialog) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button b = ((AlertDialog) d).getButton(which);
                if (b != null && button.equals(String.valueOf(b.getText()))) {
                    b.performClick();
                    return "pressed '" + button + "'";
                }
            }
        }
        if (d instanceof android.app.AlertDialog) {
            for (int which : new int[]{-1, -2, -3}) {
                Button b = ((android.app.AlertDialog) d).getButton(which);
                if (b != null && button.equals(String.valueOf(b.getText()))) {
                    b.performClick();
                    return "pressed '" + button + "'";
                }
            }
        }
        View v = find(d.getWindow().getDecorView(), button);
        if (v != null) {
            v.performClick();
            return "pressed " + describe(v);
        }
        return "no button '" + button + "' in the dialog";
    }

    private String screen(String name) throws Exception {
        StringBuilder out = new StringBuilder(describeTop());
        if (stack.isEmpty()) {
            return out.toString();
        }
        for (View root : roots()) {
            texts(root, out, "\n  ");
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = top().getWindow().getDecorView();
        Dialog d = showingDialog();
        if (d != null) {
            root = d.getWindow().getDecorView();
        }
        if (showingPopup() != null) {
            root = showingPopup().getContentView().getRootView();
        }
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, name + ".png");
        try (FileOutputStream f = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        return out + "\n  saved " + png.getPath();
    }

    private static String server(String state) throws Exception {
        if ("down".equals(state)) {
            StandIns.server.down();
        } else {
            StandIns.server.up();
        }
        return "server stand-in " + state + ": " + StandIns.server.baseUrl();
    }

    /** Lets the device's clock run on: the main looper's timers fire, and the system's time tick comes each minute. */
    private String clock(int minutes) throws Exception {
        for (int i = 0; i < minutes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            settle(200);
        }
        return "clock +" + minutes + " min";
    }

    private static String broker() {
        StringBuilder out = new StringBuilder("clients " + MqttBrokerStandIn.clients());
        for (String topic : new String[]{MQTTConfig.PUBLISH_TOPIC_ONLINE, MQTTConfig.PUBLISH_TOPIC, "iot/10002/message/trackreport"}) {
            for (String message : MqttBrokerStandIn.publishedTo(topic)) {
                out.append("\n  ").append(topic).append(": ").append(message);
            }
        }
        return out.toString();
    }

    // ---- views ----

    private List<View> roots() {
        List<View> r = new ArrayList<>();
        if (showingPopup() != null) {
            r.add(showingPopup().getContentView().getRootView());
        }
        Dialog d = showingDialog();
        if (d != null) {
            r.add(d.getWindow().getDecorView());
        }
        r.add(top().getWindow().getDecorView());
        return r;
    }

    private Dialog showingDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        // a dialog left by a screen that has closed is not on screen
        android.content.Context c = activityOf(d.getContext());
        return !(c instanceof Activity) || c == top() ? d : null;
    }

    /** The popup window (a PopupWindow, such as the title bar's 更多 menu) shown over the top screen, or null. */
    private android.widget.PopupWindow showingPopup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null
                && activityOf(p.getContentView().getContext()) == top() ? p : null;
    }

    private static android.content.Context activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** Scrolls the lists on screen one page down, as a user looking for a row does; false at their ends. */
    private boolean scrollLists() {
        boolean moved = false;
        for (View root : roots()) {
            moved |= scroll(root);
        }
        return moved;
    }

    private boolean scroll(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if ((v instanceof RecyclerView || v instanceof AbsListView || v instanceof android.widget.ScrollView
                || v instanceof androidx.core.widget.NestedScrollView) && v.canScrollVertically(1)) {
            if (v instanceof AbsListView) {
                ((AbsListView) v).scrollListBy(Math.max(1, v.getHeight() / 2));
            } else {
                v.scrollBy(0, Math.max(1, v.getHeight() / 2));
            }
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            ShadowLooper.idleMainLooper();
            return true;
        }
        boolean moved = false;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                moved |= scroll(((ViewGroup) v).getChildAt(i));
            }
        }
        return moved;
    }

    private View find(String key) {
        for (View root : roots()) {
            View v = find(root, key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View root, String key) {
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        if (id != 0) {
            // the first visible view with the id: each row of a list repeats the ids of its layout
            View v = firstVisible(root, w -> w.getId() == id);
            if (v != null) {
                return v;
            }
        }
        return findByText(root, key);
    }

    private View findByText(View root, String text) {
        View v = firstVisible(root, t -> t instanceof TextView && text.replaceAll("\\s+", "").equals(String.valueOf(((TextView) t).getText()).replaceAll("\\s+", "")));
        if (v == null) {
            return null;
        }
        // a label inside a clickable row clicks the row (a row of a list is the row)
        View c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof android.widget.AdapterView)) {
            c = (View) c.getParent();
        }
        return c != null && (c.isClickable() || c.getParent() instanceof android.widget.AdapterView) ? c : v;
    }

    /** The first view that matches, in findViewById's order, skipping hidden subtrees. */
    private View firstVisible(View v, Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = firstVisible(g.getChildAt(i), match);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Touches the key of the custom keyboard on screen (a KeyboardView) with the label; null when none shows it. */
    private String key(String label) {
        for (View root : roots()) {
            String tapped = key(root, label);
            if (tapped != null) {
                return tapped;
            }
        }
        return null;
    }

    private String key(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof KeyboardView && ((KeyboardView) v).getKeyboard() != null) {
            for (Keyboard.Key k : ((KeyboardView) v).getKeyboard().getKeys()) {
                if (k.label != null && label.equals(k.label.toString())) {
                    touch(v, v.getPaddingLeft() + k.x + k.width / 2f, v.getPaddingTop() + k.y + k.height / 2f);
                    return "tapped key '" + label + "' of the keyboard " + idName(v);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String tapped = key(((ViewGroup) v).getChildAt(i), label);
                if (tapped != null) {
                    return tapped;
                }
            }
        }
        return null;
    }

    /** A finger's touch at (x, y) of the view: down, then up. */
    private static void touch(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private static View edit(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            View e = c.getVisibility() != View.VISIBLE ? null : c instanceof EditText ? c : c instanceof ViewGroup ? edit((ViewGroup) c) : null;
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private void texts(View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof AbsListView || v instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) v;
            out.append(indent).append("list ").append(idName(v)).append(" (").append(list.getChildCount()).append(" rows shown)");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row, " | ");
                out.append(indent).append("  row ").append(i + 1).append(":").append(row);
            }
            return;
        }
        if (v instanceof KeyboardView && ((KeyboardView) v).getKeyboard() != null) {
            out.append(indent).append("keyboard ").append(idName(v)).append(":");
            for (Keyboard.Key k : ((KeyboardView) v).getKeyboard().getKeys()) {
                out.append(' ').append(k.label);
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String s = t == null ? "" : t.toString().trim();
            if (v instanceof EditText && s.isEmpty() && ((EditText) v).getHint() != null) {
                s = "(" + ((EditText) v).getHint() + ")";
            }
            if (v instanceof CompoundButton) {
                s = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + s;
            }
            if (!s.isEmpty()) {
                out.append(indent).append(v instanceof EditText ? "edit " + idName(v) + ": " : "").append(s.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out, indent);
            }
        }
    }

    private String describeTop() {
        if (stack.isEmpty()) {
            return "no activity on screen: the app has closed";
        }
        Activity a = top();
        String title = a.getTitle() == null ? "" : a.getTitle().toString();
        Dialog d = showingDialog();
        return "top: " + a.getClass().getSimpleName() + (title.isEmpty() ? "" : " \"" + title + "\"")
                + (d != null ? " + dialog" : "") + (showingPopup() != null ? " + popup" : "");
    }

    private String describe(View v) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        return v.getClass().getSimpleName() + text + (v.getId() != View.NO_ID ? " (" + idName(v) + ")" : "");
    }

    private String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }

    private static int keyCode(String name) {
        String n = name.trim().toUpperCase();
        if (n.matches("\\d+") && n.length() > 1) {
            return Integer.parseInt(n);
        }
        int c = KeyEvent.keyCodeFromString(n.startsWith("KEYCODE_") ? n : "KEYCODE_" + n);
        if (c == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key " + name);
        }
        return c;
    }

    private String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        android.widget.Toast shown = ShadowToast.getLatestToast();
        if (shown != null && shown.getView() != null) {
            // the app's own toasts (PDAToast) show their text in their own view
            StringBuilder own = new StringBuilder();
            texts(shown.getView(), own, " ");
            t = own.toString().trim();
        }
        if (t == null) {
            return "";
        }
        ShadowToast.reset();
        return "\n  toast: " + t;
    }
}
