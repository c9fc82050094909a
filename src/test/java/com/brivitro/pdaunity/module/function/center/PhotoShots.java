package com.brivitro.pdaunity.module.function.center;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.init.handler.PicassoInit;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity;
import com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.TakeVideoActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Test helper for the centre's register screens: photos and a video taken through the camera screens a photo row opens, and choices of a select row's list. */
public final class PhotoShots {

    private PhotoShots() {
    }

    private static boolean picasso;

    /** Taps the photo row, takes the shots on the camera screen (its stand-in writes each one) and goes back to the screen. */
    public static void take(ActivityController<? extends Activity> screen, String row, int shots) throws Exception {
        if (!picasso) {
            // the picture list's loader, as the start sets it up (once a process)
            new PicassoInit().init(RuntimeEnvironment.getApplication());
            picasso = true;
        }
        SiteScreens.row(screen.get(), row).findViewById(R.id.content).performClick();
        SiteScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen.pause();
        CameraxActivity camera = AppStart.open(CameraxActivity.class, intent).setup().get();
        for (int shot = 1; shot <= shots; shot++) {
            // a second tap within a second is dropped as a double tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            camera.findViewById(R.id.btnTakePic).performClick();
            int want = shot;
            SiteScreens.waitFor(() -> camera.imageListFragment.getPictures().size() >= want);
        }
        // each shot has joined the camera screen's list (compressed from the camera's picture)
        assertTrue(camera.imageListFragment.getPictures().size() >= shots);
        camera.finish();
        screen.resume();
        SiteScreens.waitFor(() -> true);
    }

    /** Taps the video row, records a short video on the video screen (its stand-in writes the file) and goes back to the screen. */
    public static void film(ActivityController<? extends Activity> screen, String row) throws Exception {
        SiteScreens.row(screen.get(), row).findViewById(R.id.content).performClick();
        SiteScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen.pause();
        // the screen hands over an empty video path; a device's retriever refuses it
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(""), new IllegalArgumentException());
        TakeVideoActivity camera = AppStart.open(TakeVideoActivity.class, intent).setup().get();
        for (int tap = 0; tap < 2; tap++) {
            // start, and stop a second later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            camera.findViewById(R.id.btnTakePic).performClick();
        }
        SiteScreens.waitFor(() -> camera.videoListFragment.getVideoPath() != null && !camera.videoListFragment.getVideoPath().isEmpty());
        camera.finish();
        screen.resume();
        SiteScreens.waitFor(() -> true);
    }

    /** Taps a select row and picks the item of its list dialog. */
    public static void choose(Activity screen, String row, String item) throws Exception {
        SiteScreens.row(screen, row).findViewById(R.id.content).performClick();
        SiteScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
            }
        }
        SiteScreens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
