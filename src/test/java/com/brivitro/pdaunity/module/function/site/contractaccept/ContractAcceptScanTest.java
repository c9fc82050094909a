/*
 * Walks the contract pickup flow across three activities: the scan-item config, the scan screen
 * and the customer picker. The intent the config screen starts is taken from its Robolectric
 * shadow and used to build the scan screen through an ActivityController. That lets the test pause
 * the scan screen while the picker runs and resume it after the picker finishes. A bill typed
 * before a customer is chosen is refused. After the choice, the bill is stored with the customer
 * name and sent through the count bar's upload button.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.CustomerInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.support.select.customer.CustomerSelectActivity;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.pdaunity.module.function.site.contractaccept.config.ContractAcceptConfigActivity;
import com.brivitro.pdaunity.module.function.site.contractaccept.scan.ContractAcceptScanActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 协约收件: the first start asks for the scan items (客户名称), a customer is chosen, bills are stored as the clerk's pickups of that customer and uploaded; no customer is refused. */
@RunWith(RobolectricTestRunner.class)
public class ContractAcceptScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class, CustomerInfoUpdate.class);

    @Test
    public void billsOfTheChosenCustomerAreStoredAndUploaded() throws Exception {
        final ContractAcceptConfigActivity config = open(ContractAcceptConfigActivity.class);
        assertEquals("选择扫描项", config.getTitle().toString());
        // AppStart.row finds the list row bearing that text, and clicking it selects 客户名称 as a
        // scan item before the confirm button is pressed.
        AppStart.row(config.findViewById(R.id.recyclerView), "客户名称").performClick();
        config.findViewById(R.id.btn_confirm).performClick();
        // getNextStartedActivity takes the pending intent off the shadow, so it is read once here
        // and then reused to build the scan screen.
        Intent next = shadowOf(config).getNextStartedActivity();
        assertEquals(ContractAcceptScanActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ContractAcceptScanActivity> controller = openController(ContractAcceptScanActivity.class, next);
        final ContractAcceptScanActivity screen = controller.get();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("协约收件", screen.getTitle().toString());
        // The clerk row is filled without any typing, showing the signed-in user's code 02100.002.
        assertEquals("02100.002", value(screen, "业务员"));

        assertRefused(screen, "运单号", "123456789012", equalTo("请选择客户名称"));

        waitFor(() -> idle(screen));
        row(screen, "客户名称").performClick();
        Intent select = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerSelectActivity.class.getName(), select.getComponent().getClassName());
        // The scan screen is paused before the picker is built and resumed only after the picker
        // has finished, following the order Android uses when a started activity returns.
        controller.pause();
        final CustomerSelectActivity customers = Robolectric.buildActivity(CustomerSelectActivity.class, select).setup().get();
        // the customer list is searched: nothing shows before a name is typed
        ((android.widget.EditText) customers.findViewById(R.id.edt_search)).setText("东方");
        // The adapter's item count is polled until the typed 东方 yields at least one row, since the
        // row can only be clicked once it exists.
        waitFor(() -> ((RecyclerView) customers.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        AppStart.row(customers.findViewById(R.id.recyclerView), "东方服饰").performClick();
        // Clicking a customer row finishes the picker at once, and this is checked before the scan
        // screen resumes.
        assertTrue(customers.isFinishing());
        controller.resume();

        typeBillUntilCounted(screen, "123456789012", 1);
        assertEquals("东方服饰", PDAUploadManager.getInstance().query(ScanType.USER_RECEIVE,
                TUploadPoolDao.Properties.BillCode.eq("123456789012")).getCustomerName());

        // img_upload sends the stored records; the server store is polled until the bill's scan
        // appears, and its scanType must be USER_RECEIVE.
        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> !server.store().find("scan", "code", "123456789012").isEmpty());
        assertEquals(ScanType.USER_RECEIVE.getType(), server.store().find("scan", "code", "123456789012").get(0).getIntValue("scanType"));
    }
}
