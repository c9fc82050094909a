package com.brivitro.android.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTable;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTableImpl;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpringBindingTest {

    @Test
    public void bindingsGiveTheDatabaseServices() {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        new DBInit().init(app);
        new DBServiceInit().init(app);
        new SpringInit().init(app);

        // main database, through the binding of SpringBinding_CDB
        SiteInfoTable sites = DatabaseManager.get(SiteInfoTable.class);
        assertNotNull(sites);
        assertSame(sites, DatabaseManager.get(SiteInfoTable.class));
        TSiteInfo site = new TSiteInfo();
        site.setCode("02100");
        site.setName("上海");
        site.setHasDelete(0);
        sites.insert(site);
        assertEquals("上海", sites.findByCode("02100").getName());

        // added-service database, through SpringBinding_CDBAddedService
        RemindPointInfoTable points = Spring.getInstance().get(RemindPointInfoTable.class);
        assertTrue(points instanceof RemindPointInfoTableImpl);
    }
}
