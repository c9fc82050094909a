package com.brivitro.pdaunity.module.function.site;

import android.app.Activity;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.widget.list.ListGroup;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.engine.BaseInfoUpdateEngine;
import com.brivitro.pdaunity.component.init.handler.PrinterInit;
import com.brivitro.pdaunity.component.init.handler.RouterInit;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.AbsMergeDisplayScanFragmentV1;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.pdaunity.stub.server.StubStore;
import com.brivitro.print.device.LabelPrinter;
import com.brivitro.stubs.device.BluetoothRange;
import com.brivitro.stubs.device.BluetoothScale;
import com.brivitro.stubs.device.ScanService;
import com.brivitro.tinyset.TinySet;

import org.hamcrest.Matcher;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** Test helper for the site scan screens: a signed-in clerk with the base data downloaded, and the scan frame's rows. */
public final class SiteScreens {

    private SiteScreens() {
    }

    /**
     * A rule: before each test the server stand-in, a signed-in clerk of 02100 and the base data of
     * the given updates (see {@link #start}); after it the screens opened here or by {@link AppStart#open}
     * and the stand-ins are closed.
     */
    public static final class SignedInServer extends ExternalResource {

        private final Class<? extends BaseInfoUpdate>[] updates;
        private String userCode;
        private String password;
        private StubServer server;

        @SafeVarargs
        public SignedInServer(Class<? extends BaseInfoUpdate>... updates) {
            this.updates = updates;
        }

        /** After the base data is downloaded, another clerk (a centre's) signs in. */
        public SignedInServer thenSignIn(String userCode, String password) {
            this.userCode = userCode;
            this.password = password;
            return this;
        }

        @Override
        protected void before() throws Throwable {
            server = start(updates);
            if (userCode != null) {
                UploadTestServer.signIn(userCode, password);
            }
        }

        @Override
        protected void after() {
            AppStart.close();
            stop(server);
        }

        /** What the server stand-in holds. */
        public StubStore store() {
            return server.store();
        }
    }

    /** Server stand-in, signed-in clerk of 02100, scanner stand-in, and the base data the screens read. */
    @SafeVarargs
    public static StubServer start(Class<? extends BaseInfoUpdate>... updates) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = UploadTestServer.start("02100.002", "abc123");
        // the log-in also keeps the device's serial number and the site's id
        Token token = TinySet.get(Token.class);
        token.sn = ScanService.SN;
        token.u_company_id = 2100L;
        TinySet.set(token);
        new RouterInit().init(app);
        ShadowBuild.setModel("NLS-MT90");
        ScanService.install();
        PDAScanDrive.getInstance().init(app);
        BaseInfoUpdateEngine engine = new BaseInfoUpdateEngine();
        for (Class<? extends BaseInfoUpdate> update : updates) {
            engine.add(update.newInstance());
        }
        final AtomicBoolean done = new AtomicBoolean(updates.length == 0);
        engine.setCallback(new BaseInfoUpdateEngine.Callback() {
            public void onMaxProgressChange(int maxProgress) {
            }

            public void onProgressChange(int progress) {
            }

            public void onComplete() {
                done.set(true);
            }

            public void onMessage(String message) {
            }

            public void onDownloadFail(String error) {
                throw new AssertionError(error);
            }
        });
        engine.start();
        waitFor(done::get);
        return server;
    }

    /** Runs the main looper until done, at most 30 seconds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast (PDAToast shows its text in its own view). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() == null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        View v = t.getView();
        while (v instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The shown text views of the view and its children, in order. */
    public static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static RecyclerView list(Activity screen) {
        View found = screen.findViewById(com.brivitro.pdaunity.base.R.id.list);
        // some screens hold their list in a ListGroup
        RecyclerView list = found instanceof ListGroup ? ((ListGroup) found).getRecyclerView() : (RecyclerView) found;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list;
    }

    /**
     * The alert shown last that is still on screen, or null (not the latest dialog: the scan's
     * progress dialog may show after a refusal or a choice list and close again).
     */
    public static AlertDialog shownDialog() {
        AlertDialog shown = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            shown = d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : shown;
        }
        return shown;
    }

    /** The row of the scan list that shows the text, or null. */
    public static View row(Activity screen, String text) {
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView t : texts(list.getChildAt(i), new ArrayList<TextView>())) {
                if (t.getText().toString().replace(" ", "").equals(text.replace(" ", ""))) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The count of the tools row ("已扫 N"). */
    public static String scanCount(Activity screen) {
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView count = list.getChildAt(i).findViewById(R.id.txt_scan_count);
            if (count != null) {
                return count.getText().toString();
            }
        }
        return null;
    }

    /** The value the row of that name shows in its edit box. */
    public static String value(Activity screen, String name) {
        return input(screen, name).getText().toString();
    }

    /** The edit box of the shown input row labelled with the name. */
    private static TextView input(Activity screen, String name) {
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.txt_name);
            TextView edit = list.getChildAt(i).findViewById(R.id.edt_value);
            if (label != null && edit != null && list.getChildAt(i).getVisibility() == View.VISIBLE && label.getText().toString().replace(" ", "").equals(name.replace(" ", ""))) {
                return edit;
            }
        }
        throw new AssertionError("no input row " + name);
    }

    /** The scan screen takes input again (its worker has run what it was handed and holds no lock). */
    public static boolean idle(FragmentActivity screen) throws InterruptedException {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AbsScanFragmentV1) {
                java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
                ((AbsScanFragmentV1) f).getController().execute(ran::countDown);
                return ran.await(10, java.util.concurrent.TimeUnit.MILLISECONDS) && !((AbsScanFragmentV1) f).getController().isLock();
            }
            if (f instanceof AbsMergeDisplayScanFragmentV1) {
                // its executor is private, but a completion holds the lock while it runs
                return !((AbsMergeDisplayScanFragmentV1) f).getController().isLock();
            }
        }
        return false;
    }

    /** Taps the row of that name (a choice row, or a row that is tapped as a whole) and picks the entry of the list it opens. */
    public static void choose(Activity screen, String name, String entry) {
        View row = row(screen, name);
        View content = row.findViewById(R.id.content);
        (content != null ? content : row.findViewById(R.id.edt_value)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(entry);
    }

    /** Taps the option of a 选择扫描项 or 辅助功能 screen that shows the text (it switches the option). */
    public static void option(Activity screen, String text) {
        RecyclerView list = screen.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView t : texts(list.getChildAt(i), new ArrayList<TextView>())) {
                if (text.equals(t.getText().toString())) {
                    list.getChildAt(i).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** Chooses the entry of the list dialog on top. */
    public static void pick(String entry) {
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Types the value into the row of that name and presses enter. */
    public static void type(Activity screen, String name, String value) {
        TextView edit = input(screen, name);
        edit.requestFocus();
        edit.setText(value);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Types the value into the row of that name and waits until the screen takes input again. */
    public static void typeAndWaitUntilIdle(FragmentActivity screen, String name, String value) throws Exception {
        type(screen, name, value);
        waitFor(() -> idle(screen));
    }

    /**
     * Types the bill into 运单号 and waits until it is listed, the count shows 已扫 N, and the
     * screen takes input again with 运单号 cleared.
     */
    public static void typeBillUntilCounted(FragmentActivity screen, String billCode, int count) throws Exception {
        type(screen, "运单号", billCode);
        waitFor(() -> row(screen, billCode) != null && ("已扫 " + count).equals(scanCount(screen)));
        waitFor(() -> idle(screen) && value(screen, "运单号").isEmpty());
    }

    /**
     * Types the bills one after another (see {@link #typeBillUntilCounted}) and asserts that the
     * count shows them all and that each is stored under the scan type.
     */
    public static void assertTypedBillsStoredAndCounted(FragmentActivity screen, ScanType type, String... billCodes) throws Exception {
        for (int i = 0; i < billCodes.length; i++) {
            typeBillUntilCounted(screen, billCodes[i], i + 1);
        }
        assertEquals("已扫 " + billCodes.length, scanCount(screen));
        for (String billCode : billCodes) {
            assertTrue(billCode, stored(type, billCode));
        }
    }

    /** Waits for the toast and asserts its text. */
    public static void assertToast(Matcher<String> toastText) throws Exception {
        waitFor(() -> toastText.matches(toast()));
        assertThat(toast(), toastText);
    }

    /** Once the screen takes input, types a code it refuses into the row of that name and asserts the toast it shows. */
    public static void assertRefused(FragmentActivity screen, String name, String code, Matcher<String> toastText) throws Exception {
        waitFor(() -> idle(screen));
        type(screen, name, code);
        assertToast(toastText);
    }

    /** The same, and the count still shows 已扫 N. */
    public static void assertRefused(FragmentActivity screen, String name, String code, Matcher<String> toastText, int count) throws Exception {
        assertRefused(screen, name, code, toastText);
        assertEquals("已扫 " + count, scanCount(screen));
    }

    public static boolean stored(ScanType type, String billCode) {
        return PDAUploadManager.getInstance().query(type, TUploadPoolDao.Properties.BillCode.eq(billCode)) != null;
    }

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Opens the screen as the function menu does. */
    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Opens the screen and waits until it shows the row of that name. */
    public static <T extends Activity> T openUntilShown(Class<T> screen, String name) throws Exception {
        T opened = open(screen);
        waitFor(() -> row(opened, name) != null);
        return opened;
    }

    /** Opens the screen with the intent that the app started it with. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return openController(screen, intent).get();
    }

    /** The same, handing back the screen's controller (for a test that sends the screen to the back and brings it back). */
    public static <T extends Activity> ActivityController<T> openController(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Opens the screen the app started last (a router jump), after waiting for it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted() throws Exception {
        Intent next = null;
        // the clock runs on too: screens such as the base-info update start and end after a delay
        for (int i = 0; i < 3000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no screen started");
        }
        return open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** A label printer QR-368 paired with the PDA and in range of its Bluetooth, the app's printer handler started. */
    public static void printerInRange(String mac) {
        new PrinterInit().init(RuntimeEnvironment.getApplication());
        LabelPrinter.at(mac).setState(0).clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("QR-368");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothRange.bring(device);
    }

    /** In the 蓝牙设置 that a screen opened (no saved device of its kind), picks the device that discovery found and connects. */
    public static void pickBluetoothDevice(String name) throws Exception {
        Activity settings = openStarted();
        assertEquals("蓝牙设置", settings.getTitle().toString());
        waitFor(() -> row(settings, name) != null);
        View device = row(settings, name);
        assertTrue("蓝牙设置 lists no " + name, device != null);
        device.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Pairs the scale stand-in A27E-01 and keeps it as the picked scale, as 蓝牙设置 does. */
    public static void pairScale() {
        BluetoothScale.pair("00:11:22:AA:BB:CC", "A27E-01");
        MyBluetoothDevice devices = TinySet.get(MyBluetoothDevice.class);
        devices.add("A27E-01", "00:11:22:AA:BB:CC", BluetoothDeviceType.BALANCE.getType());
        TinySet.set(devices);
    }

    /** Taps the count bar's upload button and waits until the server stand-in holds the bill under its scan type. */
    public static boolean uploaded(Activity screen, SignedInServer server, ScanType type, String billCode) throws Exception {
        return uploaded(screen, server, type, "code", billCode);
    }

    /** The same for a scan that the server stand-in keys by another field of the upload. */
    public static boolean uploaded(Activity screen, SignedInServer server, ScanType type, String field, String value) throws Exception {
        screen.findViewById(R.id.img_upload).performClick();
        Callable<Boolean> held = () -> {
            for (com.alibaba.fastjson.JSONObject r : server.store().find("scan", field, value)) {
                if (r.getIntValue("scanType") == type.getType()) {
                    return true;
                }
            }
            return false;
        };
        waitFor(held);
        return held.call();
    }

    /** Closes the opened screens (they let go of the scanner) and the stand-ins. */
    public static void stop(StubServer server) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        opened.clear();
        UploadTestServer.stop(server);
    }
}
