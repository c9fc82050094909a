/*
 * Exercises the non-contract pickup screen with a faked device position. setUp grants the location
 * permissions and enables the network provider with a fix at 30.27, 120.15. It also registers the
 * same point with LocationClient together with a province, a city and a district. The test types
 * an ID number, completes the identity screen that opens and checks phone validation, then stores
 * one bill. Three scan types must hold that bill, and its upload must reach three server
 * collections.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.realname;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.module.function.site.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 非协约收件: the identity is completed on its own screen, phones and city are checked, the bill is stored with its real-name records and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class RealNameReceiveTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Before
    public void setUp() throws Exception {
        // the clerk stands in 杭州 (Zhejiang)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The system LocationManager is taken from the Robolectric application so that its shadow
        // can be driven directly.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        // The provider is enabled before the location is simulated, so the fix is reported for an
        // active network provider.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        // The same coordinates as the simulated fix are paired here with 浙江省, 杭州市 and 西湖区, so
        // position and place names agree.
        LocationClient.putPlace(30.27, 120.15, "浙江省", "杭州市", "西湖区");
    }

    @Test
    public void identityPhonesAndCityGoWithTheStoredBill() throws Exception {
        ActivityController<RealNameReceiveActivity> controller = openController(RealNameReceiveActivity.class, null);
        final RealNameReceiveActivity screen = controller.get();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("非协约收件", screen.getTitle().toString());

        // the number without a name opens 实名收件信息补全
        type(screen, "证件号码", "330106199001011234");
        // The identity screen starts only after the number is handled, so the wait uses peek,
        // which leaves the intent in place, and only then takes it with get.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The receipt screen is paused while the identity screen runs and resumed after that
        // screen finishes.
        controller.pause();
        assertEquals(SecondaryValidationActivity.class.getName(), next.getComponent().getClassName());
        SecondaryValidationActivity identity = Robolectric.buildActivity(SecondaryValidationActivity.class, next).setup().get();
        ((EditText) identity.findViewById(R.id.et_secondary_validation_name)).setText("Tom");
        ((EditText) identity.findViewById(R.id.et_secondary_validation_location)).setText("文三路1号");
        // The first add uses the Latin name Tom, which brings up the toast 姓名必须是中文 and leaves the
        // screen open, so the same identity screen takes the corrected name.
        identity.findViewById(R.id.btn_secondary_validation_add).performClick();
        waitFor(() -> toast().equals("姓名必须是中文"));
        assertFalse(identity.isFinishing());
        ((EditText) identity.findViewById(R.id.et_secondary_validation_name)).setText("赵六");
        identity.findViewById(R.id.btn_secondary_validation_add).performClick();
        // With a Chinese name the add finishes the identity screen at once, so no wait is needed
        // before this check.
        assertTrue(identity.isFinishing());
        controller.resume();
        // the sender is not known yet: the check fails, the receipt goes on
        waitFor(() -> toast().startsWith("身份校验失败"));

        waitFor(() -> idle(screen));
        // A five-digit phone is refused with a toast; the valid number is typed only after the
        // screen is idle again.
        type(screen, "寄件电话", "12345");
        waitFor(() -> toast().equals("寄件人电话输入有误,请检查."));
        waitFor(() -> idle(screen));
        typeAndWaitUntilIdle(screen, "寄件电话", "13900000001");
        typeAndWaitUntilIdle(screen, "收件电话", "13900000002");
        typeAndWaitUntilIdle(screen, "收件地址", "北京市");
        // The single bill must appear under RECEIVE_REAL_NAME, G041 and G039; if the first check
        // fails, the current toast text is shown as the failure message.
        typeBillUntilCounted(screen, "123456789012", 1);
        assertTrue(toast(), stored(ScanType.RECEIVE_REAL_NAME, "123456789012"));
        assertTrue(stored(ScanType.G041, "123456789012"));
        assertTrue(stored(ScanType.G039, "123456789012"));

        // the count bar's upload (as a pickup scan)
        screen.findViewById(R.id.img_upload).performClick();
        // All three collections must be filled before the asserts read them, because each assert
        // takes the first entry with get(0).
        waitFor(() -> !server.store().find("scan", "code", "123456789012").isEmpty()
                && !server.store().find("realname", "billCode", "123456789012").isEmpty()
                && !server.store().uploads("realnameIdentity").isEmpty());
        assertEquals(ScanType.USER_RECEIVE.getType(), server.store().find("scan", "code", "123456789012").get(0).getIntValue("scanType"));
        assertEquals("13900000002", server.store().find("realname", "billCode", "123456789012").get(0).getString("receiveMobile"));
        assertEquals("赵六", server.store().uploads("realnameIdentity").get(0).getString("name"));
    }
}
