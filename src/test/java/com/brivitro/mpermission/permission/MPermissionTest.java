/*
 * Checks how MPermission routes permission results to an activity's annotated methods. The request
 * code selects which methods can be called. For a refusal, the shadowed rationale flag chooses
 * between the denied and never-ask-again methods. Each called method appends a marker to the
 * activity's calls buffer, so the buffer shows which methods ran and in what order.
 */
package com.brivitro.mpermission.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.brivitro.mpermission.permission.annotation.OnMPermissionDenied;
import com.brivitro.mpermission.permission.annotation.OnMPermissionGranted;
import com.brivitro.mpermission.permission.annotation.OnMPermissionNeverAskAgain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MPermissionTest {

    /**
     * Has callbacks for request codes 1 and 2. Code 2 has no never-ask-again method, and the
     * refusal checks rely on that.
     */
    public static class Asking extends Activity {
        /**
         * Collects one marker per called method. The tests compare the exact string or clear it
         * between phases.
         */
        final StringBuilder calls = new StringBuilder();

        @OnMPermissionGranted(1)
        public void granted() {
            calls.append("granted;");
        }

        @OnMPermissionGranted(2)
        public void grantedOther() {
            calls.append("granted2;");
        }

        @OnMPermissionDenied(1)
        public void denied() {
            calls.append("denied;");
        }

        @OnMPermissionNeverAskAgain(1)
        public void never() {
            calls.append("never;");
        }

        @OnMPermissionDenied(2)
        public void denied2() {
            calls.append("denied2;");
        }
    }

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.SEND_SMS};
    /**
     * Camera granted and SMS denied, in the same order as PERMISSIONS.
     */
    private static final int[] ONE_DENIED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

    @Test
    public void resultsReachTheMethodsOfTheirRequestCode() {
        Asking a = Robolectric.buildActivity(Asking.class).setup().get();

        // what is missing is asked for; nothing is called before the answer
        MPermission.with(a).setRequestCode(1).permissions(PERMISSIONS).request();
        // Neither permission is granted yet, so both are asked for under request code 1.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, req.requestCode);
        assertEquals(2, req.requestedPermissions.length);
        assertEquals("", a.calls.toString());

        // refused while the system would still explain it: denied
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        // With the rationale flag true for SEND_SMS, the refusal goes to code 1's denied method.
        MPermission.onRequestPermissionsResult(a, 1, PERMISSIONS, ONE_DENIED);
        // refused for good: never ask again, or denied where no such method is given
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, false);
        // With the flag false, code 1 has a never-ask-again method, and that method is the one
        // called.
        MPermission.onRequestPermissionsResult(a, 1, PERMISSIONS, ONE_DENIED);
        // Code 2 has no never-ask-again method, so the same refusal falls back to denied2.
        MPermission.onRequestPermissionsResult(a, 2, PERMISSIONS, ONE_DENIED);
        assertEquals("denied;never;denied2;", a.calls.toString());

        // all granted: only the granted method of that code, at once when nothing is missing
        a.calls.setLength(0);
        // Results of 0 are PERMISSION_GRANTED. Only granted, the method for code 1, runs, not
        // granted2.
        MPermission.onRequestPermissionsResult(a, 1, PERMISSIONS, new int[]{0, 0});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Both permissions are now granted, so request calls code 2's granted method straight away
        // without asking.
        MPermission.with(a).setRequestCode(2).permissions(PERMISSIONS).request();
        assertEquals("granted;granted2;", a.calls.toString());
    }

    @Test
    public void anInterruptedRequestIsNoGrant() {
        Asking a = Robolectric.buildActivity(Asking.class).setup().get();
        // the system ends the request without an answer: both arrays empty
        MPermission.onRequestPermissionsResult(a, 1, new String[0], new int[0]);
        assertEquals("denied;", a.calls.toString());
    }
}
