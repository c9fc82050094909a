/*
 * Adds receiver names on the customer-phone screen through a helper that types into the entry
 * field and presses add, then leaves with the back key. Leaving must finish the screen and send
 * exactly one customerInfo upload with both names and site code 02100. The device's
 * DispatchCustomerphone settings must then hold two names.
 */
package com.brivitro.pdaunity.module.function.site.customerphone;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.DispatchCustomerphone;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.tinyset.TinySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 派件手机号维护 (收件人配置): names are added and listed, a repeated one is refused, leaving saves the list on the server and on the device. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPhoneTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    /**
     * Sets the text and clicks add without waiting, so callers wait for the row or check the toast
     * themselves.
     */
    private static void add(CustomerPhoneActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.edit_customer_des)).setText(name);
        screen.findViewById(R.id.add).performClick();
    }

    @Test
    public void namesAreListedAndSavedOnLeaving() throws Exception {
        final CustomerPhoneActivity screen = open(CustomerPhoneActivity.class);
        assertEquals("收件人配置", screen.getTitle().toString());
        add(screen, "张三");
        add(screen, "李四");
        waitFor(() -> row(screen, "李四") != null);
        assertNotNull(row(screen, "收件人"));
        assertNotNull(row(screen, "张三"));
        // The padded 张三 is refused as a repeat, which shows that names are compared without their
        // surrounding spaces.
        add(screen, " 张三 ");
        assertToast(equalTo("收件人不能重复"));

        // onKeyDown is called directly with a back key press; the save runs on this path and the
        // screen then finishes.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        List<JSONObject> saved = server.store().uploads("customerInfo");
        assertEquals(1, saved.size());
        // The saved array keeps the order in which the names were added, and it contains neither
        // the repeat nor its spaces.
        assertEquals("[\"张三\",\"李四\"]", saved.get(0).getJSONArray("customers").toJSONString());
        assertEquals("02100", saved.get(0).getString("siteCode"));
        assertEquals(2, TinySet.get(DispatchCustomerphone.class).list.size());
    }
}
