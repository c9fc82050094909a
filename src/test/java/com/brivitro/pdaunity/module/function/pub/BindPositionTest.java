/*
 * Drives 人岗绑定 as 文件集包 opens it: the router jump carries scan_type 2, and the started intent opens
 * the activity. The signed-in clerk's team of two is listed, and one worker is added by job
 * number. A duplicate number and an unknown number are refused. Committing with confirmation sends
 * one jobBind upload, finishes the screen and puts success in the router bundle. It also saves the
 * three workers for the next file package.
 */
package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.assertToast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.row;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.toast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.type;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.waitFor;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.sp.model.jobbind.FilePackageBindInfo;
import com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 人岗绑定: the clerk's team is listed, a worker is added, and the binding is sent to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindPositionTest {

    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer();

    @Test
    public void bindsTheTeamAndTheAddedWorkerToTheFilePackagePost() throws Exception {
        // 文件集包 opens it with its scan type
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity").with("scan_type", "2").jump();
        // Takes the intent the jump started, with its scan_type extra, and opens the activity from
        // it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BindPositionActivity screen = Robolectric.buildActivity(BindPositionActivity.class, intent).setup().get();
        // the team of the signed-in clerk (teams.json)
        waitFor(() -> row(screen, "张伟") != null && row(screen, "李娜") != null);
        // Loading the team ends with the 获取小分队成功 toast.
        assertToast(equalTo("获取小分队成功"));

        // one more worker by job number; the same one again is refused
        type(screen, "操作员", "02100.003");
        // 02100.003 is found on the server and is listed as 王强.
        waitFor(() -> row(screen, "王强") != null);
        assertNotNull(row(screen, "王强"));
        type(screen, "操作员", "9003");
        assertToast(equalTo("该员工已绑定岗位"));
        // A job number at another site is unknown to the server, and the toast begins with
        // 未查询到员工信息.
        type(screen, "操作员", "02999.001");
        waitFor(() -> toast().startsWith("未查询到员工信息"));

        screen.findViewById(R.id.button_commit).performClick();
        // Commit shows a confirm dialog, and its positive button sends the binding.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
        assertEquals("success", ZRouter.getInstance().getBundle().get("bind_result"));
        assertEquals(1, server.store().uploads("jobBind").size());
        JSONObject bind = server.store().uploads("jobBind").get(0);
        // scanType 2 is the scan_type value the jump passed in.
        assertEquals(2, bind.getIntValue("scanType"));
        // There are three workers: the two team members plus 王强, since the refused numbers add
        // none.
        assertEquals(3, bind.getJSONArray("employeeInfos").size());
        // The added worker is the last entry in employeeInfos and carries this post code.
        assertEquals("HcA74JzZpKS", bind.getJSONArray("employeeInfos").getJSONObject(2).getString("postCode"));
        // the next 文件集包 starts with the same workers
        assertEquals(3, TinySet.get(FilePackageBindInfo.class).list.size());
    }
}
