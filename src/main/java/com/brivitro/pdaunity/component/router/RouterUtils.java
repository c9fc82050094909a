/*
 * Starts activities by class name. Each overload builds an explicit Intent whose component is the
 * given class path inside the context's own package, optionally adds extras or a request code, and
 * then starts it.
 */
package com.brivitro.pdaunity.component.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class RouterUtils {

    /**
     * clsPath must be the fully qualified activity class name; a context that is not an Activity
     * may need FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void jumpTo(Context context, String clsPath) {
        Intent intent = new Intent();
        intent.setClassName(context, clsPath);
        context.startActivity(intent);
    }

    public static void jumpTo(Activity activity, String clsPath, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, clsPath);
        // The result comes back to this activity's onActivityResult, tagged with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpTo(Context context, String clsPath, Bundle bundle) {
        Intent intent = new Intent();
        // The extras from bundle are copied into the intent before the component is set, and the
        // order between the two does not matter.
        intent.putExtras(bundle);
        intent.setClassName(context, clsPath);
        context.startActivity(intent);
    }
}
