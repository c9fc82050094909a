/*
 * Robolectric tests of the setting screens that call the network: ping, site change and the
 * download centre. Each test points HttpEnvConfig at a fresh StubServer, initialises Spring and
 * clears the ApkDownloadManager singleton. It then drives one screen and checks what the screen
 * shows, what the server store received, the installer intent it starts, or the bytes it saved.
 * tearDown clears the host and stops the server.
 */
package com.brivitro.pdaunity.module.setting;

import static com.brivitro.pdaunity.module.setting.SettingTestKit.find;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.opened;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.start;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.tap;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.Spring;
import com.brivitro.android.spring.SpringConfig;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.download.ApkDownloadManager;
import com.brivitro.pdaunity.component.support.widget.ProgressButton;
import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.module.setting.download.DownloadActivity;
import com.brivitro.pdaunity.module.setting.ping.PingActivity;
import com.brivitro.pdaunity.module.setting.sitechange.SiteChangeApplyActivity;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The screens that talk to the carrier's servers (here the server stand-in of stubs/server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The host is set before any screen opens, so the screens' requests go to the StubServer.
        HttpEnvConfig.setHost(server.baseUrl());
        start();
        Spring.getInstance().init(RuntimeEnvironment.getApplication(), new SpringConfig.Builder().build());
        // the download manager keeps the download folder of the storage it was made with
        Field manager = ApkDownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void tearDown() {
        // Clearing the host keeps the stopped server's address from staying as the host after this
        // test.
        HttpEnvConfig.setHost(null);
        server.stop();
    }

    /**
     * Sleeps 20 ms and idles the main looper each round for up to 15 s, then fails the test
     * through assertTrue if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            SettingTestKit.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void networkTestPingsTheConfiguredHosts() throws Exception {
        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();
        tap(tab, "网络测试");
        PingActivity ping = opened(PingActivity.class);
        // every service host is the host setting's, the server stand-in on this machine
        String host = java.net.URI.create(server.baseUrl()).getHost();
        await(() -> find(ping.getWindow().getDecorView(), "核心服务    " + host) != null);
        assertNotNull(find(ping.getWindow().getDecorView(), "运单状态查询    " + host));
        assertNotNull(find(ping.getWindow().getDecorView(), "线路"));
    }

    @Test
    public void siteChangeLooksTheSiteUpAndSubmitsTheApplication() throws Exception {
        // The token is read, changed and stored back through TinySet. Its company code and name
        // give the current-site text 02100(上海浦东分部), and its company code is later sent as the old
        // site.
        Token token = TinySet.get(Token.class);
        token.sn = "SN-TEST-01";
        token.u_company_code = "02100";
        token.u_company_name = "上海浦东分部";
        token.u_code = "001";
        token.u_name = "张三";
        TinySet.set(token);
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.sitechange.SiteChangeApplyActivity").jump();
        SiteChangeApplyActivity screen = opened(SiteChangeApplyActivity.class);
        assertEquals("02100(上海浦东分部)", text(screen, R.id.txt_current_site));

        // the current site itself is refused after the look-up
        ((EditText) screen.findViewById(R.id.edt_code)).setText("02100");
        screen.findViewById(R.id.btn_query).performClick();
        // The toast's message is looked for inside its view, not read as a plain string.
        await(() -> ShadowToast.getLatestToast() != null
                && find(ShadowToast.getLatestToast().getView(), "新网点和当前网点是同一网点，无需提交申请") != null);

        ((EditText) screen.findViewById(R.id.edt_code)).setText("02500");
        screen.findViewById(R.id.btn_query).performClick();
        // A found site fills its name and asks for confirmation in an AlertDialog; its positive
        // button submits, and the screen finishes.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("南京江宁分部", text(screen, R.id.txt_name));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);

        // One application was uploaded: the entered code as the new site and the token's company
        // code as the old one.
        List<JSONObject> applied = server.store().uploads("siteChange");
        assertEquals(1, applied.size());
        assertEquals("02500", applied.get(0).getString("newSiteCode"));
        assertEquals("02100", applied.get(0).getString("oldSiteCode"));
    }

    /**
     * 下载中心: 下载 on 扫描助手 saves its package, 安装 hands it to the installer through the app's FileProvider;
     * the rows scrolled in below show their own 下载, not its 安装.
     */
    @Test
    public void downloadCentreHandsTheDownloadedPackageToTheInstaller() throws Exception {
        // Each of the 17 entries is a separate copy of the second seeded plug, renamed 插件1 to
        // 插件17, so the list is long enough that rows are scrolled in and their views reused.
        for (int i = 1; i <= 17; i++) {
            JSONObject plug = new JSONObject(new HashMap<>(server.store().data("plugs").getJSONObject(1)));
            plug.put("appName", "插件" + i);
            server.store().data("plugs").add(plug);
        }
        // FileCenter supplies the download path the manager saves into, so it is initialised
        // before the screen opens.
        FileCenter.init(RuntimeEnvironment.getApplication());
        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();
        tap(tab, "下载中心");
        DownloadActivity centre = opened(DownloadActivity.class);
        await(() -> find(centre.getWindow().getDecorView(), "扫描助手") != null);
        // The first progress button found belongs to 扫描助手, the only row the end of the test allows
        // to be finished.
        ProgressButton button = centre.findViewById(R.id.progress_button);
        button.performClick();
        // The wait needs both the finished button and no task left in the manager, so the second
        // click works on a completed file.
        await(() -> button.hasFinish() && !ApkDownloadManager.getInstance().hasDownloadTask());
        // A second click on a finished button installs instead of downloading again.
        button.performClick();

        Intent install = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the download path, not as a file path.
        assertEquals("content://com.brivitro.pdaunity.fileProvider/download/scanhelper-1.2.0.apk", String.valueOf(install.getData()));

        // Scrolling to 插件17 binds the rows below, reusing views of rows that left the screen.
        assertNotNull(SettingTestKit.shown(centre, "插件17"));
        RecyclerView list = SettingTestKit.firstList(centre.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = String.valueOf(((TextView) row.findViewById(R.id.txt_apk_name)).getText());
            // A reused row must not keep the finished state of the 扫描助手 row.
            assertTrue(name, name.equals("扫描助手") || !((ProgressButton) row.findViewById(R.id.progress_button)).hasFinish());
        }
    }

    /** A part left by a paused download is not kept when the server sends the whole package again. */
    @Test
    public void downloadCentreSavesTheWholePackageOverALeftPart() throws Exception {
        FileCenter.init(RuntimeEnvironment.getApplication());
        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();
        tap(tab, "下载中心");
        DownloadActivity centre = opened(DownloadActivity.class);
        await(() -> find(centre.getWindow().getDecorView(), "扫描助手") != null);
        // The partial file, temp_ plus the package name, is written after the list has loaded and
        // before the click, so it is there when the download starts.
        Files.write(new File(FileCenter.getDownloadPath(), "temp_scanhelper-1.2.0.apk").toPath(),
                "stand-in".getBytes(StandardCharsets.UTF_8));
        ProgressButton button = centre.findViewById(R.id.progress_button);
        button.performClick();
        await(() -> button.hasFinish() && !ApkDownloadManager.getInstance().hasDownloadTask());

        // The saved package must match the server's file byte for byte, so none of the left part's
        // bytes were kept in it.
        assertArrayEquals(Files.readAllBytes(new File(StubServer.defaultDataDir(), "apk/scanhelper-1.2.0.apk").toPath()),
                Files.readAllBytes(new File(FileCenter.getDownloadPath(), "scanhelper-1.2.0.apk").toPath()));
    }
}
