package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.CompensateBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchThreeCodeCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ScheduledDeliveryResponse;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class PostCheckDialogUtils {

    private static HashMap<String, String> getHashMapData(String billCode, String packageCode, String nextSite) {
        // LinkedHashMap keeps the keys in the order billCode, packageCode, nextSite. Empty
        // arguments are left out, so ("A1", "", "") gives a map holding only billCode.
        HashMap<String, String> hashMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(billCode)) {
            hashMap.put("billCode", billCode);
        }

        if (!TextUtils.isEmpty(packageCode)) {
            hashMap.put("packageCode", packageCode);
        }

        if (!TextUtils.isEmpty(nextSite)) {
            hashMap.put("nextSite", nextSite);
        }

        return hashMap;
    }

    /**
     * 三段码错分
     *
     * @param activity
     * @param data
     * @param listener
     */
    private static void dispatch_three_code_check(final SupportActivity activity,
            PostCheckManager.Result data,
            final PostCheckManager.OnDialogListener listener) {
        // These casts require that data.post and data.result come from DispatchThreeCodeCheck. Any
        // other type throws ClassCastException.
        DispatchThreeCodeCheck.Post post = (DispatchThreeCodeCheck.Post) data.post;
        final DispatchThreeCodeCheck.Result result = (DispatchThreeCodeCheck.Result) data.result;
        // With cancelable off, back and outside taps do nothing, so the user has to press a
        // button. The button's callback runs, then the dialog closes and dismiss() follows.
        AlertDialog dialog =
                new AlertDialog.Builder(activity).setTitle("提示")
                        .setMessage("单号" + post.billCode
                                + "正确的三段码是" + result.correctThreeCode + ",是否继续发出?")
                        .setCancelable(false)
                        .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The caller is told first, and only then is the "continue" choice
                                // counted.
                                listener.positiveClick();
                                UMeng.event("PDA", "Function_Count",
                                        String.format(Locale.CHINESE, "%s", "业务员错分提醒-继续发出"));
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                listener.negativeClick();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                listener.dismiss();
                            }
                        })
                        .show();
        dialog.setOnShowListener(highLightPositiveButtonOnShowListener);
        // Counted each time the prompt is built, whatever the user later picks. Only billCode goes
        // into the event map.
        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "业务员错分提醒-弹窗提醒"),
                getHashMapData(post.billCode, "", ""));
    }

    /**
     * 定时送提醒
     *
     * @param activity
     * @param listener
     * @param data
     */
    private static void dueScheduleDelivery(SupportActivity activity,
            PostCheckManager.OnDialogListener listener,
            DispatchReminder.Post data,
            String tipMessage) {

        // With no tip text, no dialog is shown. The caller still gets the same positiveClick then
        // dismiss pair that a closed dialog would give.
        if (TextUtils.isEmpty(tipMessage)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }

        ScheduledDeliveryResponse result = null;

        // Parse errors are swallowed, so bad JSON is handled like a null result below.
        try {
            result = JSON.parseObject(tipMessage, ScheduledDeliveryResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan goes on without a prompt. Here only positiveClick is called.
        if (result == null) {
            listener.positiveClick();
            return;
        }
        //播放声音
        RingManager.getInstance().play(89);
        PostCheckDialogUtils.showDialog(activity, listener, "单号" + data.billCode + "客户要求派送时间(" +
                result.foreDispStartTime + "-" + result.foreDispEndTime + "），请按规定时间送货上门并使用签收码签收，签收成功可获得提成");
        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "定时派送件-提醒"),
                getHashMapData(data.billCode, "", ""));
    }

    /**
     * 欠费提示
     *
     * @param activity
     * @param data
     */
    private static void accept_owe_check(SupportActivity activity, PostCheckManager.Result data,
            PostCheckManager.OnDialogListener listener) {
        // The single confirm button is the only way out, so every path through this dialog ends in
        // positiveClick then dismiss.
        AcceptOweCheck.Result result = (AcceptOweCheck.Result) data.result;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(result.msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        listener.dismiss();
                    }
                })
                .show();
        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "揽收业务员欠费-弹窗"),
                getHashMapData(((AcceptOweCheck.Post) data.post).billCode, "", ""));
    }

    /**
     * 赔付件 询问弹窗确认
     *
     * @param activity
     * @param data
     */
    private static void compensate_bill_check(SupportActivity activity, PostCheckManager.Result data,
            PostCheckManager.OnDialogListener listener) {
        CompensateBillCheck.Result result = (CompensateBillCheck.Result) data.result;

        // The sound starts before the dialog is built.
        RingManager.getInstance().play(96);

        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(result.dialogMsg)
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        listener.dismiss();
                    }
                })
                .show();
        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "已赔付件-弹窗"),
                getHashMapData(((CompensateBillCheck.Post) data.post).billCode, "", ""));
    }

    /**
     * In touch mode a button cannot take focus unless it is made focusable in touch mode. With
     * focus on the positive button, a hardware confirm key presses that button.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener =
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positiveButton = ((AlertDialog) dialogInterface)
                            .getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setFocusableInTouchMode(true);
                    positiveButton.requestFocus();
                }
            };
}
