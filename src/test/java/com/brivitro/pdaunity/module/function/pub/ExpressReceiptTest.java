package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.assertToast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.row;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.type;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.waitFor;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanActivity;
import com.brivitro.pdaunity.module.function.pub.expressreceipt.record.ExpressReceiptRecordActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.zrouter.ZRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** 快件招领: a found parcel is registered with its photo, sent to the server stand-in and listed in the record. */
@RunWith(RobolectricTestRunner.class)
public class ExpressReceiptTest {

    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer();

    @Test
    public void registersTheParcelWithItsPhotoAndListsIt() throws Exception {
        ActivityController<ExpressReceiptScanActivity> controller = Robolectric.buildActivity(ExpressReceiptScanActivity.class).setup();
        ExpressReceiptScanActivity screen = controller.get();
        waitFor(() -> row(screen, "登记类型") != null);

        // nothing chosen yet: the type is asked for first
        row(screen, "提交").findViewById(R.id.scanui_button).performClick();
        assertToast(equalTo("登记类型不能为空！"));

        row(screen, "登记类型").findViewById(R.id.content).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(types).performItemClick(2);
        waitFor(() -> row(screen, "散件(无包装)") != null);

        // the camera screen hands back its picture
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "found.jpg");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        ZRouter.getInstance().with("pictures", new ArrayList<>(Collections.singletonList(photo.getPath())));
        controller.pause().resume();
        waitFor(() -> row(screen, "1/6") != null);

        type(screen, "重        量", "2.5");
        ((android.widget.TextView) row(screen, "快件信息").findViewById(R.id.edt_value)).setText("黑色双肩包");
        row(screen, "提交").findViewById(R.id.scanui_button).performClick();
        assertToast(equalTo("提交成功"));
        assertEquals(1, server.store().uploads("file").size());
        JSONObject found = server.store().uploads("noBill").get(0);
        assertEquals(5, found.getIntValue("expressLostType"));
        assertEquals("2.5", found.getString("weight"));
        String goodsCode = found.getString("_id");

        // 历史记录 lists it under the number the server gave
        screen.findViewById(R.id.confirm).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpressReceiptRecordActivity.class.getName(), next.getComponent().getClassName());
        ExpressReceiptRecordActivity record = Robolectric.buildActivity(ExpressReceiptRecordActivity.class, next).setup().get();
        waitFor(() -> SiteScreens.row(record, goodsCode) != null);
        assertNotNull(SiteScreens.row(record, "黑色双肩包"));
    }
}
