package com.brivitro.pdaunity.module.function.site.akeyaccept;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.support.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 一键揽收: a customer's handover list brings its bills from the server, the batch is listed and
 * counted and its detail screen uploads every bill as a weighed receipt of the clerk; an unknown
 * list is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AKeyAcceptScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    /** Types the handover list and taps 确定, a second after the last tap (the screen ignores faster taps). */
    private static void handover(Activity screen, String number) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) screen.findViewById(R.id.et_billcode)).setText(number);
        screen.findViewById(R.id.btn_done).performClick();
    }

    @Test
    public void aHandoverListIsDownloadedListedAndUploaded() throws Exception {
        final SiteAKeyAcceptScanActivity screen = open(SiteAKeyAcceptScanActivity.class);
        assertEquals("一键揽收", screen.getTitle().toString());
        assertEquals("02100.002", ((TextView) screen.findViewById(R.id.edt_usercode)).getText().toString());

        handover(screen, "JJ20269999");
        assertToast(equalTo("未查询到"));

        handover(screen, "JJ20260001");
        final Activity detail = openStarted();
        assertEquals("JJ20260001", ((TextView) detail.findViewById(R.id.tv_batchcode)).getText().toString());
        assertEquals("已扫1", ((TextView) screen.findViewById(R.id.tv_scaned_counts)).getText().toString());

        detail.findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertToast(equalTo("上传成功"));
        assertTrue(stored(ScanType.RECEIVE_WEIGH_SCAN, "730000000011"));
        assertEquals(2, server.store().find("scan", "userCode", "02100.002").size());
    }
}
