/*
 * Drives the app's request interfaces from HttpManager against a StubServer started fresh for each
 * test, with HttpEnvConfig's host pointed at it in setUp and cleared in tearDown. setUp also fills
 * the TinySet token and location that requests carry, and tests that need a session log in first
 * and store the returned token. Callback-style calls answer on the main thread, so the login,
 * sendMessage and answer helpers idle the main looper until a result arrives. ZTOResponse and
 * SimpleResponse calls are run with execute and read right after. server.store() shows what the
 * server kept and lets a test seed data before a request.
 */
package com.brivitro.pdaunity.component.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.Spring;
import com.brivitro.android.spring.SpringConfig;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.client.pda.PDAJsonCallback;
import com.brivitro.pdaunity.component.http.request.pda.sendmessage.PDASendMessageRequest;
import com.brivitro.pdaunity.component.http.request.biapi.BiapiRequest;
import com.brivitro.pdaunity.component.http.request.efbagpda.EfbagpdaRequest;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRecordRPTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RfidUploadRQTO;
import com.brivitro.pdaunity.component.http.request.japi.SortRequest;
import com.brivitro.pdaunity.component.http.request.japi.realname.RealNameRequest;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPRequest;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.SimpleResponse;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.localip.CenterPackageCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.sortinginfo.SortingInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckLocalIPRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckRepeatBagRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ApkInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LoginInfoRPTO;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;
import com.brivitro.pdaunity.component.http.rqto.biapi.BillRepeatRQTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.LocationLL;
import com.brivitro.pdaunity.stub.server.ServiceHandler;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;
import com.brivitro.tinyset.TinySetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The HTTP layer's jobs through the app's own requests (HttpManager -> Spring), clients,
 * converters and response wrappers, against the server stand-in that the host setting points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpJobsTest {

    /**
     * A new server for each test; tests read and seed its records through store().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Set before any request is made; hostSettingMovesTheClients shows that a later change
        // also reaches clients already built.
        HttpEnvConfig.setHost(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // TinySet is initialised before Token is read from it below.
        TinySet.getInstance().init(new TinySetConfig.Builder().setContext(app).build());
        Spring.getInstance().init(app, new SpringConfig.Builder().build());
        // Token is read, changed and stored back; the log test expects the serial set here in the
        // record the server keeps.
        Token token = TinySet.get(Token.class);
        token.u_company_code = "02100";
        token.u_code = "001";
        token.sn = "SN-TEST-01";
        TinySet.set(token);
        TinySet.set(new LocationLL("121.5,31.2"));
        // LocalIPCommon is used through static calls, so the address and key set by the
        // local-server test are cleared here before each test.
        LocalIPCommon.resetLocalIP();
    }

    /** Log-in through the core service; answers "ok SITE TOKEN" or "fail CODE". */
    private String login(String user, String password) throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<>();
        HttpManager.get(ScanShRequest.class).login(user, password, "3.15.0", new SimpleJsonCallback<LoginInfoRPTO>() {
            @Override
            public void onSuccess(boolean status, String message, LoginInfoRPTO data) {
                result.set("ok " + data.siteCode + " " + data.token);
            }

            @Override
            public void onFailure(boolean status, String message, String code, LoginInfoRPTO data) {
                result.set("fail " + code);
            }
        });
        // retrofit hands the answer to the main thread
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Null if no answer came within 500 rounds of about 10 ms, roughly 5 s.
        return result.get();
    }

    /** The sign-in stand-in accepts the users of its data file and refuses a wrong password. */
    @Test
    public void loginAcceptsKnownUsersAndRefusesOthers() throws Exception {
        String ok = login("02100.001", "123456");
        // The answer doubles as the assertion message, so a mismatch shows what came back; the
        // site is the company prefix of the user code.
        assertTrue(ok, ok.startsWith("ok 02100 "));
        assertEquals("fail LOGIN_FAIL", login("02100.001", "654321"));
        // An unknown company prefix fails with the same code as a wrong password.
        assertEquals("fail LOGIN_FAIL", login("09999.001", "123456"));
        // a disabled user is refused as a user (DATA_STOP is a stopped device)
        assertEquals("fail LOGIN_FAIL", login("02100.003", "stop99"));
    }

    private String sendMessage(String billCode, String text, String phone) throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<>();
        HttpManager.get(PDASendMessageRequest.class).sendMessage(billCode, text, phone, new PDAJsonCallback() {
            @Override
            public void onRequestSuccess(com.alibaba.fastjson.JSONObject response) {
                // Success reads the phone from the decoded reply; a failure passes the server's
                // message as err.
                result.set("ok " + response.getString("phone"));
            }

            @Override
            public void onRequestFail(String err) {
                result.set("fail " + err);
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    /** The message service speaks XML: the request and the answer pass through the XML converters. */
    @Test
    public void messageGoesOutAsXmlAndTheAnswerComesBack() throws Exception {
        // The first phone is accepted and echoed back; the five-digit one is refused with the
        // server's message.
        assertEquals("ok 13800138000", sendMessage("751000000001", "您的快件已到达网点", "13800138000"));
        assertEquals("fail 手机号码不正确", sendMessage("751000000002", "您的快件已到达网点", "12345"));
        // Only the accepted message is kept; the refused one is not stored.
        assertEquals(1, server.store().uploads("sms").size());
        assertEquals("您的快件已到达网点", server.store().uploads("sms").get(0).getString("message"));
    }

    /** Recycle-bag tags: uploaded tags are stored, bad ones come back failed, the record query reads them. */
    @Test
    public void rfidTagsAreStoredAndQueried() {
        RfidUploadRQTO rqto = new RfidUploadRQTO();
        rqto.siteCode = "02100";
        rqto.type = 1;
        rqto.nextSiteName = "南京";
        rqto.rfid = new LinkedHashSet<>(Arrays.asList("E2801160600002040A1B2C3D", "BAD-TAG"));
        // execute runs the call and the result is read straight after, with no looper idling,
        // unlike the callback helpers.
        ZTOResponse<Map<String, List<String>>> upload = HttpManager.get(EfbagpdaRequest.class).uploadRfidCodes(rqto);
        upload.execute();
        assertEquals(Arrays.asList("E2801160600002040A1B2C3D"), upload.getData().getResult().get("successList"));
        // The LinkedHashSet keeps the tag order; the server puts the accepted tag in successList
        // and the malformed one in failList.
        assertEquals(Arrays.asList("BAD-TAG"), upload.getData().getResult().get("failList"));

        ZTOResponse<List<RFIDRecordRPTO>> records = HttpManager.get(EfbagpdaRequest.class).queryRFIDRecord(1, 10, "E2801160600002040A1B2C3D");
        records.execute();
        assertEquals(1, records.getData().getResult().size());
        // The record query returns the stored tag with the next site name given at upload.
        assertEquals("南京", records.getData().getResult().get(0).desSiteName);
    }

    /**
     * sno identifies each record, and refused uploads come back as a list of these numbers.
     */
    private static UnifiedUploadRQTO scan(long sno, String code) {
        UnifiedUploadRQTO r = new UnifiedUploadRQTO();
        r.sno = sno;
        r.code = code;
        r.scanType = 1;
        r.userCode = "02100.001";
        r.scanTime = "2026-12-17 09:00:00";
        return r;
    }

    /** Scans are stored by the stand-in; a record without a bill code and a repeat come back refused. */
    @Test
    public void uploadStoresScansAndReturnsTheRefused() throws Exception {
        Token token = TinySet.get(Token.class);
        // The token is the third word of the login answer "ok SITE TOKEN".
        token.token = login("02100.002", "abc123").split(" ")[2];
        TinySet.set(token);

        ZTOResponse<List<Long>> first = HttpManager.get(ScanShRequest.class)
                .upload(Arrays.asList(scan(1, "751000000001"), scan(2, ""), scan(3, "751000000002")));
        first.execute();
        assertTrue(first.getData().isStatus());
        // Of sno 1, 2 and 3 only 2 has an empty code, so it alone is refused and the other two are
        // stored.
        assertEquals(Arrays.asList(2L), first.getData().getResult());
        assertEquals(2, server.store().uploads("scan").size());

        ZTOResponse<List<Long>> again = HttpManager.get(ScanShRequest.class).upload(Arrays.asList(scan(4, "751000000001")));
        again.execute();
        // sno 4 repeats the bill of sno 1, so it is refused and the store stays at 2.
        assertEquals(Arrays.asList(4L), again.getData().getResult());

        // An unknown token makes the whole upload fail; the count of 2 below shows nothing new was
        // stored.
        token.token = "forged";
        TinySet.set(token);
        ZTOResponse<List<Long>> forged = HttpManager.get(ScanShRequest.class).upload(Arrays.asList(scan(5, "751000000005")));
        forged.execute();
        assertFalse(forged.getData().isStatus());
        assertEquals(2, server.store().uploads("scan").size());
    }

    /** The centre's checks: a bill sent on to another site than its mark's is told the right one; a package card is in use once a send carries it. */
    @Test
    public void centreChecksAnswerFromTheMarksAndTheStoredSends() throws Exception {
        Token token = TinySet.get(Token.class);
        token.token = login("02199.001", "zx2199").split(" ")[2];
        // The company code is switched to match the centre user just logged in.
        token.u_company_code = "02199";
        TinySet.set(token);
        ZTOResponse<String> wrong = HttpManager.get(ScanShRequest.class).queryCenterPackageError("751000000046", "02100");
        wrong.execute();
        // Next site 02100 is not the one the server holds for this bill, so it answers DATA_ERROR
        // with the right site name and code as the result; the call with 02500 passes.
        assertEquals("DATA_ERROR", wrong.getData().getStatusCode());
        assertEquals("南京江宁分部(02500)", wrong.getData().getResult());
        ZTOResponse<String> right = HttpManager.get(ScanShRequest.class).queryCenterPackageError("751000000046", "02500");
        right.execute();
        assertTrue(right.getData().isStatus());

        // Before any send carries the card, its state is 0.
        ZTOResponse<CheckRepeatBagRPTO> fresh = HttpManager.get(ScanShRequest.class).checkRepeatBag("1234567001", 1);
        fresh.execute();
        assertEquals(0, fresh.getData().getResult().getState());
        // A send scan (type 2) carrying the package card as owner; once uploaded, the same card
        // query reports state 1 and the sending site 02199.
        UnifiedUploadRQTO send = scan(1, "751000000110");
        send.scanType = 2;
        send.owner = "1234567001";
        HttpManager.get(ScanShRequest.class).upload(Arrays.asList(send)).execute();
        ZTOResponse<CheckRepeatBagRPTO> used = HttpManager.get(ScanShRequest.class).checkRepeatBag("1234567001", 1);
        used.execute();
        assertEquals(1, used.getData().getResult().getState());
        assertEquals("02199", used.getData().getResult().getBeginSiteCode());
    }

    /**
     * Generic form of the login helper: call hands the callback to a request, and ok turns success
     * data into the answer string. It also overrides the throwable failure, so a transport error
     * ends the wait too; it returns null after about 5 s without an answer.
     */
    private static <T> String answer(java.util.function.Consumer<SimpleJsonCallback<T>> call, java.util.function.Function<T, String> ok) throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<>();
        call.accept(new SimpleJsonCallback<T>() {
            @Override
            public void onSuccess(boolean status, String message, T data) {
                result.set(ok.apply(data));
            }

            @Override
            public void onFailure(boolean status, String message, String code, T data) {
                result.set("fail " + code);
            }

            @Override
            public void onFailure(Throwable t) {
                result.set("fail " + t);
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    /** 上传操作日志 and 下载中心: a log file is kept with its device and MD5; the enabled plug-ins come with their download paths on this server. */
    @Test
    public void logFilesAreKeptAndPlugInsListed() throws Exception {
        Token token = TinySet.get(Token.class);
        token.token = login("02100.002", "abc123").split(" ")[2];
        TinySet.set(token);
        // The file name is what the server is expected to keep as fileName.
        java.io.File log = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "2026.12.17_0.log");
        java.nio.file.Files.write(log.toPath(), "12:00:01 登录 02100.002\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The success data is ignored; only reaching onSuccess matters here.
        assertEquals("ok", answer(c -> HttpManager.get(ScanShRequest.class).uploadLogFiles(log.getPath(), c), data -> "ok"));
        JSONObject kept = server.store().uploads("log").get(0);
        assertEquals("SN-TEST-01", kept.getString("deviceSn"));
        assertEquals("2026.12.17_0.log", kept.getString("fileName"));

        String plugs = answer(c -> HttpManager.get(ScanShRequest.class).getApkInfo(c),
                (List<ApkInfoRPTO> data) -> data.size() + " " + data.get(0).appName + " " + data.get(0).downloadPath);
        // Two plug-ins are listed, and the first one's download path is expected to start with
        // this server's base URL.
        assertEquals("2 扫描助手 " + server.baseUrl() + "version/apk/scanhelper-1.2.0.apk", plugs);
    }

    @After
    public void tearDown() {
        // Clears the host so that nothing keeps pointing at this server once it is stopped.
        HttpEnvConfig.setHost(null);
        server.stop();
    }

    /** Base data pages come from the stand-in's data file through the JAPI signer and converter. */
    @Test
    public void sortingInfoPagesComeBackThroughTheConverter() {
        // Page 0 returns two entries and surplusNum 1; its nextPage is passed back to fetch the
        // rest.
        ZTOResponse<SortingInfoRPTO> first = HttpManager.get(SortRequest.class).sortingInfo(0, 0);
        first.execute();
        assertTrue(first.isSucc());
        assertTrue(first.getData().isStatus());
        SortingInfoRPTO page = first.getData().getResult();
        assertEquals(2, page.pDAInterfCodeEntities.size());
        assertEquals("P001", page.pDAInterfCodeEntities.get(0).interfCode);
        assertEquals(1, page.surplusNum);

        ZTOResponse<SortingInfoRPTO> second = HttpManager.get(SortRequest.class).sortingInfo(0, page.nextPage);
        second.execute();
        assertEquals("P003", second.getData().getResult().pDAInterfCodeEntities.get(0).interfCode);
        // After the last page surplusNum is 0.
        assertEquals(0, second.getData().getResult().surplusNum);
    }

    /** The bill status answer is worked out from the scans the stand-in holds. */
    @Test
    public void billStatusFollowsTheStoredScans() {
        JSONObject scan = new JSONObject();
        scan.put("code", "751000000009");
        scan.put("scanType", 1);
        // Seeds a scan straight into the server's store, without an upload request.
        server.store().add("scan", scan);

        SimpleResponse<BillRepeatRQTO> scanned = HttpManager.get(BiapiRequest.class).checkBillRepeat("751000000009");
        scanned.execute();
        assertTrue(scanned.isSucc());
        assertTrue(scanned.getData().isResult());
        // A bill with a stored scan answers 2; one with none answers 1, as the next call shows.
        assertEquals(Integer.valueOf(2), scanned.getData().getData().get(0));

        SimpleResponse<BillRepeatRQTO> fresh = HttpManager.get(BiapiRequest.class).checkBillRepeat("751000000010");
        fresh.execute();
        assertEquals(Integer.valueOf(1), fresh.getData().getData().get(0));
    }

    /** Real-name state: false until a real-name record is stored for the bill. */
    @Test
    public void realNameAnswersFromStoredRecords() {
        // No record is stored for this bill yet, so the first answer is false.
        ZTOResponse<List<Boolean>> before = HttpManager.get(RealNameRequest.class).checkRealName("751000000001");
        before.execute();
        assertFalse(before.getData().getResult().get(0));

        JSONObject record = new JSONObject();
        record.put("billCode", "751000000001");
        // Only the bill code is seeded, and the next check for the same bill answers true.
        server.store().add("realname", record);
        ZTOResponse<List<Boolean>> after = HttpManager.get(RealNameRequest.class).checkRealName("751000000001");
        after.execute();
        assertTrue(after.getData().getResult().get(0));
    }

    /** Local server: requests go to the chosen address, signed with its key; a wrong key is refused. */
    @Test
    public void localServerChecksAreSignedWithItsKey() {
        // Points the local-server calls at this server with a key; the server checks the signature
        // made with it.
        LocalIPCommon.setLocalIP(server.baseUrl(), "LOCAL-KEY-A1");
        ZTOResponse<CheckLocalIPRPTO> verify = HttpManager.get(LocalIPRequest.class).verifyLocalIP();
        verify.execute();
        assertTrue(verify.getData().getResult().flag);

        ZTOResponse<CenterPackageCheckRPTO> wrong = HttpManager.get(LocalIPRequest.class)
                .createPkgCheckForCenter("PKG01", "苏B02", "751000000001");
        wrong.execute();
        assertTrue(wrong.getData().isStatus());
        assertEquals("沪A01", wrong.getData().getResult().bigMark);

        LocalIPCommon.setLocalIP(server.baseUrl(), "NOT-THE-KEY");
        ZTOResponse<CheckLocalIPRPTO> refused = HttpManager.get(LocalIPRequest.class).verifyLocalIP();
        refused.execute();
        // The HTTP call succeeds, but the answer's status is false with SIGN_ERROR, so a refusal
        // arrives as data and not as an error.
        assertTrue(refused.isSucc());
        assertFalse(refused.getData().isStatus());
        assertEquals("SIGN_ERROR", refused.getData().getStatusCode());
    }

    /** A server error and a network failure reach the caller's error path. */
    @Test
    public void serverErrorAndNetworkFailureReachTheErrorPath() throws Exception {
        // The anonymous subclass's initializer registers a handler that answers 500 on the sort
        // service path.
        server.addHandler(new ServiceHandler() {
            {
                on("/zto/api_utf8/SortService", ex -> ex.status(500, "internal error"));
            }
        });
        ZTOResponse<SortingInfoRPTO> failed = HttpManager.get(SortRequest.class).sortingInfo(0, 0);
        failed.execute();
        assertFalse(failed.isSucc());
        // A 500 makes isSucc false and puts the HTTP code into the error message.
        assertEquals("http request error. http code: 500", failed.getError().getMessage());

        // With the server stopped, the calls below meet a connection failure.
        server.stop();
        SimpleResponse<BillRepeatRQTO> offline = HttpManager.get(BiapiRequest.class).checkBillRepeat("751000000001");
        offline.execute();
        assertFalse(offline.isSucc());
        assertEquals("网络连接错误", offline.getError().getMessage());
        assertNull(offline.getData());
        // login's callback has no throwable handler, yet the network failure still arrives through
        // the code-carrying failure, with code 1003.
        assertEquals("fail 1003", login("02100.001", "123456"));
    }

    /** Changing the host setting moves clients that were already built to the new host. */
    @Test
    public void hostSettingMovesTheClients() throws Exception {
        HttpManager.get(BiapiRequest.class).checkBillRepeat("751000000001").execute();
        // The server logs each request under "request" with its path, so the count shows which
        // server got the call.
        assertEquals(1, server.store().find("request", "path", "/biapi/bill/checkBillRepeat").size());

        StubServer other = StubServer.start();
        try {
            HttpEnvConfig.setHost(other.baseUrl());
            // The BIAPI URL in the shared env already follows the new host.
            assertEquals(other.baseUrl(), HttpEnvConfig.env.BIAPI_URL);
            SimpleResponse<BillRepeatRQTO> moved = HttpManager.get(BiapiRequest.class).checkBillRepeat("751000000001");
            moved.execute();
            assertNotNull(moved.getData());
            assertEquals(1, other.store().find("request", "path", "/biapi/bill/checkBillRepeat").size());
            // The original server's count stays at 1, so the second call did not reach it.
            assertEquals(1, server.store().find("request", "path", "/biapi/bill/checkBillRepeat").size());
        } finally {
            // Stops the second server even when an assertion fails.
            other.stop();
        }
    }
}
