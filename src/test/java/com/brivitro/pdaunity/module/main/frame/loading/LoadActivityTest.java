/*
 * Checks the step after a successful log-in: the load screen, opened with the intent that the
 * log-in answers, downloads the base data into both databases while its progress bar fills. setUp
 * starts a fresh server for each test and tearDown gives it up. The test waits for the screen to
 * finish on its own, and only then reads the bar and the tables.
 */
package com.brivitro.pdaunity.module.main.frame.loading;

import static com.brivitro.pdaunity.module.main.frame.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;

import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.incrementlabel.IncrementLabelTable;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTable;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.CustomerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.MarkInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.start();
    }

    @After
    public void tearDown() {
        // The app side is closed first and the server stopped second, the reverse of the order in
        // which they were brought up.
        AppStart.close();
        server.stop();
    }

    @Test
    public void afterLogInTheBaseDataIsDownloadedIntoTheDatabaseWithProgress() throws Exception {
        Intent load = AppStart.logIn("001", "123456");
        // setup() takes the activity through Robolectric's lifecycle up to resumed before the
        // progress bar is looked up.
        LoadActivity activity = AppStart.open(LoadActivity.class, load).setup().get();
        ProgressBar progress = activity.findViewById(R.id.progressBar);
        // Finishing marks the end of the download, and the first argument names what is awaited.
        await("the download", activity::isFinishing);

        // The maximum must be exactly 2300 and the progress must equal it, so a download that
        // stops short fails here.
        assertEquals(23 * 100, progress.getMax());
        assertEquals(progress.getMax(), progress.getProgress());
        // users of the user's site, sites, classes, goods, marks, increment labels of stubs/data
        // users by their names, customers with their ids, the remind points of the added services
        assertEquals("李娜", DatabaseManager.get(NewUserInfoTable.class).findByUserCode("02100.002").getUserName());
        // Long.valueOf makes both sides Longs compared with equals, so a null id fails the
        // assertion instead of throwing on unboxing.
        assertEquals(Long.valueOf(1002), DatabaseManager.get(CustomerInfoTable.class).findByCode("C0002").getId());
        assertEquals(2, SecondDatabaseManager.get(RemindPointInfoTable.class).count());
        assertNotNull(DatabaseManager.get(SiteInfoTable.class).findByCode("02500"));
        assertEquals(3, DatabaseManager.get(ClassesInfoTable.class).count());
        assertEquals("物品", DatabaseManager.get(GoodsInfoTable.class).findByCode("02").getName());
        assertNotNull(DatabaseManager.get(MarkInfoTable.class).findByMark("沪东"));
        // Only a lower bound is checked here, unlike the exact count of the classes table.
        assertTrue(SecondDatabaseManager.get(IncrementLabelTable.class).count() >= 2);
    }
}
