/*
 * Singleton front end to VersionManager that owns one SimpleVersionUpdate listener. The expected
 * order is: init with a config, onResume to attach a host and register the listener, checkUpdate
 * to start a check, and onPause to detach the host and unregister. Results reach the dialog and
 * the VersionUpdateCallback only while the listener is registered.
 */
package com.brivitro.pdaunity.component.versionupdate;

import android.content.Context;
import android.util.Log;

import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.version.manager.OnVersionUpdateListener;
import com.brivitro.version.manager.VersionManager;
import com.brivitro.version.manager.VersionManagerConfig;

public class VersionUpdate {
    private static final String TAG = "VersionUpdate";
    private static VersionUpdate mInstance;

    private SimpleVersionUpdate mCallback;

    private VersionUpdate() {
        // One listener instance is reused, so its mCancelUpdate flag survives pause and resume.
        mCallback = new SimpleVersionUpdate();
    }

    public static VersionUpdate getInstance() {
        synchronized (VersionUpdate.class) {
            if (null == mInstance) {
                mInstance = new VersionUpdate();
            }
        }

        return mInstance;
    }

    public void init(Context context, VersionManagerConfig config) {
        VersionManager.getInstance().init(context, config);
    }

    public void addCallback(OnVersionUpdateListener listener) {
        VersionManager.getInstance().addOnVersionUpdateListener(listener);
    }

    public void removeCallback(OnVersionUpdateListener listener) {
        VersionManager.getInstance().removeOnVersionUpdateListener(listener);
    }

    public void onResume(SupportActivity activity) {
        mCallback.setActivity(activity);
        addCallback(mCallback);
    }

    /**
     * If both an activity and a fragment were given, the fragment hosts the dialog.
     */
    public void onResume(SupportFragment fragment) {
        mCallback.setFragment(fragment);
        addCallback(mCallback);
    }

    public void onPause() {
        mCallback.clear();
        removeCallback(mCallback);
    }

    public void checkUpdate(boolean showVersionUpdateDialog) {
        // Passing null drops any callback set by an earlier check.
        checkUpdate(null, showVersionUpdateDialog);
    }

    public void checkUpdate() {
        checkUpdate(null, false);
    }

    public void checkUpdate(VersionUpdateCallback callback, boolean showVersionUpdateDialog) {
        Log.e("VersionUpdate", "Thread name = " + Thread.currentThread().getName());
        // The flag and callback are set before checkVersion, so the result callbacks see this
        // call's values.
        mCallback.setForceShowUpdateDialog(showVersionUpdateDialog);
        mCallback.setVersionUpdateCallback(callback);
        VersionManager.getInstance().checkVersion();
    }
}
