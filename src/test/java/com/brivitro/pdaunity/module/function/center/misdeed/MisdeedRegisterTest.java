/*
 * Drives the 违规登记 screen end to end against a signed-in test server, then checks the uploads and
 * the 历史记录 screen. The test enters a bill and a responsible site, takes one label photo and two
 * package photos through PhotoShots, writes the remark and submits through a confirm dialog.
 * Photos go up first, so three image uploads precede the yellowBill body, which lists them as two
 * separate lists. The test waits until the local YellowBillTable holds the bill, because the
 * record screen opened last reads from it.
 */
package com.brivitro.pdaunity.module.function.center.misdeed;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.misdeed.YellowBillTable;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.center.PhotoShots;
import com.brivitro.pdaunity.module.function.center.misdeed.record.MisdeedRegisterRecordActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 违规登记: bill, responsible site, the label and the package photos and a remark are uploaded (photos first, the package photos as their own list) and kept in 历史记录. */
@RunWith(RobolectricTestRunner.class)
public class MisdeedRegisterTest {

    /**
     * Signs in and loads site info, which lets the responsible site code 02500 resolve to the
     * 南京江宁分部 row awaited below.
     */
    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class).thenSignIn("02100.001", "123456");

    @Test
    public void registerIsUploadedAndRecorded() throws Exception {
        ActivityController<MisdeedRegisterActivity> controller = AppStart.open(MisdeedRegisterActivity.class).setup();
        final MisdeedRegisterActivity screen = controller.get();
        waitFor(() -> row(screen, "运单号") != null);

        // The bill is checked before the site is typed; waiting until idle keeps the site code
        // from arriving while the screen still holds its input.
        typeAndWaitUntilIdle(screen, "运单号", "751000000019");
        type(screen, "责任网点", "02500");
        waitFor(() -> idle(screen) && row(screen, "南京江宁分部") != null);
        PhotoShots.take(controller, "面单照片", 1);
        // Two shots on the package row; together with the one label shot these make the three
        // image uploads asserted later.
        PhotoShots.take(controller, "外包装照", 2);
        // The package row reads 2/6 once both shots have joined it.
        waitFor(() -> row(screen, "2/6") != null);
        // the remark is written, not entered: 提交 sends
        ((TextView) row(screen, "情况说明").findViewById(R.id.edt_value)).setText("黄标贴歪");
        AppStart.text(screen, "提交").performClick();
        final AlertDialog[] check = new AlertDialog[1];
        // The dialog is stored in the array from inside the lambda, so the instance seen showing
        // is the one whose text is read and whose button is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && (check[0] = (AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals("数据将立即上传，是否已确认填写内容", ((TextView) check[0].findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button is what starts the photo uploads and then the register
        // upload.
        check[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the app keeps the record once the server has answered; 历史记录 reads it when opened
        waitFor(() -> DatabaseManager.get(YellowBillTable.class).findByCode("751000000019") != null);

        // Three images: one label shot plus two package shots, split 1 and 2 in the body's two
        // lists.
        assertEquals(3, server.store().uploads("image").size());
        JSONObject register = server.store().uploads("yellowBill").get(0);
        assertEquals("751000000019", register.getString("billCode"));
        assertEquals("02500", register.getString("siteCode"));
        assertEquals(1, register.getJSONArray("billImageList").size());
        assertEquals(2, register.getJSONArray("packageImageList").size());

        // Opened after the local record exists, so one row with the bill number is expected.
        Activity record = AppStart.open(MisdeedRegisterRecordActivity.class).setup().get();
        waitFor(() -> record.findViewById(R.id.txt_no) != null);
        assertEquals("751000000019", ((TextView) record.findViewById(R.id.txt_no)).getText().toString());
        assertEquals("已上报：1", ((TextView) record.findViewById(R.id.txt_list_size)).getText().toString());
    }
}
