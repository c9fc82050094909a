/*
 * Drives WebActivity the way its page script would. setUp starts StubServer, sets the host
 * property, and runs the TinySet and printer init handlers and the scanner driver. Each test then
 * opens the "lost/" page through ZRouter and takes the ShadowWebView and the JavaScript bridge
 * object. From there it alternates: pageCalls sends a function request through the bridge's
 * pdaNative method, and answer reads the app's reply out of the last JavaScript the activity
 * evaluated. The first test covers the status bar height, a scanner read, printing before and
 * after a Bluetooth printer connects, and a picture handed back on resume; the second checks that
 * a picture request with a null param starts the camera screen.
 */
package com.brivitro.pdaunity.component.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.event.bluetooth.PrinterManager;
import com.brivitro.pdaunity.component.init.handler.PrinterInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.print.device.LabelPrinter;
import com.brivitro.zrouter.ZRouter;
import com.geenk.hardware.scanner.Scanner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import wendu.dsbridge.DWebView;

/**
 * Native graphics mode is used so the PNG written and the picture sent back to the page hold real
 * pixels that BitmapFactory can decode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityTest {

    /**
     * The same address is used for the paired Bluetooth device, for the connect call and for
     * looking up what LabelPrinter received.
     */
    private static final String MAC = "00:11:22:33:44:77";

    private StubServer server;
    /**
     * Both fields are set by each test after it opens the page, and pageCalls and answer rely on
     * them.
     */
    private ShadowWebView page;
    private DWebView.Bridge bridge;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("pdaunity.host", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        new PrinterInit().init(app);
        // Build.MODEL reads "S5" from here on; it is set before PDAScanDrive.init so that init
        // already sees that value.
        ShadowBuild.setModel("S5");
        PDAScanDrive.getInstance().init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("pdaunity.host");
        server.stop();
    }

    /**
     * Same loop as in the other tests: 300 rounds of a 20 ms sleep and then a main looper idle,
     * ending silently on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the page script does: a message to the app through the bridge. */
    private void pageCalls(String function, String callback, Object param) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("function", function);
        msg.put("callback", callback);
        msg.put("param", param);
        JSONObject arg = new JSONObject();
        // The request is serialised twice, because the message becomes a JSON string under "data",
        // for example {"data":"{\"function\":\"getCode\",...}"}.
        arg.put("data", msg.toJSONString());
        // The bridge returns JSON, and a code other than 0 fails the test at once.
        JSONObject ret = JSON.parseObject(bridge.call("pdaNative", arg.toJSONString()));
        assertEquals(0, ret.getIntValue("code"));
    }

    /** The app's last answer to the page: [handler, message]. */
    private Object[] answer() throws Exception {
        String js = page.getLastEvaluatedJavascript();
        // Before the app has evaluated any script there is no reply, so both slots are null.
        // answerTo then fails on the handler name, and the polling lambda below counts a null
        // reply as not yet.
        if (js == null) {
            return new Object[]{null, null};
        }
        // The text between the first '(' and the last ')' is the argument of the evaluated call.
        // It is an object whose "method" names the handler and whose "data" is a JSON array; the
        // first element of that array is the message as a string, which is parsed a second time.
        org.json.JSONObject call = new org.json.JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        return new Object[]{call.getString("method"), JSON.parseObject(new JSONArray(call.getString("data")).getString(0))};
    }

    private JSONObject answerTo(String handler, String function) throws Exception {
        Object[] a = answer();
        assertEquals(handler, a[0]);
        JSONObject m = (JSONObject) a[1];
        assertEquals(function, m.getString("function"));
        return m;
    }

    /**
     * Reads the toast's text from its view tree. A toast has to have been shown, because
     * getLatestToast gives null otherwise and this throws.
     */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        StringBuilder text = new StringBuilder();
        collect(toast.getView(), text);
        return text.toString();
    }

    /**
     * Walks the tree depth-first, appending TextView text in child order; other leaf views add
     * nothing.
     */
    private static void collect(android.view.View v, StringBuilder text) {
        if (v instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) v).getText());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void lostPageOpensAndItsBridgeCallsAreAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZRouter.getInstance().init(app);
        ZRouter.getInstance().build(WebActivity.class.getName()).with("url", server.baseUrl() + "lost/").jump();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        DWebView webView = activity.findViewById(R.id.webView);
        // The shadow is taken from the WebView that DWebView exposes through getView, which
        // records the loaded URL, the bridge object and the evaluated scripts.
        page = shadowOf((WebView) webView.getView());
        bridge = (DWebView.Bridge) page.getJavascriptInterface(DWebView.BRIDGE_NAME);
        assertEquals(server.baseUrl() + "lost/", page.getLastLoadedUrl());

        // height: answered on the static handler
        pageCalls("getStatusBarHeight", "setStatusBarHeight", null);
        // This reply comes on the pdaH5Static handler, while the other replies in this test come
        // on pdaH5.
        assertTrue(answerTo("pdaH5Static", "setStatusBarHeight").getJSONObject("param").containsKey("height"));

        // scan: the code read by the scanner goes to the page
        pageCalls("getCode", "setCode", null);
        Scanner.decode("75312345678901");
        // Idling delivers the decoded code to the page before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("75312345678901", answerTo("pdaH5", "setCode").getJSONObject("param").getString("code"));

        // print with no printer connected: nothing is sent
        JSONObject goods = new JSONObject();
        goods.put("goodsCode", "75312345678901");
        goods.put("goodsInfo", "衣服两件");
        pageCalls("print", "setPrintResult", goods);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toastText().contains("打印机未连接"));
        // LabelPrinter.at(MAC) keeps every block of bytes written to that address, and it stays
        // empty while no printer is connected.
        assertTrue(LabelPrinter.at(MAC).received().isEmpty());

        // the printer is paired and connected, then the label is printed and the result answered
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        PrinterManager.getInstance().connect("QR-368", MAC, 10000);
        // Connecting finishes asynchronously, so the loop polls isConnected until it reports true
        // before printing again.
        await(() -> PrinterManager.getInstance().isConnected());
        pageCalls("print", "setPrintResult", goods);
        // The print reply arrives asynchronously. A missing reply or a parse error counts as not
        // yet, and the loop ends once the latest reply names setPrintResult.
        await(() -> {
            try {
                return "setPrintResult".equals(((JSONObject) answer()[1]).getString("function"));
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject result = answerTo("pdaH5", "setPrintResult").getJSONObject("param");
        assertTrue(result.getBooleanValue("success"));
        // The first block sent is decoded as GBK, the charset the label text is checked in here;
        // label lines end with \r\n.
        String cpcl = new String(LabelPrinter.at(MAC).received().get(0), Charset.forName("GBK"));
        assertTrue(cpcl.contains(" 75312345678901\r\n"));
        assertTrue(cpcl.contains("货物: 衣服两件"));

        // picture: the camera screen hands back the paths of the pictures taken, the page gets them
        pageCalls("getPicture", "setPicture", new JSONObject());
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The paths are left in ZRouter before the pause and resume, and the reply then carries
        // the picture as Base64 in the param's "picture" field.
        ZRouter.getInstance().with("pictures", Collections.singletonList(photo.getPath()));
        controller.pause().resume();
        JSONObject picture = answerTo("pdaH5", "setPicture").getJSONObject("param");
        Bitmap sent = BitmapFactory.decodeByteArray(Base64.decode(picture.getString("picture"), Base64.DEFAULT), 0,
                Base64.decode(picture.getString("picture"), Base64.DEFAULT).length);
        // A width of 40 matches the 40×30 bitmap written above.
        assertEquals(40, sent.getWidth());
    }

    @Test
    public void pictureRequestWithoutMaximumOpensTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZRouter.getInstance().init(app);
        ZRouter.getInstance().build(WebActivity.class.getName()).with("url", server.baseUrl() + "lost/").jump();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        page = shadowOf((WebView) ((DWebView) activity.findViewById(R.id.webView)).getView());
        bridge = (DWebView.Bridge) page.getJavascriptInterface(DWebView.BRIDGE_NAME);

        // Here the param is null, unlike the empty object in the other test, and the request
        // starts the camera screen.
        pageCalls("getPicture", "setPicture", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity", camera.getComponent().getClassName());
        // The camera screen is started with config_max_count set to 6 in the ZRouter bundle.
        assertEquals((Object) 6, ZRouter.getInstance().getBundle().get("config_max_count"));
    }
}
