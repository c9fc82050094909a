package com.brivitro.pdaunity.module.setting;

import static com.brivitro.pdaunity.module.setting.SettingTestKit.opened;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.start;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.tap;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.SeekBar;

import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.setting.addservice.AddServiceSettingActivity;
import com.brivitro.pdaunity.module.setting.upload.UploadSettingActivity;
import com.brivitro.tinyset.TinySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings opened from the settings tab: each shows the stored value, saves a change, and
 * the change reads back after a restart and is what the code that uses it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingScreensTest {

    private static void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        l.onStopTrackingTouch(bar);
    }

    @Test
    public void sliderSettingsSaveWhatTheUploadTimerAndTheDownloadsRead() throws Exception {
        start();
        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();

        tap(tab, "上传设置");
        UploadSettingActivity upload = opened(UploadSettingActivity.class);
        assertEquals("1分钟", text(upload, R.id.txt_curr));
        assertEquals("5分钟", text(upload, R.id.txt_max));
        slide((SeekBar) upload.findViewById(R.id.seek_bar), 2);
        assertEquals("3分钟", text(upload, R.id.txt_curr));

        tap(tab, "增值服务设置");
        AddServiceSettingActivity days = opened(AddServiceSettingActivity.class);
        assertEquals("5天", text(days, R.id.txt_curr));
        slide((SeekBar) days.findViewById(R.id.seek_bar), 10);

        start();
        // the upload engine's timer and the added-service download read the new values
        assertEquals(3, PDAUploadManager.getInstance().getAutoUploadManager().getAutoUploadInterval());
        assertEquals(13, TinySet.get(Settings.class).offsetDay);
        tap(tab, "上传设置");
        assertEquals("3分钟", text(opened(UploadSettingActivity.class), R.id.txt_curr));
        tap(tab, "增值服务设置");
        assertEquals("13天", text(opened(AddServiceSettingActivity.class), R.id.txt_curr));
    }
}
