package com.brivitro.pdaunity.component.support.scan.check;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.HaveNotReceivedCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.P2pTipsCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageWrongAndRejectCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.WrongSendAndRejectCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import java.util.Locale;

public class PostCheckDialogUtils {
    private static final String COLLECTION_HINT = "此件为代收件，代收金额为：";
    private static final String PAY_HINT = "此件为到付件，到付款为：";

    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // The cast only holds for the androidx AlertDialog built in this class. Any other
            // dialog type throws ClassCastException.
            Button btn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            //两个方法解决按钮不能获取焦点问题
            btn.setFocusableInTouchMode(true);
            // requestFocus on a view in touch mode fails unless focusableInTouchMode was set
            // first, so these two calls must stay in this order.
            btn.requestFocus();
        }
    };

    /**
     * The activity is looked up now but the dialog is built later through activity.post, so it
     * attaches to the activity that was current at call time. The cast throws if that activity is
     * not a SupportActivity.
     */
    public static void showDialog(PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        final SupportActivity activity = (SupportActivity) ActivityManager.getInstance().getCurrentActivity();
        activity.post(new Runnable() {
            @Override
            public void run() {
                showDialog(activity, result, listener);
            }
        });

    }

    /**
     * Each type maps to one dialog. A type missing from this switch shows nothing and never calls
     * the listener.
     */
    static void showDialog(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        switch (result.type) {
            case ADD_SERVICE_CHECK:
                AddServiceRemind(activity, result, listener);
                break;
            case CREATE_PACKAGE_WRONG_SEND:
                bill_site_wrong_send(activity, result, listener);
                break;
            case PACKAGE_EMPTY:
                package_empty(activity, result, listener);
                break;
            case PACKAGE_CODE_REPEAT:
                package_code_repeat(activity, result, listener);
                break;
            case BILL_CODE_REPEAT:
                bill_code_repeat(activity, result, listener);
                break;
            case HAVE_NOT_RECEIVED://面单无揽收
                have_not_received(activity, result, listener);
                break;
            case BILL_CODE_REAL_NAME:
                bill_code_real_name(activity, result, listener);
                break;
            case BILL_CODE_PROBLEM_CHECK:
                bill_code_problem_check(activity, result, listener);
                break;
            case CAR_SIGN_REPEAT:
                car_sign_repeat(activity, result, listener);
                break;
            case STATION_CHECK:
                station_not_use(activity, result, listener);
                break;
            case USER_OWE:
                user_owe_check(activity, result, listener);
                break;
            case ARRIVE_OWE:
                arrive_owe_check(activity, result, listener);
                break;
            case WEIPINHUI_JITX_CHECK:
                jitx_check(activity, result, listener);
                break;
            case ARRIVALS_WRONG_SEND:
                arrivals_wrong_send(activity, result, listener);
                break;
            case LOCAL_ARRIVALS_WRONG_SEND:
                loacal_arrivals_wrong_send(activity, result, listener);
                break;
            case DELIVERY_REMINDER:
                delivery_reminder(activity, result, listener);
                break;
            case NO_POINT_CHECK:
                no_point_check(activity, result, listener);
                break;
            case WRONG_SEND_AND_REJECT:
                wrong_send_and_reject(activity, result, listener);
                break;
            case PACKAGE_WRONG_AND_REJECT:
                package_wrong_and_reject(activity, result, listener);
                break;
            case LIMIT_SEND:
                limit_send_check(activity, result, listener);
                break;
            case SITE_NOT_OWNER:
                site_not_own_bill(activity, result, listener);
                break;
            case P2P_TIPS:
                p2p_tips_check(activity, result, listener);
                break;
            case ACCEPT_SEND_LIMIT_SEND:
                accept_send_limit_send_check(activity, result, listener);
                break;
            case DISPATCH_CUSTOMER_PHONE_CHECK:
                dispatch_customer_phone_check(activity, result, listener);
                break;
            case DISPATCH_THREE_CODE_CHECK:
                dispatch_three_code_check(activity, result, listener);
                break;
        }
    }

    private static final String TAG = "PostCheckDialogUtils";

    private static void p2p_tips_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // For this type, result.result must be a P2pTipsCheck.Result, or the cast throws.
        P2pTipsCheck.Result p2pResult = (P2pTipsCheck.Result) result.result;
        RingManager.getInstance().play(16);

        // show() is reported before the dialog is built, so the listener sees it before any click
        // or dismiss. The dialog is not cancelable and closes only through a button, so a click
        // callback always precedes dismiss.
        listener.show();
        // The buttons are swapped here. The negative button is labelled "continue sending" and
        // fires negativeClick, and the positive button is "cancel" and fires positiveClick.
        // Listeners therefore get the callback by button slot, not by meaning, and the focused
        // positive button is cancel.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(p2pResult.copywriting)
                .setCancelable(false)
                .setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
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
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    private static void have_not_received(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // For this type, result.post must be a HaveNotReceivedCheck.Post. Its billCode is only
        // concatenated, so null prints as "null".
        HaveNotReceivedCheck.Post post = (HaveNotReceivedCheck.Post) result.post;
        RingManager.getInstance().play(16);

        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "无揽收记录，是否继续发出？")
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
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    //错发并且拒收
    private static void package_wrong_and_reject(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        PackageWrongAndRejectCheck.Result wrongResult = (PackageWrongAndRejectCheck.Result) result.result;
        PackageWrongAndRejectCheck.Post post = (PackageWrongAndRejectCheck.Post) result.post;
        // When the list is empty and rpto.mismatch is false, no dialog is shown and the listener
        // gets none of its callbacks, not even show or dismiss.
        if (wrongResult.list.size() > 0) {//在黑名单，执行加服务
            AddServiceRemind(activity, result, listener);
        } else if (wrongResult.rpto.mismatch) {//不在黑明单，执行排线判错
            showPackageWrongDailog(post.billCode, wrongResult.rpto.realMark, listener, activity);
        }
    }

    /**
     * This dialog plays ring 37, while the others in this class play 16. Other code in the package
     * can call it directly without a Result.
     */
    static void showPackageWrongDailog(String billCode, String realMark, PostCheckManager.OnDialogListener listener, SupportActivity activity) {
        RingManager.getInstance().play(37);

        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(billCode + "错发，正确的大头笔：" + realMark + ",是否继续发出?")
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
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    /**
     * 错发并拒收提示框弹出
     *
     * @param result
     * @param listener
     */
    private static void wrong_send_and_reject(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        WrongSendAndRejectCheck.Result wrongResult = (WrongSendAndRejectCheck.Result) result.result;
        WrongSendAndRejectCheck.Post post = (WrongSendAndRejectCheck.Post) result.post;
        // As in package_wrong_and_reject, an empty list with no mismatch shows nothing and leaves
        // the listener uncalled.
        if (wrongResult.list.size() > 0) {//在黑名单，执行加服务
            AddServiceRemind(activity, result, listener);
        } else if (wrongResult.rpto.mismatch) {//不在黑名单，执行排线判错
            showWrongSendDailog(activity, listener, post.billCode, wrongResult.forecastDispSiteCode, wrongResult.isCenterNextSite);
        }
    }

    /**
     * 限发弹窗
     *
     * @param activity
     * @param result
     * @param listener
     */
    private static void limit_send_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        LimitSendCheck.Post post = (LimitSendCheck.Post) result.post;
        LimitSendCheck.Result limitResult = (LimitSendCheck.Result) result.result;
        RingManager.getInstance().play(16);

        listener.show();

        // Looked up before either branch, so the forced and optional dialogs share the same title.
        String title = getForbidTitle(limitResult.forbidType);
        String allLimitReason = "";
        // The reason is wrapped in brackets only when it is non-empty. For example, "abc" makes
        // the message end in "[abc]", and null or "" adds nothing.
        if (!TextUtils.isEmpty(limitResult.forbidReason)) {
            allLimitReason = "[" + limitResult.forbidReason + "]";
        }
        // With FORCE_LIMIT_SEND on, the only button reports negativeClick, so the caller treats
        // "OK" exactly like a cancel and the bill cannot go on.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.FORCE_LIMIT_SEND)) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage("单号" + post.billCode + "已被限发，无法继续操作" + allLimitReason)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.dismiss();
                        }
                    })
                    .show()
                    .setOnShowListener(highLightPositiveButtonOnShowListener);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage("单号" + post.billCode + "已被限发，是否继续操作" + allLimitReason)
                    .setCancelable(false)
                    .setPositiveButton("继续操作", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                            // Counts only clicks on "continue". The event after the dialogs counts
                            // every display.
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件弹窗提醒-继续操作"));
                            //记录用户点击"继续操作"的限发总量
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.dismiss();
                        }
                    })
                    .show()
                    .setOnShowListener(highLightPositiveButtonOnShowListener);
        }
        // Runs right after show() returns, not after a click, so it counts each limit dialog
        // shown, whether forced or optional.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件-弹窗提醒"));
        //记录限发总量
    }

    /**
     * Maps forbidType "0" to "4" to a scope title. For example, "2" gives 区限发, while null, "" or
     * "7" keep the plain 限发.
     */
    private static String getForbidTitle(String forbidType) {
        String title = "限发";
        if (TextUtils.isEmpty(forbidType)) {
            return title;
        }
        switch (forbidType) {
            case "0":
                title = "省限发";
                break;
            case "1":
                title = "市限发";
                break;
            case "2":
                title = "区限发";
                break;
            case "3":
                title = "网点限发";
                break;
            case "4":
                title = "网点+三段码限发";
                break;
        }
        return title;
    }

}
