package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.AirArriveWrongCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AirSendWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveRecordCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SpringFestivalCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import java.util.Locale;

public class PostCheckDialogUtils {

    private static final String TAG = "PostCheckDialogUtils";

    /**
     * Shared by every dialog here. It gives the positive button focus once the dialog is shown.
     * Without setFocusableInTouchMode(true), requestFocus fails while the device is in touch mode.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            // The cast only holds for dialogs built with the androidx AlertDialog.Builder, as all
            // of them in this class are.
            final Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };

    private static final String PAY_HINT = "此件为到付件，到付款为：";

    private static final String COLLECTION_HINT = "此件为代收件，代收金额为：";

    // 在当前界面的主线程上显示检查弹框
    public static void showDialog(final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        // The current activity must be a SupportActivity and must not be null. Otherwise this line
        // throws before anything is posted.
        final SupportActivity activity = (SupportActivity) ActivityManager.getInstance().getCurrentActivity();
        // Posting lets callers on any thread reach the dialog code, which must build and show its
        // dialogs on the main thread.
        activity.post(new Runnable() {
            @Override
            public void run() {
                PostCheckDialogUtils.showDialog(activity, result, listener);
            }
        });
    }

    /**
     * Must run on the main thread. A type with no case here, including the default branch, shows
     * nothing and never calls the listener, so the caller gets no callback at all.
     */
    static void showDialog(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        switch (result.type) {
            case ADD_SERVICE_CHECK://增值服务提醒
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
            case HAVE_NOT_RECEIVED:
                have_not_received(activity, result, listener);
                break;
            case BILL_CODE_REAL_NAME://面单实名校验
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
            case DISPATCH_CUSTOMER_PHONE_CHECK:
                dispatch_customer_phone_check(activity, result, listener);
                break;
            case DISPATCH_THREE_CODE_CHECK:
                dispatch_three_code_check(activity, result, listener);
                break;
            case CREATE_PACKAGE_OWNER_CHECK:
                create_package_owner_check(activity, result, listener);
                break;
            case AIR_SEND_WRONG_SEND_CHECK:
                air_send_wrong_send_check(activity, result, listener);
                break;
            case AIR_ARRIVE_WRONG_SEND_CHECK:
                air_arrive_wrong_send_check(activity, result, listener);
                break;
            case ACCEPT_OWE_CHECK:  //零担欠款揽件
                accept_owe_check(activity, result, listener);
                break;
            case COMPENSATE_BILL_CHECK: //赔偿客户确认是否签收快件
                compensate_bill_check(activity, result, listener);
                break;
            case SPRING_FESTIVAL_CHECK: // 春节前后件
                // Only a sound is played for this type. No dialog is shown and the listener is
                // neither passed nor called.
                spring_festival_check(result);
                break;

            case ARRIVE_RECORD_CHECK:   // 到件检查
                arrive_record_check(activity, result, listener);
                break;
            default:
                break;
        }

    }

    /**
     * 无到件记录提醒
     */
    private static void arrive_record_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Both casts assume result.result and result.post were produced by ArriveRecordCheck. A
        // mismatched type throws ClassCastException here.
        ArriveRecordCheck.Result arriveRecordResult = (ArriveRecordCheck.Result) result.result;
        ArriveRecordCheck.Post arriveRecordPost = (ArriveRecordCheck.Post) result.post;


        //本地提示音
        RingManager.getInstance().play(16);
        // The listener is told a dialog is showing before the dialog is built.
        listener.show();
        // With setCancelable(false), the back key and outside touches cannot close the dialog, so
        // the user has to pick a button.
        new AlertDialog.Builder(activity)
                .setTitle("注意")
                .setMessage(arriveRecordResult.msg)
                .setCancelable(false)
                .setNegativeButton("继续建包", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                        //埋点
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                                , "无到件记录-继续发出"), getHashMapData(arriveRecordPost.billCode,"",""));
                    }
                })
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.dismiss();

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // The dismiss listener runs after every close, including after either button.
                    // Clicking "否" therefore reaches listener.dismiss twice, and continuing is
                    // followed by a dismiss too.
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        listener.dismiss();

                    }
                })
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);


        //埋点
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                , "无到件记录-弹窗提醒"), getHashMapData(arriveRecordPost.billCode,"",""));
    }

    private static void spring_festival_check(PostCheckManager.Result result) {
        SpringFestivalCheck.Result springfestivalResult = (SpringFestivalCheck.Result) result.result;
        // springType 1 plays sound 100 and 2 plays sound 101. Any other value plays nothing.
        if (1 == springfestivalResult.springType) {
            RingManager.getInstance().play(100);
        } else if (2 == springfestivalResult.springType) {
            RingManager.getInstance().play(101);
        }
    }
    //航空到件错到检查
    private static void air_arrive_wrong_send_check(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        // Both casts assume result.result and result.post come from AirArriveWrongCheck.
        AirArriveWrongCheck.Result airArriveWrongResult = (AirArriveWrongCheck.Result) result.result;
        final AirArriveWrongCheck.Post airArriveWrongPost = (AirArriveWrongCheck.Post) result.post;
        // This uses the same sound as the air send wrong-send check.
        RingManager.getInstance().play(37);
        // The "shown" event is logged before the force switch is read, so it is counted in both
        // modes.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                , "航空到件错到--弹框提醒"), getHashMapData(airArriveWrongPost.billCode,"",""));
        // When the force switch is on, the only button is an acknowledgement that reports
        // negativeClick, so the scan cannot be continued from this dialog.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.AIR_ARRIVE_WRONG_SEND_CHECK_FORCE)) {
            //强制提示
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(airArriveWrongResult.dialogMsg)
                    .setCancelable(false)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Acknowledging reports negativeClick even though it occupies the
                            // positive slot. The cancel event is logged only on this path, not
                            // when continuing.
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                                    , "航空到件错到--取消弹框提醒"), getHashMapData(airArriveWrongPost.billCode,"",""));
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            listener.dismiss();
                        }
                    })
                    .show()
                    .setOnShowListener(highLightPositiveButtonOnShowListener);
        } else {   //非强制提示
            // Not forced: the same acknowledgement is kept, and continuing is offered in the
            // negative slot and reported as positiveClick.
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(airArriveWrongResult.dialogMsg)
                    .setCancelable(false)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                                    , "航空到件错到--取消弹框提醒"), getHashMapData(airArriveWrongPost.billCode,"",""));
                        }
                    })
                    .setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // As elsewhere, dismiss follows every button click.
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            listener.dismiss();
                        }
                    })
                    .show()
                    .setOnShowListener(highLightPositiveButtonOnShowListener);
        }
    }

    //航空发件错发检查
    private static void air_send_wrong_send_check(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        // Both casts assume result.result and result.post come from AirSendWrongSendCheck.
        AirSendWrongSendCheck.Result airSendWrongResult = (AirSendWrongSendCheck.Result) result.result;
        final AirSendWrongSendCheck.Post airSendWrongPost = (AirSendWrongSendCheck.Post) result.post;
        RingManager.getInstance().play(37);
        // Unlike the arrive check, these events carry nextSiteId as the third value, both for
        // display and for cancel.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                , "航空发件错发--弹框提醒"), getHashMapData(airSendWrongPost.billCode,"",airSendWrongPost.nextSiteId));
        // Forced mode offers only the acknowledgement, which reports negativeClick. No continue
        // path exists.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.AIR_SEND_WRONG_SEND_CHECK_FORCE)) {
            //强制提示
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(airSendWrongResult.dialogMsg)
                    .setCancelable(false)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                                    , "航空发件错发--取消弹框提醒"), getHashMapData(airSendWrongPost.billCode,"",airSendWrongPost.nextSiteId));

                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            listener.dismiss();
                        }
                    })
                    .show()
                    .setOnShowListener(highLightPositiveButtonOnShowListener);
        } else {   //非强制提示
            // Not forced: continuing is offered in the negative slot and reported as
            // positiveClick. Only the acknowledgement logs the cancel event.
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(airSendWrongResult.dialogMsg)
                    .setCancelable(false)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                                    , "航空发件错发--取消弹框提醒"), getHashMapData(airSendWrongPost.billCode,"",airSendWrongPost.nextSiteId));

                        }
                    })
                    .setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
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
                    .show()
                    .setOnShowListener(highLightPositiveButtonOnShowListener);
        }
    }
}
