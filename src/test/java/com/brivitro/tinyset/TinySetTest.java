/*
 * Checks that TinySet settings survive a simulated restart. start() drops the singleton and reruns
 * the init handler, and values are saved with TinySet.set. After a second start() the values are
 * read back, and the raw text of shared_prefs/tinyset.xml is checked too.
 */
package com.brivitro.tinyset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.TransferPrint;
import com.brivitro.pdaunity.component.sp.model.scan.LocationLL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TinySetTest {

    private static void start() throws Exception {
        // a new process: a new TinySet, initialised as the init handler does
        Field instance = TinySet.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        new TinySetInit().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSavedSettingReadsBackAfterARestart() throws Exception {
        start();
        Settings fresh = TinySet.get(Settings.class);
        // The defaults are checked before saving, so the later false and 5 can only come from the
        // stored copy.
        assertTrue(fresh.remember_password);
        assertEquals(1, fresh.auto_upload_interval);

        fresh.remember_password = false;
        fresh.auto_upload_interval = 5;
        fresh.functionName = "中心版-到件";
        TinySet.set(fresh);
        TransferPrint print = TinySet.get(TransferPrint.class);
        print.isDefaultAccount = true;
        TinySet.set(print);
        // a setting class without a no-argument constructor starts empty and keeps what is saved
        assertNull(TinySet.get(LocationLL.class).ll);
        TinySet.set(new LocationLL("121.47,31.23"));

        start();
        Settings read = TinySet.get(Settings.class);
        assertFalse(read.remember_password);
        assertEquals(5, read.auto_upload_interval);
        assertEquals("中心版-到件", read.functionName);
        // an encrypted setting reads back too, and its file holds no plain text
        assertTrue(TinySet.get(TransferPrint.class).isDefaultAccount);
        assertEquals("121.47,31.23", TinySet.get(LocationLL.class).ll);
        // written to the preference file, where the next process finds it
        String file = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getDataDir(),
                "shared_prefs/tinyset.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(file.contains("auto_upload_interval"));
        // The TransferPrint entry is keyed by its class name, while its field name is absent from
        // the value.
        assertTrue(file.contains(TransferPrint.class.getName()));
        assertFalse(file.contains("isDefaultAccount"));
    }
}
