/*
 * Drives the 留仓登记 screen end to end against a signed-in test server, then checks both the uploaded
 * body and the 留仓列表 screen. The one test fills the rows in screen order through the SiteScreens
 * and PhotoShots helpers, waiting after each step that the screen must finish before the next. The
 * list is opened only after the server store holds the upload, so its assertions rely on the
 * register having been kept once submitted. The class runs with native graphics so the photo taken
 * below is decoded and compressed as on a device.
 */
package com.brivitro.pdaunity.module.function.center.detainregister;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.center.PhotoShots;
import com.brivitro.pdaunity.module.function.center.detainregister.list.DetainListActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** 留仓登记: destination, volume, type, loaded/handled, a photo and a remark are uploaded (photo first), kept and shown in 留仓列表. */
@RunWith(RobolectricTestRunner.class)
// the start command's graphics: the photo is decoded and compressed as on a device
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetainRegisterTest {

    /**
     * Before each test this rule signs in with the given account and loads the site info update,
     * which the destination name row waited for below depends on.
     */
    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class).thenSignIn("02100.001", "123456");

    @Test
    public void registerIsUploadedAndListed() throws Exception {
        ActivityController<DetainRegisterActivity> controller = AppStart.open(DetainRegisterActivity.class).setup();
        final DetainRegisterActivity screen = controller.get();
        waitFor(() -> row(screen, "目的站点") != null);

        type(screen, "目的站点", "02500");
        // Waiting for both the idle screen and the 南京江宁分部 row makes sure the typed site code is
        // checked and named before 方数 is typed; typing earlier could land while the screen still
        // holds its input.
        waitFor(() -> idle(screen) && row(screen, "南京江宁分部") != null);
        type(screen, "方数", "12");
        PhotoShots.choose(screen, "留仓类型", "主干线");
        PhotoShots.choose(screen, "是否装车", "未装车");
        PhotoShots.choose(screen, "是否处理", "已处理");
        // One shot is taken; the 1/1 row awaited next shows the photo row has counted it before
        // the remark is typed.
        PhotoShots.take(controller, "拍照", 1);
        waitFor(() -> row(screen, "1/1") != null);
        type(screen, "备注", "夜班留仓");
        AppStart.text(screen, "提交").performClick();
        // Polls until exactly one leaveBehind upload reaches the store; the photo upload happens
        // before it, so by then the image address is already in the body.
        waitFor(() -> server.store().uploads("leaveBehind").size() == 1);

        JSONObject register = server.store().uploads("leaveBehind").get(0);
        // The typed code was 02500, yet the body is expected to carry 2500 as directionId.
        assertEquals("2500", register.getString("directionId"));
        assertEquals("LB002", register.getString("leaveBehindType"));
        assertEquals("12", register.getString("tonnage"));
        assertEquals("1", register.getString("hasSolved"));
        assertEquals("1", register.getString("tonnageType"));
        // An imageUrl containing /image/ shows the photo was uploaded first and its returned
        // address put into the register.
        assertTrue(register.getString("imageUrl").contains("/image/"));
        // the screen is cleared for the next register
        waitFor(() -> value(screen, "目的站点").isEmpty());
        assertEquals("", value(screen, "目的站点"));

        // Opened as a fresh screen, so it reads what was kept; one row is expected, showing code
        // and site name together.
        Activity list = AppStart.open(DetainListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.txt_site) != null);
        assertEquals("02500(南京江宁分部)", ((TextView) list.findViewById(R.id.txt_site)).getText().toString());
        assertEquals("已登记：1", ((TextView) list.findViewById(R.id.txt_list_size)).getText().toString());
    }
}
