/*
 * Prepares a Robolectric application for upload tests. start runs the init handlers, starts a
 * StubServer and points HttpEnvConfig at its base URL, then signs in and stores a location in
 * TinySet. Only after that does it initialise PDAUploadManager, and it returns the server so the
 * caller can pass it to stop. signIn sends the login through HttpManager and blocks in waitFor,
 * which pumps the main looper until the callback has stored an answer; it then copies the token
 * and the parts of the user code into the Token kept in TinySet. scanTask builds a TaskModel for
 * one bill without touching any of this state.
 */
package com.brivitro.pdaunity.component.upload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LoginInfoRPTO;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.SystemInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.LocationLL;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Test helper: the start's handlers, the server stand-in and a signed-in clerk, as the home screen has them. */
public final class UploadTestServer {

    private UploadTestServer() {
    }

    /**
     * The init handlers run in the order shown. The host is set before signIn because the login
     * request is the first call that has to reach the started server.
     */
    public static StubServer start(String userCode, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        new SystemInit().init(app);
        StubServer server = StubServer.start();
        HttpEnvConfig.setHost(server.baseUrl());
        signIn(userCode, password);
        // the home screen stores the location before the upload engine starts
        TinySet.set(new LocationLL("121.5,31.2"));
        PDAUploadManager.getInstance().init(app);
        return server;
    }

    public static void signIn(String userCode, String password) throws Exception {
        // A null result means no callback has arrived yet. Failure stores an empty string so the
        // wait still ends, and the stored token then becomes empty. If neither callback comes
        // before waitFor gives up, the token is set to null.
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<LoginInfoRPTO> site = new AtomicReference<>();
        HttpManager.get(ScanShRequest.class).login(userCode, password, "3.15.0", new SimpleJsonCallback<LoginInfoRPTO>() {
            @Override
            public void onSuccess(boolean status, String message, LoginInfoRPTO data) {
                site.set(data);
                result.set(data.token);
            }

            @Override
            public void onFailure(boolean status, String message, String code, LoginInfoRPTO data) {
                result.set("");
            }
        });
        waitFor(() -> result.get() != null);
        Token token = TinySet.get(Token.class);
        token.token = result.get();
        // The user code has to contain a dot: "02100.001" gives company code "02100" and clerk
        // code "001", and a code without a dot throws at index 1.
        token.u_company_code = userCode.split("\\.")[0];
        token.u_code = userCode.split("\\.")[1];
        if (site.get() != null) {
            // the site's id, as the log-in keeps it beside the code
            token.u_company_id = (long) site.get().siteId;
        }
        TinySet.set(token);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round idles the main looper, where the HTTP callbacks land, then sleeps 10 ms.
        // After 1000 rounds (about 10 s plus idle time) it gives up without throwing, so the
        // caller's own asserts report the failure.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // This last idle runs work posted after the final check, so waitFor(() -> true) just
        // drains the main looper once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void stop(StubServer server) {
        // Shutdown undoes start in reverse: the upload manager is closed, the host is cleared, and
        // then the server is stopped.
        PDAUploadManager.getInstance().close();
        HttpEnvConfig.setHost(null);
        server.stop();
    }

    /** A scan as the function screens hand it to the upload engine (unified upload). */
    public static TaskModel scanTask(ScanType type, String billCode, boolean once) {
        TUploadPool record = new TUploadPool();
        record.setScanType(type.getType());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        record.setBillCode(billCode);
        record.setScanTime(System.currentTimeMillis());
        record.setNextSiteCode("02101");
        TaskModel model = new TaskModel();
        model.setRecord(record);
        // The where clause matches pool rows by the same bill code the record carries.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(billCode));
        model.setOnceUpload(once);
        model.setNeedOfflineUpload(true);
        return model;
    }
}
