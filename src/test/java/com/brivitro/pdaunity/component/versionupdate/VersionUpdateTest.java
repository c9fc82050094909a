/*
 * Walks the version check against StubServer, with the signed-in site chosen through the Token in
 * TinySet: site 02100 is offered 3.16.0 and site 02500 is told it is current. setUp starts the
 * server, sets the pdaunity.host system property to its URL, and runs TinySetInit and
 * VersionUpdateInit. screen() opens EnvActivity through ZRouter and hands it to
 * VersionUpdate.onResume, and tearDown calls onPause before clearing the property. The callback
 * writes each event into said in the order it arrives, and the tests read said by index.
 */
package com.brivitro.pdaunity.component.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.pdaunity.component.init.handler.VersionUpdateInit;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.web.EnvActivity;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;
import com.brivitro.versionupdate.R;
import com.brivitro.zrouter.ZRouter;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionUpdateTest {

    private StubServer server;
    /**
     * Index 0 holds the check result, "newer" or "current"; index 1 holds "install" once the
     * install button is tapped.
     */
    private final List<String> said = new ArrayList<>();

    private final VersionUpdateCallback callback = new SimpleVersionUpdateCallback() {
        @Override
        public void update(boolean needUpdate) {
            said.add(needUpdate ? "newer" : "current");
        }

        @Override
        public void install() {
            said.add("install");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // System properties are JVM-wide, so tearDown clears this one to keep it from reaching
        // later tests.
        System.setProperty("pdaunity.host", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        new VersionUpdateInit().init(app);
    }

    @After
    public void tearDown() {
        VersionUpdate.getInstance().onPause();
        System.clearProperty("pdaunity.host");
        server.stop();
    }

    /**
     * Runs up to 300 rounds of a 20 ms sleep followed by a main looper idle, about 6 s in all. A
     * condition that is never met just ends the loop, and the asserts that follow fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private EnvActivity screen() {
        Application app = RuntimeEnvironment.getApplication();
        ZRouter.getInstance().init(app);
        ZRouter.getInstance().build(EnvActivity.class.getName()).with("nowUrl", server.baseUrl()).jump();
        // The jump only records the start intent on the shadow application. That intent, carrying
        // its nowUrl extra, is taken back here and used to build the activity.
        EnvActivity activity = Robolectric.buildActivity(EnvActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Handing the activity to VersionUpdate here is what makes the update dialog fragment
        // appear in this activity's fragment manager.
        VersionUpdate.getInstance().onResume(activity);
        return activity;
    }

    /**
     * A fresh Token replaces any stored one and carries only clerk code 001 and the given site
     * code.
     */
    private void loggedInAtSite(String site) {
        Token token = new Token();
        token.u_code = "001";
        token.u_company_code = site;
        TinySet.set(token);
    }

    @Test
    public void newerVersionOfTheSiteIsOfferedDownloadedAndInstalled() throws Exception {
        loggedInAtSite("02100");
        EnvActivity activity = screen();
        VersionUpdate.getInstance().checkUpdate(callback, true);
        await(() -> !said.isEmpty());
        assertEquals("newer", said.get(0));
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("version_update_dialog");
        assertNotNull(fragment);
        Dialog dialog = fragment.getDialog();
        assertEquals("发现新版本 3.16.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        dialog.findViewById(R.id.btn_update).performClick();
        // The install panel becomes visible once the download has finished, and at that point the
        // progress text reads 100%.
        await(() -> dialog.findViewById(R.id.panel_install).getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.progress)).getText().toString());
        dialog.findViewById(R.id.btn_install).performClick();
        assertEquals("install", said.get(1));
        // Installing starts an ACTION_VIEW activity on a content URI for the downloaded 3.16.0
        // file, with read permission granted on that URI.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.brivitro.pdaunity.fileProvider/version/YOUR_VERSION_APP_KEY_3.16.0.apk", String.valueOf(install.getData()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void otherSiteIsToldItIsCurrent() throws Exception {
        loggedInAtSite("02500");
        EnvActivity activity = screen();
        VersionUpdate.getInstance().checkUpdate(callback, true);
        await(() -> !said.isEmpty());
        assertEquals("current", said.get(0));
        // A current version adds no fragment under the dialog tag.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("version_update_dialog"));
    }
}
