/*
 * Robolectric tests that drive the settings screens the way a user does, through SettingTestKit:
 * each test starts from start(), hosts the settings tab alone, taps rows by their shown text, and
 * opens whatever screen the tap started. A change is made with a slider, a list dialog, a confirm
 * dialog or a switch row. Then start() runs again to stand for a new process, and the test checks
 * two things: that the code which uses the setting reads the new value, and that the reopened
 * screen shows it.
 */
package com.brivitro.pdaunity.module.setting;

import static com.brivitro.pdaunity.module.setting.SettingTestKit.opened;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.start;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.tap;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import android.widget.SeekBar;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.setting.addservice.AddServiceSettingActivity;
import com.brivitro.pdaunity.module.setting.function.FunctionCheckSwitchActivity;
import com.brivitro.pdaunity.module.setting.normal.NormalSettingActivity;
import com.brivitro.pdaunity.module.setting.normal.volume.VolumeSettingActivity;
import com.brivitro.pdaunity.module.setting.scan.ScanSettingActivity;
import com.brivitro.pdaunity.module.setting.upload.UploadSettingActivity;
import com.brivitro.tinyset.TinySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * The settings opened from the settings tab: each shows the stored value, saves a change, and
 * the change reads back after a restart and is what the code that uses it reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingScreensTest {

    /**
     * setProgress alone fires only onProgressChanged, so the start and stop tracking callbacks are
     * called by hand; a listener that acts when a drag ends then sees one, as after a user's drag.
     * It fails with a NullPointerException when the bar has no listener.
     */
    private static void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        l.onStopTrackingTouch(bar);
    }

    @Test
    public void sliderSettingsSaveWhatTheUploadTimerAndTheDownloadsRead() throws Exception {
        start();
        // The tab's activity stays alive across the restart below; only TinySet and ZRouter are
        // set up anew.
        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();

        tap(tab, "上传设置");
        UploadSettingActivity upload = opened(UploadSettingActivity.class);
        // The stored values before any change: the current interval and the slider's top.
        assertEquals("1分钟", text(upload, R.id.txt_curr));
        assertEquals("5分钟", text(upload, R.id.txt_max));
        slide((SeekBar) upload.findViewById(R.id.seek_bar), 2);
        // The label runs one above the progress: progress 2 reads back as 3分钟.
        assertEquals("3分钟", text(upload, R.id.txt_curr));

        tap(tab, "增值服务设置");
        AddServiceSettingActivity days = opened(AddServiceSettingActivity.class);
        assertEquals("5天", text(days, R.id.txt_curr));
        // Here the label runs three above: progress 10 is stored and shown as 13 days below.
        slide((SeekBar) days.findViewById(R.id.seek_bar), 10);

        // TinySet is re-read from its files here, so the checks that follow show the values were
        // persisted, not only held in memory.
        start();
        // the upload engine's timer and the added-service download read the new values
        assertEquals(3, PDAUploadManager.getInstance().getAutoUploadManager().getAutoUploadInterval());
        // offsetDay holds the shown number, 13, not the raw progress 10.
        assertEquals(13, TinySet.get(Settings.class).offsetDay);
        tap(tab, "上传设置");
        assertEquals("3分钟", text(opened(UploadSettingActivity.class), R.id.txt_curr));
        tap(tab, "增值服务设置");
        assertEquals("13天", text(opened(AddServiceSettingActivity.class), R.id.txt_curr));
    }

    @Test
    public void scanSettingsAndCheckSwitchesChangeWhatTheScanChecksRead() throws Exception {
        start();
        FunctionCheckSwitchManager checks = FunctionCheckSwitchManager.getInstance();
        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();

        tap(tab, "扫描设置");
        ScanSettingActivity scan = opened(ScanSettingActivity.class);
        // The defaults: a 100ms speed, quick scan off, and the empty-package check enabled.
        assertEquals("100ms", text(scan, R.id.txt_scan_speed));
        assertFalse(((Switch) scan.findViewById(R.id.switch_quick_scan)).isChecked());
        assertTrue(checks.checkEnable(FunctionCheckSwitchType.EMPTY_PKG));

        tap(scan, "连续扫描速度");
        AlertDialog speeds = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 3 of the speed list is the choice that reads as 500ms; the view is null and the
        // id equals the position.
        speeds.getListView().performItemClick(null, 3, 3);
        // Runs the posted work so the label is redrawn before it is read.
        SettingTestKit.idle();
        assertEquals("500ms", text(scan, R.id.txt_scan_speed));

        // quick scan asks first: cancel keeps it off, the positive button turns it on
        tap(scan, "极速扫描");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SettingTestKit.idle();
        assertFalse(TinySet.get(Settings.class).open_quick_scan);
        tap(scan, "极速扫描");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingTestKit.idle();
        assertTrue(((Switch) scan.findViewById(R.id.switch_quick_scan)).isChecked());

        tap(tab, "辅助功能");
        FunctionCheckSwitchActivity switches = opened(FunctionCheckSwitchActivity.class);
        // Reads the check's current state first, so the test holds whichever value it started
        // with; the tap then flips it.
        boolean electronPkg = checks.check(FunctionCheckSwitchType.ELECTRON_PKG);
        tap(switches, "电子包牌校重");

        start();
        // the scan checks read the new values; quick scan turns the reminders off
        assertFalse(checks.checkEnable(FunctionCheckSwitchType.EMPTY_PKG));
        assertEquals(!electronPkg, checks.check(FunctionCheckSwitchType.ELECTRON_PKG));
        // The speed is stored as a long count of milliseconds, matching the 500ms label.
        assertEquals(500L, TinySet.get(Settings.class).scanSpeed);
        tap(tab, "扫描设置");
        scan = opened(ScanSettingActivity.class);
        assertEquals("500ms", text(scan, R.id.txt_scan_speed));
        assertTrue(((Switch) scan.findViewById(R.id.switch_quick_scan)).isChecked());
    }

    @Test
    public void aRecreatedScreenShowsItsPageOnce() throws Exception {
        start();
        ActivityController<ScanSettingActivity> scan = Robolectric.buildActivity(ScanSettingActivity.class).setup();
        // a configuration change, such as another font size, makes the screen anew
        scan.recreate();
        SettingTestKit.idle();
        // A page added again on recreate, on top of the one the fragment manager restores, would
        // make this count 2.
        assertEquals(1, scan.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void volumeSettingShowsAndSetsTheMediaVolume() throws Exception {
        start();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starts at half the maximum; the flag 0 asks for no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();

        tap(tab, "基础设置");
        NormalSettingActivity normal = opened(NormalSettingActivity.class);
        tap(normal, "音量设置");
        VolumeSettingActivity volume = opened(VolumeSettingActivity.class);
        // Built the same way as the screen's label, with integer halving: if the maximum were 15,
        // 7 * 100.0 / 15 formats as "46.67%".
        assertEquals(String.format(Locale.CHINESE, "%.02f%%", (max / 2) * 100.0 / max), text(volume, R.id.txt_current));

        slide((SeekBar) volume.findViewById(R.id.seekBar), max);
        assertEquals("100.00%", text(volume, R.id.txt_current));
        // The slider sets the system's media stream, not only the label.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
