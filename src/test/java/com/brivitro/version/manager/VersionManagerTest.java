package com.brivitro.version.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.version.manager.config.strategy.GrayUpdateStrategy;
import com.brivitro.version.manager.model.UpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionManagerTest {

    private StubServer server;
    private String site;
    private File dir;
    private final List<Object> events = new ArrayList<>();

    private final OnVersionUpdateListener listener = new OnVersionUpdateListener() {
        public void onVersionUpdate(UpdateInfo info) { events.add(info); }
        public void onVersionNotUpdate() { events.add("current"); }
        public void onVersionUpdateFail(Exception e) { events.add(e); }
        public void onDownloadProgress(long actual, long done, long percent) { }
        public void onDownloadFinish() { events.add("downloaded"); }
        public void onDownloadFail(Exception e) { events.add(e); }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("pdaunity.host", server.baseUrl());
        dir = Files.createTempDirectory("apk").toFile();
        // configured as VersionUpdateInit does; the site of the logged-in user is a gray key
        VersionManager.getInstance().init(RuntimeEnvironment.getApplication(), new VersionManagerConfig.Builder()
                .setAppKey("YOUR_VERSION_APP_KEY")
                .setApkFileSavePath(dir.getPath())
                .setUpdateStrategy(() -> new GrayUpdateStrategy()
                        .add(GrayUpdateStrategy.Custom.class, "3.15.0")
                        .add(GrayUpdateStrategy.Site.class, site))
                .build());
        VersionManager.getInstance().addOnVersionUpdateListener(listener);
    }

    @After
    public void tearDown() {
        VersionManager.getInstance().removeOnVersionUpdateListener(listener);
        System.clearProperty("pdaunity.host");
        server.stop();
    }

    private Object next(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.get(count - 1);
    }

    @Test
    public void checkOffersNewerVersionAndDownloadsIt() throws Exception {
        site = "02100";
        VersionManager.getInstance().checkVersion();
        UpdateInfo info = (UpdateInfo) next(1);
        assertEquals("3.16.0", info.getVersionName());
        assertEquals(137, info.getVersionCode());

        VersionManager.getInstance().download();
        assertEquals("downloaded", next(2));
        String apk = new String(Files.readAllBytes(new File(VersionManager.getInstance().getDownloadPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(apk.contains("3.16.0"));
    }

    @Test
    public void checkSaysCurrentOutsideTheGray() throws Exception {
        site = "02500";
        VersionManager.getInstance().checkVersion();
        assertEquals("current", next(1));
    }
}
