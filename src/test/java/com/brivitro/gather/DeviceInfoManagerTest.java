/*
 * Seeds Robolectric's battery, brightness and location shadows with known values, runs the device
 * info manager with four gatherers, and checks the merged result map. The singleton is first reset
 * by reflection so that the manager is built with this test's application. The listener's
 * onAllDone releases a latch, so the result is read only after the manager reports that every
 * gatherer has finished.
 */
package com.brivitro.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.brivitro.gather.api.BatteryInfoGather;
import com.brivitro.gather.api.LocationInfoGather;
import com.brivitro.gather.api.ScreenInfoGather;
import com.brivitro.gather.api.StorageInfoGather;
import com.brivitro.gather.base.BaseDeviceInfoGather;
import com.brivitro.gather.base.DeviceInfoManager;
import com.brivitro.gather.listener.OnGatherListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceInfoManagerTest {

    @Test
    public void gatherersReportBatteryBrightnessAndPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the manager keeps the context it was first made with: a new one for this application
        java.lang.reflect.Field instance = DeviceInfoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes getInstance below build a new manager. Without this, a
        // manager from an earlier test could keep its old context and collectors.
        instance.set(null, null);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 87);
        // Brightness 120 is written to the system settings and expected back as screen_brightness.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        // The fine-location grant comes before the fix is set. The fix is stamped with the current
        // time and is expected back as latitude 31.23 and longitude 121.47.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // A single count, because only onAllDone counts down. The other callbacks are left empty.
        final CountDownLatch done = new CountDownLatch(1);
        DeviceInfoManager manager = DeviceInfoManager.getInstance(app)
                .addCollector(BatteryInfoGather.getInstance())
                .addCollector(StorageInfoGather.getInstance())
                .addCollector(ScreenInfoGather.getInstance())
                .addCollector(LocationInfoGather.getInstance());
        manager.bindListener(new OnGatherListener() {
            public void onStart() {
            }

            public void onSingleSuccess(BaseDeviceInfoGather gather) {
            }

            public void onSingleFailure(BaseDeviceInfoGather gather, String msg) {
            }

            public void onAutoAllDone(DeviceInfoManager m) {
            }

            public void onAllDone(DeviceInfoManager m) {
                done.countDown();
            }
        });
        manager.start();
        // The 10-second limit fails the test if onAllDone never fires, instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        Map<String, Object> result = manager.getDeviceInfoResult();
        assertEquals(87, result.get("battery_now"));
        assertEquals(120, result.get("screen_brightness"));
        // Coordinates are compared as doubles with a tolerance of 1e-9. The cast fails if the
        // gatherer stores them as another type.
        assertEquals(31.23, (Double) result.get("latitude"), 1e-9);
        assertEquals(121.47, (Double) result.get("longitude"), 1e-9);
        // Storage is not seeded, so only the presence of the RAM key is checked, not its value.
        assertTrue(result.containsKey(StorageInfoGather.RAM));
    }
}
