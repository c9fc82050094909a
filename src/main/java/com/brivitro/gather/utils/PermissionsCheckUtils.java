/*
 * Reports whether any of the given runtime permissions is currently denied to the app; an empty
 * permission list returns false.
 */
package com.brivitro.gather.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsCheckUtils {

    public static boolean lackPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lackPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean lackPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as lacking; any other result from checkSelfPermission is
        // treated as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

}
