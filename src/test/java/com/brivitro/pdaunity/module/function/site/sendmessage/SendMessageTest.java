/*
 * Runs the SMS flow across three screens. Bills are added on the send-message screen and receivers
 * are queried from a receive scan seeded on the fake server. The select-message screen is then
 * opened from the started intent, and a new template is saved and chosen on the template screen.
 * The send screen is paused while the template screen runs and resumed afterwards, and the
 * server's sms uploads are checked for phone, bill and the filled-in message.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.pdaunity.module.function.site.sendmessage.selectmessage.SelectMessageActivity;
import com.brivitro.pdaunity.module.function.site.sendmessage.selecttemplate.SelectTemplateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** 短信发送: bills are added, their receivers queried, a saved template chosen and the message sent (G019) with the bill and its number. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    /**
     * Fills the bill field and taps add, the same two steps a user takes for one bill.
     */
    private static void add(SendMessageActivity screen, String bill) {
        ((EditText) screen.findViewById(R.id.edit_billcode)).setText(bill);
        screen.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void receiversAreQueriedAndTheMessageIsSent() throws Exception {
        // the bill was received by 02100.002 (its receive scan is on the server)
        JSONObject receive = new JSONObject();
        receive.put("code", "123456789012");
        receive.put("scanType", 1);
        receive.put("userCode", "02100.002");
        // The receiver query below finds its receiver through this seeded receive scan.
        server.store().add("scan", receive);

        final SendMessageActivity screen = open(SendMessageActivity.class);
        assertEquals("短信发送", screen.getTitle().toString());
        add(screen, "ABC");
        assertToast(equalTo("运单号校验失败"));
        add(screen, "123456789012");
        waitFor(() -> row(screen, "123456789012") != null);
        screen.findViewById(R.id.btn_query).performClick();
        waitFor(() -> row(screen, "李娜") != null);
        assertNotNull(row(screen, "138****0002"));

        screen.findViewById(R.id.btn_select_message).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectMessageActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the activity through create, start and resume. The controller is kept so
        // the screen can be paused and resumed around the template screen.
        ActivityController<SelectMessageActivity> sending = Robolectric.buildActivity(SelectMessageActivity.class, next).setup();
        final SelectMessageActivity send = sending.get();
        assertNotNull(row(send, "李娜"));

        // 更换模板: a template of its own, chosen by tapping it twice
        sending.pause();
        // The template screen is built without an intent; the paused send screen is the one that
        // later shows the chosen text.
        SelectTemplateActivity templates = Robolectric.buildActivity(SelectTemplateActivity.class).setup().get();
        assertEquals("短信模板", templates.getTitle().toString());
        ((EditText) templates.findViewById(R.id.edit_input)).setText("您的快递");
        // Each insert button appends one placeholder, so saving gives the text
        // 先生/女士,您好!您的快递{单号}{编号}.
        templates.findViewById(R.id.insert_billcode).performClick();
        templates.findViewById(R.id.insert_number).performClick();
        templates.findViewById(R.id.btn_save).performClick();
        waitFor(() -> row(templates, "先生/女士,您好!您的快递{单号}{编号}") != null);
        row(templates, "先生/女士,您好!您的快递{单号}{编号}").performClick();
        // Two taps on the same row choose it, and the assertion below checks that the template
        // screen is finishing.
        row(templates, "先生/女士,您好!您的快递{单号}{编号}").performClick();
        assertTrue(templates.isFinishing());
        // After resume, the send screen's edit_input must hold the chosen template.
        sending.resume();
        assertEquals("先生/女士,您好!您的快递{单号}{编号}", ((EditText) send.findViewById(R.id.edit_input)).getText().toString());
        send.findViewById(R.id.btn_send).performClick();
        waitFor(() -> row(send, "提交成功") != null);
        assertNotNull(row(send, "提交成功"));
        List<JSONObject> sms = server.store().uploads("sms");
        assertEquals(1, sms.size());
        assertEquals("13800000002", sms.get(0).getString("phone"));
        assertEquals("123456789012", sms.get(0).getString("billCode"));
        // The placeholders are filled in: {单号} becomes 123456789012 and {编号} becomes 1, with the
        // receiver's surname before the greeting, so the text starts with 快递1234567890121 after
        // the greeting. The message is also passed as the failure text.
        assertTrue(sms.get(0).getString("message"), sms.get(0).getString("message").startsWith("李先生/女士,您好!您的快递1234567890121"));
    }
}
