/*
 * Calls PostCheckManager.check directly, without a screen, for the repeat, limit-send and
 * problem-type rules, against data held by a StubServer and by the upload pool. A Result's success
 * flag is true when the rule fires and the bill must be stopped or warned about, so assertFalse
 * means the bill passes. Switch states set through the FunctionCheckSwitchManager singleton stay
 * set for the later checks in the same test. That is why the repeat case is checked once before
 * its switches are turned on.
 */
package com.brivitro.pdaunity.component.support.scan.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckProblem;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.stub.server.StubServer;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A scan is checked by the rules switched on for it, against what the server stand-in holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostCheckManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server from UploadTestServer.start, which tearDown stops again.
        server = UploadTestServer.start("02100.002", "abc123");
    }

    /**
     * Wraps the repeat rule: true means the bill is reported as already used.
     */
    private static boolean repeat(String billCode) {
        BillCheckRepeat.Post post = new BillCheckRepeat.Post();
        post.billCode = billCode;
        return PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, post).success;
    }

    @Test
    public void switchedOnRulesAlertAndOthersPass() {
        // a bill already sent up is a repeat, but only while the repeat rule is switched on
        PDAUploadManager.getInstance().createUploadTask(UploadTestServer.scanTask(ScanType.SEND_SCAN, "751000000401", true));
        // With the electronic-bill switches still off, the repeat rule does not fire, even for a
        // stored bill.
        assertFalse(repeat("751000000401"));
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.ELECTRON_BILL, true);
        FunctionCheckSwitchManager.getInstance().setLocalSwitchState(FunctionCheckSwitchType.ELECTRON_BILL, true);
        assertTrue(repeat("751000000401"));
        // A bill that was never scanned is not a repeat.
        assertFalse(repeat("751000000402"));

        // a limited bill (the server's list) alerts with its reason; other bills pass
        LimitSendCheck.Post limit = new LimitSendCheck.Post();
        limit.functionType = LimitSendCheck.LimitCheckType.ACCEPT;
        limit.billCode = "751000000901";
        PostCheckManager.Result<LimitSendCheck.Post, LimitSendCheck.Result> limited = PostCheckManager.check(PostCheckType.LIMIT_SEND, limit);
        // For the limit rule, success comes with a result whose forbidReason holds the server's
        // text.
        assertTrue(limited.success);
        assertEquals("该运单为保关运单", limited.result.forbidReason);
        limit.billCode = "751000000402";
        assertFalse(PostCheckManager.check(PostCheckType.LIMIT_SEND, limit).success);

        // a problem type the base data lacks is refused once the problem rule is on
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.PROBLEM_CHECK, true);
        FunctionCheckSwitchManager.getInstance().setLocalSwitchState(FunctionCheckSwitchType.PROBLEM_CHECK, true);
        BillCheckProblem.Post problem = new BillCheckProblem.Post();
        problem.billCodes = Collections.singletonList("751000000401");
        // "99" is a problem type the base data lacks; "01" below passes, so only the unknown code
        // is refused.
        problem.proTypeCode = "99";
        problem.siteCode = "02100";
        PostCheckManager.Result<BillCheckProblem.Post, BillCheckProblem.Result> refused = PostCheckManager.check(PostCheckType.BILL_CODE_PROBLEM_CHECK, problem);
        assertTrue(refused.success);
        assertEquals("问题件类型不存在", refused.result.msg);
        problem.proTypeCode = "01";
        assertFalse(PostCheckManager.check(PostCheckType.BILL_CODE_PROBLEM_CHECK, problem).success);
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }
}
