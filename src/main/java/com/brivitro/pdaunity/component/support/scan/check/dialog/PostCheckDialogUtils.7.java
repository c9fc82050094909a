package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.base.utils.VibratorUtiles;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.pdaunity.component.support.function.router.FunctionRouter;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckBean;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArrivalsWrongSendCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.tinyset.TinySet;
import java.util.Locale;

public class PostCheckDialogUtils {

    /**
     * Gives the positive button focus, even in touch mode, so the device's confirm key acts on it.
     * Only dialogs that have a positive button should use this listener.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            Button button = ((AlertDialog)dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };

    private static void showDialogForReject(SupportActivity activity, PostCheckManager.OnDialogListener listener, PostCheckBean postCheckBean) {
        String functionName = FunctionIconFactory.getIcon(postCheckBean.functionType).name;
        String diffName = FunctionRouter.diffType(postCheckBean.functionType);
        // The analytics label is the function's diff prefix followed by its icon name.
        String realFunctionName = diffName + functionName;
        new AlertDialog.Builder(activity)
                .setTitle(postCheckBean.title)
                .setMessage(postCheckBean.message)
                .setCancelable(false)
                .setNegativeButton(postCheckBean.cancer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This cancel-labelled button does not stop the scan. Mismatch 1 opens the
                        // package-wrong dialog, mismatch 2 opens the wrong-send dialog, and any
                        // other value lets the scan continue through positiveClick.
                        if (postCheckBean.mismatch == 1) {
                            showPackageWrongDialog(postCheckBean.billCode, postCheckBean.realMark, listener, activity);
                        } else if (postCheckBean.mismatch == 2) {
                            // Passing false for isCenterNextSite sends this to the inbound
                            // reminder unless version_model is 1.
                            showWrongSendDailog(activity, listener, postCheckBean.billCode, postCheckBean.forecastDispSiteCode, false);
                        } else {
                            listener.positiveClick();
                        }
                    }
                })
                .setPositiveButton(postCheckBean.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm-labelled button intercepts the scan, so it is reported to
                        // the listener as negativeClick and logged as an interception.
                        listener.negativeClick();
                        UMeng.event("PDA", "Reject", String.format(Locale.CHINESE, "%s", realFunctionName + "提醒-拦截"));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.dismiss();
                    }
                })
                .show().setOnShowListener(highLightPositiveButtonOnShowListener);
        // Logged each time the reminder is shown, whatever the user picks afterwards.
        UMeng.event("PDA", "Reject", String.format(Locale.CHINESE, "%s", realFunctionName + "提醒"));
    }

    private static void showDialog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.dismiss();
                    }
                })
                .show().setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    private static void arrivals_wrong_send(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        ArrivalsWrongSendCheck.Post post = (ArrivalsWrongSendCheck.Post) result.post;
        ArrivalsWrongSendCheck.Result realtResult = (ArrivalsWrongSendCheck.Result) result.result;

        showWrongSendDailog(activity, listener, post.billCode, realtResult.correctNextSite, realtResult.isCenterNextSite);
    }

    private static void loacal_arrivals_wrong_send(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // result.post must be a Boolean and result.result a String array of bill code, site code
        // and site name. A wrong type throws ClassCastException here.
        boolean isCenterOut = (boolean) result.post;
        String[] strings = (String[]) result.result;
        String billCode = "";
        String correctSiteCode = "";
        String correctSiteName = "";
        // A short or null array stops at the first missing slot and leaves that field and the
        // later ones as "". For example, a two-element array leaves correctSiteName empty.
        try {
            billCode = strings[0];
            correctSiteCode = strings[1];
            correctSiteName = strings[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLocalWrongSendDailog(activity, listener, billCode, isCenterOut, correctSiteCode, correctSiteName);
    }

    private static void showLocalWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String billCode, boolean isCenterOut, String forecastDispSiteCode, String correctNextSite) {
        // The listener hears show before any branch builds a dialog, so it is told even for the
        // site path, which has no analytics event.
        listener.show();
        // When version_model is 1, the site-style prompt wins over the center in or out choice,
        // and its message is just the bill code.
        if (TinySet.get(MyFunction.class).version_model == 1){
            siteInBoundRemind(activity, listener, billCode);
        } else {
            if (isCenterOut){
                centerOutBoundRemind(activity, listener, billCode, forecastDispSiteCode, correctNextSite);
            } else {
                centerInBoundRemind(activity, listener, billCode, forecastDispSiteCode, correctNextSite);
            }
        }
    }

    private static void showWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String billCode, String correctNextSite, boolean isCenterNextSite) {
        // The listener is notified before the message text is built or the branch is chosen.
        listener.show();
        if (TinySet.get(MyFunction.class).version_model == 1){
            // The site wording asks whether to keep sending, while the center wording only names
            // the correct next site.
            String bindText = billCode + "正确的派件网点是：" + correctNextSite + ",是否继续发出?";
            siteInBoundRemind(activity, listener, bindText);
        } else {
            String bindText = "下一站扫描错误，单号：" + billCode + "正确的下一站是：" + correctNextSite;
            // isCenterNextSite picks the outbound reminder, which may be forced. Otherwise the
            // inbound reminder always offers a way to continue.
            if (isCenterNextSite){
                centerOutBoundRemind(activity, listener, bindText, billCode, correctNextSite);
            } else {
                centerInBoundRemind(activity, listener, bindText, billCode, correctNextSite);
            }
        }
    }

    /**
     * 网点进港报错弹窗
     */
    private static void siteInBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String message) {
        // All reminders vibrate for 500 ms and play ring 37 before the dialog appears.
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(37);

        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                })
                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.dismiss();
                    }
                })
                .show().setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    private static void centerInBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String message, String billCode, String correctNextSite) {
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(37);

        // The empty middle value goes into the event's data map beside the bill code and correct
        // next site.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心进港件错发--弹框提醒"), getHashMapData(billCode, "", correctNextSite));

        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                })
                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.dismiss();
                    }
                })
                .show().setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    private static void centerOutBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String message, String billCode, String correctNextSite) {
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(37);

        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心出港件错发--弹框提醒"));

        // When forced checking of center outbound is on, the only button reports negativeClick, so
        // the user cannot continue sending.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.FORCE_CHECK_CENTER_OUTBOUND)){
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();

                            // Cancelling is logged with the bill code and correct next site, while
                            // the show event above carries no data map.
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心出港件错发--取消弹框提醒"), getHashMapData(billCode, "", correctNextSite));
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.dismiss();
                        }
                    })
                    .show().setOnShowListener(highLightPositiveButtonOnShowListener);
        } else {
            // Without forced checking, the user may either cancel or continue sending.
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();

                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心出港件错发--取消弹框提醒"), getHashMapData(billCode, "", correctNextSite));
                        }
                    })
                    .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.dismiss();
                        }
                    })
                    .show().setOnShowListener(highLightPositiveButtonOnShowListener);
        }
    }
}
