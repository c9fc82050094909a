/*
 * Drives the parcel registration screen and its record screen under Robolectric, with a signed-in
 * server rule whose store() collects what the app uploads. The first test fills the form in the
 * order it demands. An empty submit is refused, a type is chosen from a dialog, a photo path is
 * handed back through the router on resume, weight and description are typed, and the form is
 * submitted. It then follows the confirm button to the record list, which must show the parcel
 * under the _id the server assigned. The second test inserts a record straight into the local
 * table and connects a label printer. It checks that a print cut off by a disconnect sends
 * nothing, while a print after reconnecting sends exactly one label.
 */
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
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.ExpressReceiptTable;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.TExpressReceipt;
import com.brivitro.pdaunity.component.event.bluetooth.PrinterManager;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanActivity;
import com.brivitro.pdaunity.module.function.pub.expressreceipt.record.ExpressReceiptRecordActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.print.device.LabelPrinter;
import com.brivitro.tinyset.TinySet;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** 快件招领: a found parcel is registered with its photo, sent to the server stand-in and listed in the record. */
@RunWith(RobolectricTestRunner.class)
public class ExpressReceiptTest {

    /**
     * The rule signs the app in before each test; both tests read server.store() to see what was
     * uploaded.
     */
    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer();

    @Test
    public void registersTheParcelWithItsPhotoAndListsIt() throws Exception {
        ActivityController<ExpressReceiptScanActivity> controller = Robolectric.buildActivity(ExpressReceiptScanActivity.class).setup();
        ExpressReceiptScanActivity screen = controller.get();
        // The form builds its rows after setup, so the test waits for the type row before it
        // presses any button.
        waitFor(() -> row(screen, "登记类型") != null);

        // nothing chosen yet: the type is asked for first
        row(screen, "提交").findViewById(R.id.scanui_button).performClick();
        // With nothing filled in, submit must stop on the missing type first; the toast text is
        // matched exactly.
        assertToast(equalTo("登记类型不能为空！"));

        row(screen, "登记类型").findViewById(R.id.content).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 2 of the type list is clicked; the "散件(无包装)" row that then appears confirms the
        // choice, and the upload is later checked for expressLostType 5.
        shadowOf(types).performItemClick(2);
        waitFor(() -> row(screen, "散件(无包装)") != null);

        // the camera screen hands back its picture
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "found.jpg");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        // The path list is put into the router before pause/resume because the screen picks it up
        // when it resumes, as it would on coming back from the camera screen.
        ZRouter.getInstance().with("pictures", new ArrayList<>(Collections.singletonList(photo.getPath())));
        controller.pause().resume();
        // A "1/6" row appears once one picture is attached, which proves the resume read the path.
        waitFor(() -> row(screen, "1/6") != null);

        type(screen, "重        量", "2.5");
        ((android.widget.TextView) row(screen, "快件信息").findViewById(R.id.edt_value)).setText("黑色双肩包");
        row(screen, "提交").findViewById(R.id.scanui_button).performClick();
        assertToast(equalTo("提交成功"));
        // Exactly one upload of kind "file" shows that the photo was sent on its own, next to the
        // record.
        assertEquals(1, server.store().uploads("file").size());
        JSONObject found = server.store().uploads("noBill").get(0);
        assertEquals(5, found.getIntValue("expressLostType"));
        assertEquals("2.5", found.getString("weight"));
        // The server's _id is kept because the record screen lists the parcel under that number,
        // not under anything the test typed.
        String goodsCode = found.getString("_id");

        // 历史记录 lists it under the number the server gave
        screen.findViewById(R.id.confirm).performClick();
        // The confirm button starts the record screen by intent; that intent is reused in
        // buildActivity so the record screen gets the same extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExpressReceiptRecordActivity.class.getName(), next.getComponent().getClassName());
        ExpressReceiptRecordActivity record = Robolectric.buildActivity(ExpressReceiptRecordActivity.class, next).setup().get();
        waitFor(() -> SiteScreens.row(record, goodsCode) != null);
        assertNotNull(SiteScreens.row(record, "黑色双肩包"));
    }

    @Test
    public void aListPrintCutOffByThePrinterLeavesTheNextOneFree() throws Exception {
        // a stored record, and the label printer paired and connected
        TExpressReceipt found = new TExpressReceipt();
        found.setGoodsCode("ZL000001");
        found.setScanSiteCode(TinySet.get(Token.class).u_company_code);
        found.setUploadTime(System.currentTimeMillis());
        // Stored locally with the signed-in company's site code, so the record screen can list it
        // without any upload.
        DatabaseManager.get(ExpressReceiptTable.class).insert(found);
        String mac = "00:11:22:33:44:78";
        SiteScreens.printerInRange(mac);
        // The connect is asynchronous, with a 10000 ms timeout, so isConnected is polled rather
        // than assumed.
        PrinterManager.getInstance().connect("QR-368", mac, 10000);
        waitFor(() -> PrinterManager.getInstance().isConnected());

        ExpressReceiptRecordActivity record = Robolectric.buildActivity(ExpressReceiptRecordActivity.class).setup().get();
        waitFor(() -> SiteScreens.row(record, "ZL000001") != null);
        SiteScreens.row(record, "ZL000001").performClick();
        // the printer drops before the list's first label goes out
        record.findViewById(R.id.print).performClick();
        // The disconnect comes right after the click and before the looper is idled, so the print
        // job is still pending when the printer drops; the one-second idle then lets it run
        // against the closed connection.
        PrinterManager.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Zero received jobs proves the interrupted print sent nothing to the printer.
        assertEquals(0, LabelPrinter.at(mac).received().size());

        // connected again, the list prints
        PrinterManager.getInstance().connect("QR-368", mac, 10000);
        waitFor(() -> PrinterManager.getInstance().isConnected());
        // The same button is pressed again on the same screen, so a job left stuck by the cut-off
        // print would block this one.
        record.findViewById(R.id.print).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> LabelPrinter.at(mac).received().size() == 1);
        // Exactly one, not two: the dropped job was not replayed when the printer came back.
        assertEquals(1, LabelPrinter.at(mac).received().size());
    }
}
