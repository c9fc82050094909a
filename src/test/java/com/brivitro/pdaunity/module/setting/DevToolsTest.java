package com.brivitro.pdaunity.module.setting;

import static com.brivitro.pdaunity.module.setting.SettingTestKit.find;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.opened;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.shown;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.start;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.PicassoInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.SystemInit;
import com.brivitro.pdaunity.module.setting.devtools.DevToolsActivity;
import com.brivitro.pdaunity.module.setting.devtools.maxlist.MaxListActivity;
import com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity;
import com.brivitro.zrouter.ZRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** 开发测试工具箱: shown in the settings tab of DEV and FAT builds only; its tools open and work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevToolsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theToolsOpenAndThePictureListTakesPhotos() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        // the file centre (picture folder) and the picture compressor, as the start sets them up
        new SystemInit().init(app);
        new PicassoInit().init(app);
        // this build is a release (PRO) build: the tab leaves the toolbox out
        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();
        assertNotNull(shown(tab, "关于巴枪"));
        assertNull(shown(tab, "开发测试工具箱"));

        ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.DevToolsActivity").jump();
        DevToolsActivity tools = opened(DevToolsActivity.class);
        tap(tools, "MaxList测试");
        MaxListActivity max = opened(MaxListActivity.class);
        assertNotNull(shown(max, "第1行"));

        // the camera stand-in writes each shot; the list below the preview shows it
        tap(tools, "图片列表");
        CameraxActivity camera = opened(CameraxActivity.class);
        for (int shot = 0; shot < 2; shot++) {
            // a second tap within a second is dropped as a double tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            camera.findViewById(R.id.btnTakePic).performClick();
            int want = shot + 1;
            for (long end = System.currentTimeMillis() + 10000;
                 camera.imageListFragment.getPictures().size() < want && System.currentTimeMillis() < end; Thread.sleep(20)) {
                SettingTestKit.idle();
            }
        }
        List<String> pictures = camera.imageListFragment.getPictures();
        assertEquals(2, pictures.size());
        for (String path : pictures) {
            assertTrue(path, new File(path).length() > 0);
        }
        // the pictures go back to the screen that asked, through the router's bundle
        camera.finish();
        assertEquals(pictures, ZRouter.getInstance().getBundle().get("pictures"));
    }
}
