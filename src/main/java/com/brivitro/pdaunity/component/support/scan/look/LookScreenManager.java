/*
 * Process-wide singleton that keeps a reference to the latest lock dialog, built on the activity
 * ActivityManager reports as current. lock() does nothing when there is no current activity.
 * unlock() and isLock() forward to the latest dialog, and before any lock they do nothing or
 * return false.
 */
package com.brivitro.pdaunity.component.support.scan.look;

import android.app.Activity;
import android.content.Context;

import com.brivitro.pdaunity.component.utils.ActivityManager;

public class LookScreenManager{

    private static LookScreenManager mInstance;

    private Context mContext;
    private LockScreenDialog mDialog;

    public static LookScreenManager getInstance(){
        // Checking and creating inside a class-level lock means concurrent first calls all get the
        // same instance.
        synchronized (LookScreenManager.class){
            if(mInstance == null){
                mInstance = new LookScreenManager();
            }
        }
        return mInstance;
    }

    public void init(Context context){
        mContext = context;
    }

    public void lock(){
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if(activity == null){
            return;
        }
        // Each call builds a new dialog on the current activity and replaces the reference. A
        // previous dialog that is still locked is released first.
        if(mDialog != null && mDialog.isLook()){
            mDialog.unlock();
        }
        mDialog = new LockScreenDialog(activity);
        mDialog.lock(null);
    }

    public void unlock(){
        if(mDialog == null){
            return;
        }
        mDialog.unlock();
    }

    public boolean isLock(){
        if(mDialog == null){
            return false;
        }
        return mDialog.isLook();
    }
}
