/*
 * Covers receiving bills in a recycle box. Typing the box code into the bill field fills the 循环箱
 * field, and the next bill is stored as a weighed receipt that carries the box code, plus a
 * box-binding record; the box field is then cleared. A box already used is refused with a dialog,
 * and a bill already counted does not take the box. Both tests set courier and weight before any
 * bill.
 */
package com.brivitro.pdaunity.module.function.site.recycleboxaccept;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan.RecycleBoxAcceptActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 循环箱收件: a scanned box goes to the 循环箱 row, the bill received with it is stored with its box binding and uploaded; the box is not taken twice. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBoxAcceptTest {

    /**
     * This box code is typed into 运单号, and the screen moves it to the 循环箱 field.
     */
    private static final String BOX = "800000000107";

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void billsAreReceivedInTheirBoxAndABoxIsNotTakenTwice() throws Exception {
        final RecycleBoxAcceptActivity screen = openUntilShown(RecycleBoxAcceptActivity.class, "运单号");
        assertEquals("循环箱收件", screen.getTitle().toString());
        typeAndWaitUntilIdle(screen, "业务员", "02100.001");
        typeAndWaitUntilIdle(screen, "重    量", "2");

        type(screen, "运单号", BOX);
        waitFor(() -> BOX.equals(value(screen, "循环箱")));
        // Waits for the box entry to finish before the bill is typed.
        waitFor(() -> idle(screen));
        typeBillUntilCounted(screen, "123456789012", 1);
        assertEquals(BOX, PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN,
                TUploadPoolDao.Properties.BillCode.eq("123456789012")).getRecycleBoxCode());
        assertTrue(stored(ScanType.RECYCLE_BOX_BIND, "123456789012"));
        // The box field is emptied once a bill has taken the box.
        assertEquals("", value(screen, "循环箱"));

        waitFor(() -> idle(screen));
        type(screen, "运单号", BOX);
        // Typing the same box again in this run raises the 24-hour used-box dialog and leaves the
        // box field empty.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog used = ShadowDialog.getLatestDialog();
        assertEquals("该循环箱已被使用,24小时内无法重复使用!", ((TextView) used.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", value(screen, "循环箱"));

        screen.findViewById(R.id.img_upload).performClick();
        // Two server records for the bill are expected, matching the receipt and the binding
        // stored locally.
        waitFor(() -> server.store().find("scan", "code", "123456789012").size() == 2);
        List<JSONObject> uploaded = server.store().find("scan", "code", "123456789012");
        assertEquals(2, uploaded.size());
    }

    @Test
    public void aRepeatedBillDoesNotTakeTheBox() throws Exception {
        final RecycleBoxAcceptActivity screen = openUntilShown(RecycleBoxAcceptActivity.class, "运单号");
        typeAndWaitUntilIdle(screen, "业务员", "02100.001");
        typeAndWaitUntilIdle(screen, "重    量", "2");
        typeBillUntilCounted(screen, "123456789012", 1);

        type(screen, "运单号", BOX);
        waitFor(() -> BOX.equals(value(screen, "循环箱")));
        waitFor(() -> idle(screen));
        // 123456789012 is already counted, so retyping it keeps the count at 1, stores no binding
        // and leaves the box in its field.
        typeAndWaitUntilIdle(screen, "运单号", "123456789012");
        assertEquals("已扫 1", scanCount(screen));
        assertFalse(stored(ScanType.RECYCLE_BOX_BIND, "123456789012"));
        assertEquals(BOX, value(screen, "循环箱"));
    }
}
