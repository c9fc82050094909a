/*
 * Rejects bills that the local check rules do not recognise as star bills, but only while the
 * STAR_BILL_CHECK switch is on. A rejected bill triggers a toast and a warning ring on the current
 * activity and returns alert. A disabled switch or a recognised bill returns pass. Each switch
 * state is logged at verbose level.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import android.util.Log;

import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.RingManager;

public class StarBillReject extends CheckBase<StarBillReject.Post, StarBillReject.Result> {


    public static final class Post {

        public String billCode;

    }

    /**
     * Has no fields, because alert() is returned without a result object.
     */
    public static final class Result {

    }

    private static final String TAG = "StarBillReject";


    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        if(!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.STAR_BILL_CHECK)){
            Log.v(TAG,"STAR_BILL_CHECK,开关false");
            return pass();
        }
        Log.v(TAG,"STAR_BILL_CHECK,开关true");
        // A false answer from checkStarBillCode means the bill is not a star bill; that drives the
        // rejection.
        if(!CheckRuleManager.getInstance().checkStarBillCode(getPost().billCode)){
            showMessage();
            return alert();
        }else {
            return pass();
        }
    }

    /**
     * Hands the toast and warning sound to the current activity's post(). They therefore run there
     * rather than inside check(), and the alert is returned without waiting for them. The current
     * activity is cast to SupportActivity.
     */
    private void showMessage(){
        final SupportActivity activity = (SupportActivity)ActivityManager.getInstance().getCurrentActivity();
            activity.post(new Runnable() {
                @Override
                public void run() {
                    activity.showToast("非星联单，无法扫入");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                }
            });
    }
}
