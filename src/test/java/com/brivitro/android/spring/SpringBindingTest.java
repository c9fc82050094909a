/*
 * Robolectric test that runs the init handlers in order against the test Application, then checks
 * that database tables and HTTP requests can be obtained after them. A StubServer is started first
 * and its base URL set as the HTTP host. The test inserts a site and reads it back by code, and
 * checks the types of an added-service table and of the BiapiRequest implementation. It then sends
 * one bill-repeat check and expects the server to have recorded exactly one request on that path.
 */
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
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.biapi.BiapiRequest;
import com.brivitro.pdaunity.component.http.request.biapi.BiapiRequestImpl;
import com.brivitro.pdaunity.component.http.response.SimpleResponse;
import com.brivitro.pdaunity.component.http.rqto.biapi.BillRepeatRQTO;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;

import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpringBindingTest {

    @Test
    public void bindingsGiveTheDatabaseAndHttpServices() throws Exception {
        StubServer server = StubServer.start();
        // The host is set before any init handler runs or any request is built.
        HttpEnvConfig.setHost(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Run one after another on the same Application, with SpringInit last, after both database
        // handlers.
        new TinySetInit().init(app);
        new DBInit().init(app);
        new DBServiceInit().init(app);
        new SpringInit().init(app);

        // main database, through the binding of SpringBinding_CDB
        SiteInfoTable sites = DatabaseManager.get(SiteInfoTable.class);
        assertNotNull(sites);
        // A second lookup returns the very same object, so the table is reused rather than created
        // on each call.
        assertSame(sites, DatabaseManager.get(SiteInfoTable.class));
        TSiteInfo site = new TSiteInfo();
        site.setCode("02100");
        site.setName("上海");
        site.setHasDelete(0);
        sites.insert(site);
        // Round trip: the row inserted under code 02100 is found again by that code with its name
        // intact.
        assertEquals("上海", sites.findByCode("02100").getName());

        // added-service database, through SpringBinding_CDBAddedService
        RemindPointInfoTable points = Spring.getInstance().get(RemindPointInfoTable.class);
        assertTrue(points instanceof RemindPointInfoTableImpl);

        // HTTP requests, through SpringBinding_CHttp: the request reaches the server
        BiapiRequest biapi = HttpManager.get(BiapiRequest.class);
        assertTrue(biapi instanceof BiapiRequestImpl);
        SimpleResponse<BillRepeatRQTO> repeat = biapi.checkBillRepeat("75312345678901");
        repeat.execute();
        assertTrue(repeat.isSucc());
        // The server store is searched by request path, so a count of exactly one shows the call
        // reached the stub once.
        assertEquals(1, server.store().find("request", "path", "/biapi/bill/checkBillRepeat").size());
        // Host reset and server stop run only if every assertion above passed; a failing assertion
        // skips them.
        HttpEnvConfig.setHost(null);
        server.stop();
    }
}
