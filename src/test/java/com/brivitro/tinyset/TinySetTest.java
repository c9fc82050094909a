package com.brivitro.tinyset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivitro.pdaunity.component.sp.model.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinySetTest {

    private static void start() throws Exception {
        // a new process: a new TinySet, initialised as the init handler does
        Field instance = TinySet.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TinySet.getInstance().init(new TinySetConfig.Builder().setContext(RuntimeEnvironment.getApplication()).build());
    }

    @Test
    public void aSavedSettingReadsBackAfterARestart() throws Exception {
        start();
        Settings fresh = TinySet.get(Settings.class);
        assertTrue(fresh.remember_password);
        assertEquals(1, fresh.auto_upload_interval);

        fresh.remember_password = false;
        fresh.auto_upload_interval = 5;
        fresh.functionName = "中心版-到件";
        TinySet.set(fresh);

        start();
        Settings read = TinySet.get(Settings.class);
        assertFalse(read.remember_password);
        assertEquals(5, read.auto_upload_interval);
        assertEquals("中心版-到件", read.functionName);
        // written to the preference file, where the next process finds it
        File file = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/tinyset.xml");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("auto_upload_interval"));
    }
}
