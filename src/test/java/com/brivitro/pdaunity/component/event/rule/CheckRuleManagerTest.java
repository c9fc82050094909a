/*
 * Checks that CheckRuleManager rejects a 14-digit bill code before a rule update. Once update has
 * fetched the rules from the server started in setUp, it accepts the codes those rules and their
 * check digit allow. The server is started with a login before the test and stopped after it.
 */
package com.brivitro.pdaunity.component.event.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/** The input rules come from the server at log-in; a bill code is judged by them and by its check digit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckRuleManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the upload test server with a user and password; the update below fetches the
        // rules from it.
        server = UploadTestServer.start("02100.002", "abc123");
    }

    @Test
    public void billCodesFollowTheDownloadedRulesAndTheirCheckDigit() throws Exception {
        CheckRuleManager rules = CheckRuleManager.getInstance();
        // a 14-digit electronic bill is unknown to the built-in rules
        assertFalse(rules.checkBillCode("75100000040186"));

        final AtomicBoolean updated = new AtomicBoolean();
        // update is static and runs asynchronously; only onSuccess sets the flag, while onFail
        // leaves it unset.
        CheckRuleManager.update(new CheckRuleManager.Callback() {
            @Override
            public void onSuccess() {
                updated.set(true);
            }

            @Override
            public void onFail(String message) {
            }
        });
        // Blocks until the flag is set, so the checks below see the downloaded rules through the
        // same instance fetched earlier.
        UploadTestServer.waitFor(updated::get);

        assertTrue(rules.checkBillCode("75100000040186"));
        // Same digits as the accepted code except the last, so only the check digit tells them
        // apart.
        assertFalse(rules.checkBillCode("75100000040187"));
        assertTrue(rules.checkBillCode("751000000405"));
        assertTrue(rules.checkBillCode("123456789012"));
        // Too short for any rule.
        assertFalse(rules.checkBillCode("12345"));
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }
}
