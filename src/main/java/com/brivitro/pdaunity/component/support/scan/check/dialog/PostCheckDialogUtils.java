/*
 * Turns the outcome of a scan post-check into user feedback: a warning sound, a toast or a modal
 * dialog, plus usage events sent through UMeng.event. Each PostCheckManager.Result carries a type,
 * a check-specific post holding the scanned input and a check-specific result, and the dispatcher
 * casts both to the matching check's classes before a builder method runs. Almost every path
 * reports back through one OnDialogListener: the continue choices mostly call positiveClick, the
 * cancel or intercept choices mostly call negativeClick, dismiss follows when the prompt closes,
 * and many paths call show first. Dispatch and added-service reminders branch further on
 * remind-point records, server label data or a locally stored value-service config, and
 * interception cases queue a reject record for upload on a background thread.
 */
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
import com.brivitro.lib.aspectj.collection.annotation.AlertDialogSelect;
import com.brivitro.pdaunity.component.support.scan.check.impl.HaveNotReceivedCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.P2pTipsCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageWrongAndRejectCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.WrongSendAndRejectCheck;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.alibaba.fastjson.JSON;
import com.brivitro.db.addedservice.remindpoint.RemindAction;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.http.rpto.scansh.RemindPointRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.tinyset.TinySet;
import java.util.List;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.DispatchValueRQTO;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckBean;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.pdaunity.component.support.function.router.FunctionRouter;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.CollectionResponse;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.TogetherDispResponse;
import android.util.Log;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.RejectExtend;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ToPayResponse;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.quickspan.QuickSpan;
import com.brivitro.quickspan.struct.NewLineStruct;
import com.brivitro.quickspan.struct.TextStruct;
import com.brivitro.pdaunity.base.utils.VibratorUtiles;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArrivalsWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckProblem;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRealName;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.CreatePackageWrongSend;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageEmpty;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.CreatePackageOwnerCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ReceiveUserCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.CompensateBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchThreeCodeCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ScheduledDeliveryResponse;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Builds and shows the confirmation dialogs for the various post-check types, and wires
 * their buttons to the listener and to usage reporting.
 */
public class PostCheckDialogUtils {

    private static final String TAG = "PostCheckDialogUtils";

    /**
     * Shared show listener handed to most dialogs in this class. It looks up the dialog's positive
     * button and moves focus onto it. The cast to the androidx AlertDialog matches every dialog
     * built here, since all of them come from androidx AlertDialog.Builder.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            final Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            // A button is not focusable in touch mode by default, so without this call
            // requestFocus would return false and the button would stay unfocused while the screen
            // is in touch mode.
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };

    private static final String PAY_HINT = "此件为到付件，到付款为：";

    private static final String COLLECTION_HINT = "此件为代收件，代收金额为：";

    // 在当前界面的主线程上显示检查弹框
    public static void showDialog(final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        // The current activity is cast to SupportActivity with no type check, so this public entry
        // point expects a SupportActivity to be in front; any other activity type throws
        // ClassCastException here, before anything is posted.
        final SupportActivity activity = (SupportActivity) ActivityManager.getInstance().getCurrentActivity();
        activity.post(new Runnable() {
            @Override
            public void run() {
                // The activity captured above is reused inside the Runnable, so the dialog belongs
                // to the activity that was current when the check finished, even if a different
                // activity comes to the front before the Runnable runs.
                PostCheckDialogUtils.showDialog(activity, result, listener);
            }
        });
    }

    /**
     * Picks one builder per check type from result.type. Each builder casts result.post and
     * result.result to its own check's Post and Result classes, so a result must always be paired
     * with the type its check produces or the cast throws. Types that are not listed reach the
     * default branch and get no sound, no dialog and no listener call.
     */
    static void showDialog(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        // The switch reads result.type directly, so a null type would throw NullPointerException
        // before any case is tried.
        switch (result.type) {
            // AddServiceRemind may still hand this case on to the create-package variant when the
            // result's isCreatePackage flag is set.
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
            // Unlike the other types, this one carries a Boolean in result.post and a String array
            // in result.result instead of Post and Result objects; see loacal_arrivals_wrong_send
            // for how they are read.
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
            // This is the only case that receives neither the activity nor the listener, because
            // it plays a sound and builds no prompt.
            case SPRING_FESTIVAL_CHECK: // 春节前后件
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
        // Both casts assume the result came from ArriveRecordCheck; msg is shown exactly as the
        // check built it, and billCode feeds the usage data of both events below.
        ArriveRecordCheck.Result arriveRecordResult = (ArriveRecordCheck.Result) result.result;
        ArriveRecordCheck.Post arriveRecordPost = (ArriveRecordCheck.Post) result.post;


        //本地提示音
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        // show is reported before the builder runs, so the listener already knows a prompt is up
        // while the dialog is still being built.
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("注意")
                .setMessage(arriveRecordResult.msg)
                .setCancelable(false)
                .setNegativeButton("继续建包", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The continue action sits on the negative button and reports
                        // positiveClick, followed by a usage event that records the continue
                        // choice together with the bill code.
                        listener.positiveClick();
                        //埋点
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                                , "无到件记录-继续发出"), getHashMapData(arriveRecordPost.billCode,"",""));
                    }
                })
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "否" choice is the positive button here and stops the scan with
                        // negativeClick; it sends no event of its own.
                        listener.negativeClick();

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // The dismiss listener runs after every close, including after either button.
                    // Clicking "否" or continuing is therefore followed by one dismiss.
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

    /**
     * Reads only result.result; a springType of 1 or 2 selects one of two different sounds, and
     * any other value plays nothing.
     */
    private static void spring_festival_check(PostCheckManager.Result result) {
        SpringFestivalCheck.Result springfestivalResult = (SpringFestivalCheck.Result) result.result;
        // The type is compared as an int, so the literal sits on the left only for style; no null
        // handling is involved.
        if (1 == springfestivalResult.springType) {
            RingManager.getInstance().play(RingManager.TYPE_SPRING_FESTIVAL);
        } else if (2 == springfestivalResult.springType) {
            RingManager.getInstance().play(RingManager.TYPE_SPRING_FESTIVAL_CALL);
        }
    }
    //航空到件错到检查
    private static void air_arrive_wrong_send_check(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        // Both casts assume the AirArriveWrongCheck pair; the message shown is the check's
        // dialogMsg and only billCode reaches the usage data.
        AirArriveWrongCheck.Result airArriveWrongResult = (AirArriveWrongCheck.Result) result.result;
        final AirArriveWrongCheck.Post airArriveWrongPost = (AirArriveWrongCheck.Post) result.post;
        // The sound and the popup event come before the switch test, so they happen in both the
        // forced and the optional form of the prompt.
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                , "航空到件错到--弹框提醒"), getHashMapData(airArriveWrongPost.billCode,"",""));
        // With the AIR_ARRIVE_WRONG_SEND_CHECK_FORCE switch on, the dialog offers only the
        // acknowledge button, which reports negativeClick, so the user cannot continue the scan
        // from this prompt; with it off, a negative "继续发出" button reporting positiveClick is added
        // next to it.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.AIR_ARRIVE_WRONG_SEND_CHECK_FORCE)) {
            //强制提示
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(airArriveWrongResult.dialogMsg)
                    .setCancelable(false)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Acknowledging stops the scan in this form and sends the cancel event
                            // with the bill code.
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
            // Optional form: same title, message and acknowledge handler as the forced form, plus
            // the continue button.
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
                            // Continuing sends no usage event; only the popup and the acknowledge
                            // choice are counted for this check.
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

    //航空发件错发检查
    private static void air_send_wrong_send_check(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        // Same shape as the air arrival check; the difference is that the usage data also carries
        // nextSiteId, stored under the nextSite key by getHashMapData.
        AirSendWrongSendCheck.Result airSendWrongResult = (AirSendWrongSendCheck.Result) result.result;
        final AirSendWrongSendCheck.Post airSendWrongPost = (AirSendWrongSendCheck.Post) result.post;
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
        // Sent before the force switch is read, so both forms count the popup once with bill code
        // and next site.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s"
                , "航空发件错发--弹框提醒"), getHashMapData(airSendWrongPost.billCode,"",airSendWrongPost.nextSiteId));
        // Forced form: one acknowledge button that stops the scan through negativeClick; there is
        // no way to continue from this dialog.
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
            // Optional form adds a negative "继续发出" button reporting positiveClick; acknowledging
            // still reports negativeClick and sends the cancel event.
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

	/**
	 * Point-to-point reminder for a scanned bill. The text comes from the check's copywriting
	 * field, and the popup event is sent after the dialog is shown, once per prompt.
	 */
	private static void p2p_tips_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
		final P2pTipsCheck.Result r = (P2pTipsCheck.Result) result.result;
		final P2pTipsCheck.Post post = (P2pTipsCheck.Post) result.post;

		// The general warning sound is played before show is reported and before the dialog is
		// built.
		RingManager.getInstance().play(RingManager.TYPE_WARNING);
		listener.show();
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage(r.copywriting)
				.setCancelable(false)
				.setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
					// The @AlertDialogSelect annotation comes from the collection library imported
					// above; the click handling below does not depend on it.
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative "继续发出" button calls negativeClick and then sends the
						// continue event with the bill code.
						listener.negativeClick();
						UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "点对点提醒-继续发出"), getHashMapData(post.billCode, "", ""));
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive "取消" button calls positiveClick and sends no event.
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
		UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "点对点提醒-弹窗"), getHashMapData(post.billCode, "", ""));
	}

	/**
	 * Only post.billCode is used; result.result is not read for this check, and the message asks
	 * whether to send a bill that has no pickup record.
	 */
	private static void have_not_received(SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
		final HaveNotReceivedCheck.Post post = (HaveNotReceivedCheck.Post) result.post;

		RingManager.getInstance().play(RingManager.TYPE_WARNING);
		listener.show();
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("单号" + post.billCode + "无揽收记录，是否继续发出？")
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel stops the scan with negativeClick and sends no event.
						listener.negativeClick();
					}
				})
				.setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Continue reports positiveClick first and then the continue event, so the
						// event is sent even if the listener starts further work.
						listener.positiveClick();
						UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "有发无收-继续发出"), getHashMapData(post.billCode, "", ""));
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
		// The popup event is sent right after show, whichever button is pressed later.
		UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "有发无收-弹窗"), getHashMapData(post.billCode, "", ""));
	}

	/**
	 * Create-package variant of the wrong-send-and-reject check. Added-service hits take priority
	 * over the mismatch flag.
	 */
	private static void package_wrong_and_reject(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
		final PackageWrongAndRejectCheck.Result r = (PackageWrongAndRejectCheck.Result) result.result;
		final PackageWrongAndRejectCheck.Post post = (PackageWrongAndRejectCheck.Post) result.post;

		// r.list is read with size() directly, so it must not be null. Any entry sends the whole
		// prompt to AddServiceRemindForCreatePackage, which reads the mismatch fields itself and
		// can chain on to the package-wrong dialog.
		if (r.list.size() > 0) {
			AddServiceRemindForCreatePackage(activity, result, listener);
		} else {
			// Only with an empty added-service list is rpto.mismatch consulted; when it is set the
			// package-wrong dialog opens with the real mark from the same response.
			if (r.rpto.mismatch) {
				showPackageWrongDialog(post.billCode, r.rpto.realMark, listener, activity);
			}
		}
	}

	/**
	 * Shared package-wrong dialog, opened here by package_wrong_and_reject and by the mismatch
	 * chain (code 1) from checkJGCF, showDialogForReject and the create-package summary. realMark
	 * is inserted as the correct 大头笔 value in the text.
	 */
	static void showPackageWrongDialog(String billCode, String realMark, final PostCheckManager.OnDialogListener listener, SupportActivity activity) {
		RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
		// show is reported here too, so when this dialog is opened from another dialog's button
		// the listener receives a second show before the first dialog's dismiss.
		listener.show();
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage(billCode + "错发，正确的大头笔：" + realMark + ",是否继续发出?\n(请检查是否使用了过期包牌或建包方案是否已变更)")
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.negativeClick();
					}
				})
				.setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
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

	/**
	 * Send-flow twin of package_wrong_and_reject.
	 */
	private static void wrong_send_and_reject(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
		final WrongSendAndRejectCheck.Result r = (WrongSendAndRejectCheck.Result) result.result;
		final WrongSendAndRejectCheck.Post post = (WrongSendAndRejectCheck.Post) result.post;
		// r.list must not be null. Any entry goes to AddServiceRemind, which itself hands off to
		// the create-package form when the result says so.
		if(r.list.size() > 0) {
			//查看服务提醒
			AddServiceRemind(activity, result, listener);
		} else {
			// With no added-service entries, only a set rpto.mismatch opens a prompt.
			if(r.rpto.mismatch) {
				// The forecast dispatch site is shown as the correct site, and isCenterNextSite
				// chooses between the center outbound and inbound forms when the device is not in
				// site mode.
				showWrongSendDailog(activity, listener, post.billCode, r.forecastDispSiteCode, r.isCenterNextSite);
			}
		}
	}

	/**
	 * Limit-send reminder whose force level depends on the scan function and on per-function
	 * switches.
	 */
	private static void limit_send_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
		final LimitSendCheck.Post post = (LimitSendCheck.Post) result.post;
		LimitSendCheck.Result r = (LimitSendCheck.Result) result.result;

		RingManager.getInstance().play(RingManager.TYPE_WARNING);
		listener.show();
		// Title follows the forbid type code through getForbidTitle.
		String forbidTitle = getForbidTitle(r.forbidType);
		// The reason is wrapped in square brackets and appended to the message only when present;
		// a reason "X" turns the forced text into "...无法继续操作[X]", and an empty reason adds
		// nothing.
		String appendMessage = TextUtils.isEmpty(r.forbidReason) ? "" : "["+r.forbidReason+"]";

		// Whether the user may continue depends on the scan function type. Single functions read
		// their own force switch, while combined functions are forced if either part's switch is
		// on.
		boolean isForce;
		switch (post.functionType) {
			case ARRIVE:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_REMIND);
				break;
			case SEND:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_REMIND);
				break;
			case DISPATCH:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH_FORCE_REMIND);
				break;
			case ACCEPT:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_REMIND);
				break;
			case ACCEPT_SEND:
				// Combined functions OR two switches; an ACCEPT_SEND scan with only
				// LIMIT_SEND_SEND_FORCE_REMIND enabled is forced.
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_REMIND) || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_REMIND);
				break;
			case ARRIVE_SEND:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_REMIND) || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_REMIND);
				break;
			case ARRIVE_DISPATCH:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_REMIND) || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH_FORCE_REMIND);
				break;
			// Function types not listed above are never forced and always get the optional form.
			default:
				isForce = false;
				break;
		}

		// Forced form: one "确定" button that calls negativeClick, so the scan cannot proceed from
		// this prompt and no continue event exists.
		if (isForce) {
			// 强制提醒：不可继续操作
			new AlertDialog.Builder(activity)
					.setTitle(forbidTitle)
					.setMessage("单号" + post.billCode + "已被限发，无法继续操作"+appendMessage)
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@AlertDialogSelect
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.negativeClick();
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
		} else {
			// Optional form: "继续操作" reports positiveClick with a continue event, "取消" reports
			// negativeClick without one.
			new AlertDialog.Builder(activity)
					.setTitle(forbidTitle)
					.setMessage("单号" + post.billCode + "已被限发，是否继续操作"+appendMessage)
					.setCancelable(false)
					.setPositiveButton("继续操作", new DialogInterface.OnClickListener() {
						@AlertDialogSelect
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// positiveClick runs before the event is sent, matching the order used
							// by the other continue buttons in this class.
							listener.positiveClick();
							UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件弹窗提醒-继续操作"), getHashMapData(post.billCode, "", ""));
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@AlertDialogSelect
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.negativeClick();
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
		// Sent after either form is shown, so the popup count does not depend on the force
		// switches.
		UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
	}
  /**
   * Maps forbid type codes "0" to "4" to titles naming the scope of the limit; "3", for example,
   * returns 网点限发.
   */
  private static String getForbidTitle(String type) {
    // An empty type and any code outside "0" to "4" both fall back to the plain 限发 title.
    if (TextUtils.isEmpty(type)) return "限发";
    switch (type) {
      case "0":
        return "省限发";
      case "1":
        return "市限发";
      case "2":
        return "区限发";
      case "3":
        return "网点限发";
      case "4":
        return "网点+三段码限发";
      default:
        return "限发";
    }
  }

  /**
   * No-point reminder during pickup; it uses the dedicated no-point sound rather than the general
   * warning.
   */
  private static void no_point_check(SupportActivity activity, PostCheckManager.Result result,
                                     PostCheckManager.OnDialogListener listener) {
    NoPointCheck.Post post = (NoPointCheck.Post) result.post;
    RingManager.getInstance().play(RingManager.TYPE_NO_POINT);
    listener.show();
    // Continue sits on the negative button and reports positiveClick with a continue event; the
    // positive "取消" button reports negativeClick.
    new AlertDialog.Builder(activity).setTitle("提示信息").setMessage("单号" + post.billCode + "为无点件，是否继续揽收?").setCancelable(false).setNegativeButton("继续揽收", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        listener.positiveClick();
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "无点件-继续揽收"), getHashMapData(post.billCode, "", ""));
      }
    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        listener.negativeClick();
      }
    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        listener.dismiss();
      }
    }).show().setOnShowListener(highLightPositiveButtonOnShowListener);

    // The popup event is sent after the dialog is built and shown, independent of the user's later
    // choice.
    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "无点件-弹窗提醒"), PostCheckDialogUtils.getHashMapData(post.billCode, "", ""));
  }

  /**
   * Decides how a dispatch scan is reminded, in priority order: a remind-point record first, then
   * online label and added-service data, then offline data with or without the locally stored
   * value config. show is reported once up front for every branch.
   */
  private static void delivery_reminder(SupportActivity activity, PostCheckManager.Result result,
                                        PostCheckManager.OnDialogListener listener) {
    DispatchReminder.Post post = (DispatchReminder.Post) result.post;
    DispatchReminder.Result dispatchResult = (DispatchReminder.Result) result.result;

    // Called before any branch, so even the silent paths that report positiveClick and dismiss
    // right away are preceded by show.
    listener.show();

    String label = dispatchResult.label;
    TRemindPointInfo remindPointInfo = dispatchResult.remindPointInfo;
    // A remind-point record overrides everything else: the method returns after handling it and
    // never reads the label or the added-service lists.
    if (remindPointInfo != null) {
        // Tip mode "1" is toast-only: the scan proceeds at once with positiveClick and dismiss,
        // because no dialog will close later to report them.
        if (TextUtils.equals(remindPointInfo.getTipMode(), "1")) {
            activity.showToast(remindPointInfo.getToastContext());
            listener.positiveClick();
            listener.dismiss();
        } else if (TextUtils.equals(remindPointInfo.getTipMode(), "2")) {
            // Buttons come from the JSON text in getPopupButtons, parsed with fastjson into
            // RemindPointRPTO button entries whose action field decides the wiring below.
            List<RemindPointRPTO.RemindPoint.Button> buttons = JSON.parseArray(remindPointInfo.getPopupButtons(), RemindPointRPTO.RemindPoint.Button.class);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity).setTitle(remindPointInfo.getPopupTitle())
                .setMessage(remindPointInfo.getPopupContext())
                .setCancelable(false);
            // Mapping by action: 确认 gives a positive button reporting positiveClick, 继续发出 a
            // negative one reporting positiveClick, 取消 a negative one reporting negativeClick, and
            // any other action a positive one reporting negativeClick.
            for (RemindPointRPTO.RemindPoint.Button button : buttons) {
                // The builder has one positive and one negative slot, so a later entry on the same
                // side replaces an earlier one; entries [确认, other] leave only the other action's
                // button, which stops the scan.
                if (TextUtils.equals(button.action, RemindAction.确认.name())) {
                    alertDialog.setPositiveButton(button.name, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    });
                } else if (TextUtils.equals(button.action, RemindAction.继续发出.name())) {
                    alertDialog.setNegativeButton(button.name, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    });
                } else if (TextUtils.equals(button.action, RemindAction.取消.name())) {
                    alertDialog.setNegativeButton(button.name, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                        }
                    });
                } else {
                    alertDialog.setPositiveButton(button.name, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                        }
                    });
                }
            }
            // The dismiss callback is attached after the loop so it applies to whatever buttons
            // survived the mapping.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
        }
        // Voice mode is checked after, and apart from, the tip mode: mode "3" plays the configured
        // voice resource and reports positiveClick and dismiss at once, whatever the tip mode did.
        if (TextUtils.equals(remindPointInfo.getVoiceMode(), "3")) {
            RingManager.getInstance().playResource(remindPointInfo.getVoiceTips());
            listener.positiveClick();
            listener.dismiss();
        }
        // Returning here keeps the label and added-service data below from producing a second
        // prompt for the same scan.
        return;
    }

    // Offline data is read here for both paths, even though only the offline branch uses the list.
    List<WarnBillRPTO> list = dispatchResult.list;
    boolean hasAddedService = dispatchResult.hasAddedService;
    boolean isOnline = dispatchResult.isOnline;
    //新增接口标签相关
    IncreaseAndLabelRPTONew.ContentDTO contentData = dispatchResult.contentDTO;

    // Online results rely on the server label and contentDTO; offline results fall back to the
    // local warn-bill list.
    if (isOnline) {
      //在线
      if (!hasAddedService || contentData == null) {
        // A label alone wins when there is no added-service content to merge it into: label "A"
        // with hasAddedService false gives a "确定" dialog reading 派件要求：A, and the method returns.
        if (TextUtils.isNotEmpty(label)) {
          RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
          showDialog(activity, listener, "派件要求：" + label);
          return;
        }
      }

      // Reaching this point with no contentDTO means the label was empty as well, because a
      // non-empty label would have returned above, so the scan proceeds silently.
      if (contentData == null) {
        listener.positiveClick();
        listener.dismiss();
      } else {
        // 未配置标签
        if (TextUtils.isEmpty(label)) {
          // With hasSingle "0" the description text itself chooses the dialog; any other hasSingle
          // value hands the DTO to showDialogSingleValueForDisp.
          if ("0".equals(contentData.hasSingle)) {
            // The word 拦截 anywhere in the description switches to the interception dialog, which
            // also queues a reject record; otherwise a one-button dialog shows the description.
            if (contentData.description.contains("拦截")) {
              RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
              showDialogRejectMultiForDispatch(post.billCode, contentData, activity, listener, post.functionType);
            } else {
              RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
              showOneConfirmBtnDialog(activity, listener, contentData.description, "确定");
            }
          } else {
            // post.functionType is passed into the parameter named isNeedRejectByDriver, which
            // that method forwards as a function type.
            showDialogSingleValueForDisp(post.billCode, post.functionType, activity, contentData, listener);
          }
          // 配置标签
        } else {
          // The label is appended to the DTO's description in place, so the object now carries the
          // combined text; the 拦截 test below runs on that combined text, label included.
          contentData.description += "\n派件要求：" + label;
          // Because the label is part of the tested text, a label containing 拦截 also selects the
          // interception dialog.
          if (contentData.description.contains("拦截")) {
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
            showDialogRejectMultiForDispatch(post.billCode, contentData, activity, listener, post.functionType);
          } else {
            RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
            showOneConfirmBtnDialog(activity, listener, contentData.description, "确定");
          }
        }
      }
    } else {
        // Config read failures are swallowed and leave the config null, which selects the path
        // with built-in texts.
        ApolloValueConfig apolloValueConfig = null;
        try {
            apolloValueConfig = TinySet.get(ApolloValueConfig.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
      // A non-empty apolloValueMap selects the config-driven path, which can describe any value
      // type listed in the map; otherwise only the built-in types get specific texts.
      if (apolloValueConfig != null && apolloValueConfig.apolloValueMap != null && !apolloValueConfig.apolloValueMap.isEmpty()) {
          offLineForDispatchApollo(activity, listener, post, label, list);
      } else {
          offLineForDispatchNoApollo(activity, listener, post, label, list);
      }
    }
  }

    /**
     * Offline dispatch handling with built-in texts. interceptType receives the label from
     * delivery_reminder.
     */
    private static void offLineForDispatchNoApollo(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post post, String interceptType, List<WarnBillRPTO> warnBillRPTOS) {

        // The bean starts with mismatch 0, so the continue button in showDialogForReject goes
        // straight to positiveClick on this path.
        PostCheckBean postCheckBean = new PostCheckBean(post.functionType, post.billCode, 0, "", "");
        // Single-prompt branch. Cases: 0 entries always land here; 1 entry with an empty label
        // lands here; 1 entry with a label, or 2 or more entries, go to the combined message
        // below.
        if (warnBillRPTOS.size() <= 1 && !(warnBillRPTOS.size() == 1 && TextUtils.isNotEmpty(interceptType))) {

            // Only reachable with an empty list, because a single entry with a label was routed to
            // the combined branch, so the label dialog hides no added-service entry.
            if (TextUtils.isNotEmpty(interceptType)) {
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
                showDialog(activity, listener, "派件要求：" + interceptType);
                return;
            }
            // Empty list and no label: nothing to remind, the scan proceeds.
            if (warnBillRPTOS.isEmpty()) {
                listener.positiveClick();
                listener.dismiss();
                return;
            }
            // Only the first entry is read; the size test above guarantees it is the only one.
            WarnBillRPTO mWarnBillRPTO = warnBillRPTOS.get(0);
            String mExtend = mWarnBillRPTO.getExtend();
            int mType = mWarnBillRPTO.getType();
            // The single entry's type picks the prompt. The extend JSON text is passed on only to
            // the handlers that parse it: interception, pay-on-arrival, collection,
            // together-dispatch and scheduled delivery.
            switch (NewAddedServiceType.valueOf(mType)) {
                // true means a reject record is always queued for an offline single interception.
                case INTERCEPT_EXPRESS:
                    dueReject(activity, listener, mExtend, true, postCheckBean);
                    break;
                case PRIORITY_DISPATCH:
                    RingManager.getInstance().play(RingManager.TYPE_YOUXIANSONG);
                    showDialog(activity, listener, post.billCode + "，此件为优鲜送件");
                    break;
                case ADDRESS_CHANGE:
                    RingManager.getInstance().play(RingManager.TYPE_ADDRESS_CHANGE);
                    showDialog(activity, listener, post.billCode + "，派件地址已变更，请确认新的派件地址!");
                    break;
                case ARRIVE_PAYMENT:
                    dueArrivePay(activity, listener, post, mExtend);
                    break;
                case COLLECT_RECEIVE:
                    dueCollect(activity, listener, post, mExtend);
                    break;
                case TOGETHER_DISPATCH_EXPRESS:
                    dueTogetherDisp(activity, listener, post, mExtend);
                    break;
                // Toast-only types report positiveClick and dismiss right after the toast, since
                // no dialog will close later to do so.
                case VIP_EXPRESS:
                    RingManager.getInstance().play(RingManager.TYPE_VIP);
                    // The toast text is fixed and does not include the bill code.
                    activity.showToast("客户已订购示例VIP业务，派送前请务必电话联系，若未履行派送前电联而引起投诉将产生一定处罚！");
                    listener.positiveClick();
                    listener.dismiss();
                    break;
                case SIGN_RETURN:
                    RingManager.getInstance().play(RingManager.TYPE_SIGNBACK);
                    showDialog(activity, listener, post.billCode + "为签单返回件，内有回单请注意！");
                    break;
                case SAME_DAY:
                    RingManager.getInstance().play(RingManager.TYPE_SAME_DAY);
                    showDialog(activity, listener, post.billCode + "为当日达件，请及时派送！");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case SIGN_CONFIRM:
                    RingManager.getInstance().play(RingManager.TYPE_SIGN_CONFIRM);
                    showDialog(activity, listener, post.billCode + "快件签收时需收件人提供签收码!");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case DELIVERY_TO_STORE:
                    RingManager.getInstance().play(RingManager.TYPE_DELIVERY_TO_STORE);
                    showDialog(activity, listener, post.billCode + "为重要包裹，请送货到店！");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case EXPRESS_DELIVERY:
                    RingManager.getInstance().play(RingManager.TYPE_EXPRESS);
                    activity.showToast("此件为特快件，请优先操作！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case STANDARD_DELIVERY:
                    RingManager.getInstance().play(RingManager.TYPE_FAST);
                    activity.showToast("此件为标快件，请优先操作！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case INSURED_PRICE:
                    RingManager.getInstance().play(RingManager.TYPE_INSURED_PRICE);
                    showDialog(activity, listener, post.billCode + "为保价件，请送货上门！");
                    break;
                case TIME_EXPRESS:
                    RingManager.getInstance().play(RingManager.TYPE_TIME_EXPRESS);
                    showDialog(activity, listener, post.billCode + "为SX时效件，网点自行签收，无需派送!");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case SCHEDULED_DELIVERY:
                    dueScheduleDelivery(activity, listener, post, mExtend);
                    break;
                // Types not named above get a generic toast with the bill code and proceed.
                default:
                    RingManager.getInstance().play(RingManager.TYPE_VALUE_DEFAULT);
                    activity.showToast(post.billCode + "为增值件请注意！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "派件增值件请注意-提醒"), getHashMapData(post.billCode, "", ""));
                    break;
            }
        } else {
            // Any interception entry turns the combined message into the reject dialog; without
            // one, a single-button summary proceeds on "确定".
            boolean isNeedReject = PostCheckDialogUtils.isContainsRejectType(warnBillRPTOS);
            CharSequence message = PostCheckDialogUtils.getDialogMesg(warnBillRPTOS, post.billCode, interceptType, activity);
            // The summary dialog uses the combined message, which already ends with the red label
            // line when a label exists.
            if (!isNeedReject) {
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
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
                        .show()
                        .setOnShowListener(highLightPositiveButtonOnShowListener);
            } else {
                // The rejection sound plays before the record is queued and before the dialog
                // appears.
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                // The reject record is queued on the thread pool whatever the user later picks in
                // the dialog, and the dialog is not held up by it.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PostCheckDialogUtils.createUploadTask(post.billCode);
                    }
                });

                // These assignments overwrite the bean's empty defaults; mismatch stays 0, so
                // "继续发出" reports positiveClick directly.
                postCheckBean.title = "提示";
                postCheckBean.cancel = "继续发出";
                postCheckBean.confirm = "拦截";
                postCheckBean.message = message;
                showDialogForReject(activity, listener, postCheckBean);
            }
        }
    }

    /**
     * Same branching as offLineForDispatchNoApollo, except that single entries whose type needs no
     * JSON parsing are described by the config entry keyed by the type number.
     */
    private static void offLineForDispatchApollo(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post post, String interceptType, List<WarnBillRPTO> warnBillRPTOS) {

        // As in the no-config path, mismatch starts at 0 so the reject dialog never chains to a
        // wrong-send prompt here.
        PostCheckBean postCheckBean = new PostCheckBean(post.functionType, post.billCode, 0, "", "");
        // Same split as the no-config path: the empty list and a single entry without a label get
        // one specific prompt, everything else a combined message.
        if (warnBillRPTOS.size() <= 1 && !(warnBillRPTOS.size() == 1 && TextUtils.isNotEmpty(interceptType))) {
            if (TextUtils.isNotEmpty(interceptType)) {
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
                showDialog(activity, listener, "派件要求：" + interceptType);
                return;
            }
            if (warnBillRPTOS.isEmpty()) {
                listener.positiveClick();
                listener.dismiss();
                return;
            }
            WarnBillRPTO mWarnBillRPTO = warnBillRPTOS.get(0);
            String mExtend = mWarnBillRPTO.getExtend();
            int mType = mWarnBillRPTO.getType();
            // Interception and the four types whose extend carries JSON keep their fixed handling;
            // every other type goes through the config-driven default.
            switch (NewAddedServiceType.valueOf(mType)) {
                case INTERCEPT_EXPRESS:
                    dueReject(activity, listener, mExtend, true, postCheckBean);
                    break;
                case ARRIVE_PAYMENT:
                    dueArrivePay(activity, listener, post, mExtend);
                    break;
                case COLLECT_RECEIVE:
                    dueCollect(activity, listener, post, mExtend);
                    break;
                case TOGETHER_DISPATCH_EXPRESS:
                    dueTogetherDisp(activity, listener, post, mExtend);
                    break;
                case SCHEDULED_DELIVERY:
                    dueScheduleDelivery(activity, listener, post, mExtend);
                    break;
                // Config-driven handling: sound first, then the entry keyed by the type number
                // decides toast or dialog.
                default:
                    // The sound is chosen by RingManager from the raw type number before the
                    // config is read, so it plays even when no entry exists.
                    RingManager.getInstance().playValueForDispatch(mType);
                    try {
                        // The config is read again here instead of reusing the caller's copy; a
                        // missing map or an empty map lets the scan proceed silently.
                        ApolloValueConfig apolloValueConfig = TinySet.get(ApolloValueConfig.class);
                        if (apolloValueConfig == null || apolloValueConfig.apolloValueMap == null || apolloValueConfig.apolloValueMap.isEmpty()) {
                            listener.positiveClick();
                            listener.dismiss();
                            return;
                        }
                        // Keys are decimal strings of the type; type 12 looks up "12".
                        DispatchValueRQTO dispatchValueRQTO = apolloValueConfig.apolloValueMap.get(String.valueOf(mType));
                        if (null == dispatchValueRQTO) {
                            listener.positiveClick();
                            listener.dismiss();
                            return;
                        }
                        // The reminder mode from the entry decides toast or dialog.
                        String reminderMode = dispatchValueRQTO.reminderMode;
                        // Reminder mode "1" is toast-only; any other mode builds a dialog whose
                        // shape follows the configured buttons.
                        if ("1".equals(reminderMode)) {
                            activity.showToast(dispatchValueRQTO.description);
                            listener.positiveClick();
                            listener.dismiss();
                        } else {
                            // No buttons or one button give a single confirm button named by
                            // getConfirmBtnNameLocal (default 确定); two or more use
                            // showTwoBtnDialogLocal.
                            List<DispatchValueRQTO.ButtonDTO> buttonInfoList = dispatchValueRQTO.button;
                            // The early return here skips the usage event below, so that event is
                            // only sent for the toast, the one-button and the two-button forms.
                            if (buttonInfoList == null || buttonInfoList.isEmpty()) {
                                showOneConfirmBtnDialog(activity, listener, dispatchValueRQTO.description, getConfirmBtnNameLocal(buttonInfoList));
                                return;
                            } else {
                                // With exactly one entry the name still comes from the type-"1"
                                // rule, so a lone type-"0" entry shows 确定.
                                if (buttonInfoList.size() == 1) {
                                    showOneConfirmBtnDialog(activity, listener, dispatchValueRQTO.description, getConfirmBtnNameLocal(buttonInfoList));
                                } else {
                                    showTwoBtnDialogLocal(activity, dispatchValueRQTO, listener);
                                }
                            }
                        }
                        // The event is named after the entry's valueAddedName, e.g. a name X gives
                        // "X-提醒".
                        if (!TextUtils.isEmpty(dispatchValueRQTO.valueAddedName)) {
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", dispatchValueRQTO.valueAddedName + "-提醒"), getHashMapData(post.billCode, "", ""));
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.positiveClick();
                        listener.dismiss();
                    }
                    break;
            }
        } else {
            // Combined branch identical to the no-config path: any interception entry gives the
            // reject dialog and a queued record, otherwise a summary.
            boolean isNeedReject = PostCheckDialogUtils.isContainsRejectType(warnBillRPTOS);
            CharSequence message = PostCheckDialogUtils.getDialogMesg(warnBillRPTOS, post.billCode, interceptType, activity);
            if (!isNeedReject) {
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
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
                        .show()
                        .setOnShowListener(highLightPositiveButtonOnShowListener);
            } else {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PostCheckDialogUtils.createUploadTask(post.billCode);
                    }
                });

                postCheckBean.title = "提示";
                postCheckBean.cancel = "继续发出";
                postCheckBean.confirm = "拦截";
                postCheckBean.message = message;
                showDialogForReject(activity, listener, postCheckBean);
            }
        }
    }


    /**
     * Handles one added-service entry from online data. Toast or dialog is chosen by ReminderMode,
     * and the dialog shape by the number of configured buttons.
     */
    private static void showDialogSingleValueForDisp(String billCode, int isNeedRejectByDriver, SupportActivity activity, IncreaseAndLabelRPTONew.ContentDTO singleValue, PostCheckManager.OnDialogListener listener) {
        // The mode is read before the sound plays, but only used after it.
        String reminderMode = singleValue.ReminderMode;
        //播放语音
        playMusic(billCode, singleValue.valueAddedType, singleValue.extendType);
        // playMusic has already run, and it parses valueAddedType with Integer.parseInt, so a
        // non-numeric type throws NumberFormatException before any prompt appears. Mode "1" is
        // toast-only and proceeds at once.
        if ("1".equals(reminderMode)) {
            activity.showToast(singleValue.description);
            listener.positiveClick();
            listener.dismiss();
        } else {
            // No buttons or one button give a single confirm dialog; two or more give the
            // interception dialog when valueAddedType is "3", and the generic two-button dialog
            // otherwise.
            List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList = singleValue.buttonInfoList;
            if (buttonInfoList == null || buttonInfoList.isEmpty()) {
                showOneConfirmBtnDialog(activity, listener, singleValue.description, getConfirmBtnName(buttonInfoList));
            } else {
                if (buttonInfoList.size() == 1) {
                    showOneConfirmBtnDialog(activity, listener, singleValue.description, getConfirmBtnName(buttonInfoList));
                } else {
                    //reject case
                    String type = singleValue.valueAddedType;
                    // The received int is forwarded as the functionType argument, where it names
                    // the function in the Reject events.
                    if ("3".equals(type)) {
                        showDialogRejectMultiForDispatch(billCode, singleValue, activity, listener, isNeedRejectByDriver);
                    } else {
                        showTwoBtnDialog(activity, singleValue, listener);
                    }
                }
            }
        }
    }

    // The negative button reports positiveClick and the positive button reports negativeClick
    private static void showTwoBtnDialog(SupportActivity activity, IncreaseAndLabelRPTONew.ContentDTO singleValue, PostCheckManager.OnDialogListener listener) {
        // Button texts come from getCancelBtnName and getConfirmBtnName, falling back to 取消 and 确定
        // when the list has no entry of that button type.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(singleValue.description)
                .setCancelable(false)
                .setNegativeButton(getCancelBtnName(singleValue.buttonInfoList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel-type name sits on the negative button and lets the scan
                        // continue.
                        listener.positiveClick();
                    }
                })
                .setPositiveButton(getConfirmBtnName(singleValue.buttonInfoList), new DialogInterface.OnClickListener() {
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

    /**
     * Config-driven twin of showTwoBtnDialog. The negative button carries the cancel-type name and
     * reports positiveClick, and the positive button carries the confirm-type name and reports
     * negativeClick.
     */
    private static void showTwoBtnDialogLocal(SupportActivity activity, DispatchValueRQTO dispatchValueRQTO, final PostCheckManager.OnDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(dispatchValueRQTO.description)
                .setCancelable(false)
                .setNegativeButton(getCancelBtnNameLocal(dispatchValueRQTO.button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setPositiveButton(getConfirmBtnNameLocal(dispatchValueRQTO.button), new DialogInterface.OnClickListener() {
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

    /**
     * Single-button prompt where the user can only acknowledge; its one button reports
     * positiveClick, and the message may be a styled CharSequence such as the QuickSpan output.
     */
    private static void showOneConfirmBtnDialog(SupportActivity activity, final PostCheckManager.OnDialogListener listener, CharSequence message, String confirmButtonName) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmButtonName, new DialogInterface.OnClickListener() {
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
     * Finds the first button whose buttonType is "1" and uses its name, or 确定 when there is none.
     */
    private static String getConfirmBtnName(List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList) {
        String result = "确定";
        if (buttonInfoList == null) {
            return result;
        }
        // The loop stops at the first type-"1" entry even when its name is empty, which keeps the
        // default: [{"0","A"}, {"1",""}, {"1","B"}] returns 确定, not B.
        for (IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO button : buttonInfoList) {
            if (!"1".equals(button.buttonType)) {
                continue;
            }
            if (!TextUtils.isEmpty(button.buttonName)) {
                result = button.buttonName;
            }
            break;
        }
        return result;
    }

    /**
     * Same rule for buttonType "0" with default 取消: the first type-"0" entry decides, and an empty
     * name there keeps the default.
     */
    private static String getCancelBtnName(List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList) {
        String result = "取消";
        if (buttonInfoList == null) {
            return result;
        }
        // A null list was handled above; an empty list simply skips the loop and returns 取消.
        for (IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO button : buttonInfoList) {
            if (!"0".equals(button.buttonType)) {
                continue;
            }
            if (!TextUtils.isEmpty(button.buttonName)) {
                result = button.buttonName;
            }
            break;
        }
        return result;
    }

    /**
     * Same first-match rule as getConfirmBtnName, applied to the ButtonDTO type of the locally
     * stored config.
     */
    private static String getConfirmBtnNameLocal(List<DispatchValueRQTO.ButtonDTO> buttonInfoList) {
        String result = "确定";
        if (buttonInfoList == null) {
            return result;
        }
        for (DispatchValueRQTO.ButtonDTO button : buttonInfoList) {
            if (!"1".equals(button.buttonType)) {
                continue;
            }
            if (!TextUtils.isEmpty(button.buttonName)) {
                result = button.buttonName;
            }
            break;
        }
        return result;
    }

    /**
     * Same first-match rule as getCancelBtnName, for the locally stored config's buttons.
     */
    private static String getCancelBtnNameLocal(List<DispatchValueRQTO.ButtonDTO> buttonInfoList) {
        String result = "取消";
        if (buttonInfoList == null) {
            return result;
        }
        for (DispatchValueRQTO.ButtonDTO button : buttonInfoList) {
            if (!"0".equals(button.buttonType)) {
                continue;
            }
            if (!TextUtils.isEmpty(button.buttonName)) {
                result = button.buttonName;
            }
            break;
        }
        return result;
    }

    /**
     * Picks the sound for one online added-service type and, for several types, sends the matching
     * usage event, so the reminder is counted even though the prompt is built by the caller.
     */
    private static void playMusic(String billCode, String valueAddedType, String extendType) {
        // valueAddedType must be a decimal integer string; parseInt throws NumberFormatException
        // otherwise and nothing in this method catches it.
        switch (NewAddedServiceType.valueOf(Integer.parseInt(valueAddedType))) {
            case INTERCEPT_EXPRESS: //拦截
                // extendType "2" or "3" plays the address-change sound and anything else the
                // rejection sound, the same split that chooses the interception titles in
                // showDialogRejectMultiForDispatch.
                if ("2".equals(extendType) || "3".equals(extendType)) {
                    RingManager.getInstance().play(RingManager.TYPE_ADDRESS_CHANGE);
                } else {
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                }
                break;
            case ARRIVE_PAYMENT://到付
                RingManager.getInstance().play(RingManager.TYPE_PAY_TO);
                break;
            case COLLECT_RECEIVE://代收
                RingManager.getInstance().play(RingManager.TYPE_COLLECTION);
                break;
            case PRIORITY_DISPATCH://优先派
                RingManager.getInstance().play(RingManager.TYPE_YOUXIANSONG);
                break;
            case ADDRESS_CHANGE://改地址
                RingManager.getInstance().play(RingManager.TYPE_ADDRESS_CHANGE);
                break;
            case SIGN_RETURN://签返
                RingManager.getInstance().play(RingManager.TYPE_SIGNBACK);
                break;
            case TOGETHER_DISPATCH_EXPRESS://同时派
                RingManager.getInstance().play(RingManager.TYPE_TOGETHERDISP);
                break;
            case VIP_EXPRESS://VIP
                RingManager.getInstance().play(RingManager.TYPE_VIP);
                break;
            case INSURED_PRICE://保价
                RingManager.getInstance().play(RingManager.TYPE_INSURED_PRICE);
                break;
            case SAME_DAY://当日达
                RingManager.getInstance().play(RingManager.TYPE_SAME_DAY);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"), getHashMapData(billCode, "", ""));
                break;
            case DELIVERY_TO_STORE://送货到店
                RingManager.getInstance().play(RingManager.TYPE_DELIVERY_TO_STORE);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"), getHashMapData(billCode, "", ""));
                break;
            case STANDARD_DELIVERY://标快件
                RingManager.getInstance().play(RingManager.TYPE_FAST);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(billCode, "", ""));
                break;
            case EXPRESS_DELIVERY://特快件
                RingManager.getInstance().play(RingManager.TYPE_EXPRESS);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(billCode, "", ""));
                break;
            case TIME_EXPRESS://时效件
                RingManager.getInstance().play(RingManager.TYPE_TIME_EXPRESS);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"), getHashMapData(billCode, "", ""));
                break;
            case SIGN_CONFIRM://签收确认件
                RingManager.getInstance().play(RingManager.TYPE_SIGN_CONFIRM);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"), getHashMapData(billCode, "", ""));
                break;
            case SCHEDULED_DELIVERY:
                RingManager.getInstance().play(RingManager.TYPE_SCHEDULED_DELIVERY);
                break;
            case BYTE_DANCE:
                RingManager.getInstance().play(RingManager.TYPE_DOUYIN_BILL);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "音尊达件-提醒"), getHashMapData(billCode, "", ""));
                break;
            case PDD: {
                RingManager.getInstance().play(RingManager.TYPE_PINDUODUO_BILL);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "拼多多件请派前电联-提醒"), getHashMapData(billCode, "", ""));
            }
            break;
            // Both call-ahead types fall through to one shared sound and one shared event.
            case LA_SIGN_MUST_CALL://必电联提醒
            case LA_CS_DELIVERY_CALL: {//必电联提醒
                RingManager.getInstance().play(RingManager.TYPE_TEL_CONTACT);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "电联件-提醒"), getHashMapData(billCode, "", ""));
            }
            break;
            // Unknown types play the default sound and, when the local config names the type, send
            // "<name>-提醒".
            default: {
                RingManager.getInstance().play(RingManager.TYPE_VALUE_DEFAULT);
                // A config read failure is swallowed; the sound has already played, so only the
                // event is lost.
                ApolloValueConfig applaConfig = null;
                try {
                    applaConfig = TinySet.get(ApolloValueConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike offLineForDispatchApollo, an empty map is allowed here; it just finds no
                // entry.
                if (null != applaConfig && applaConfig.apolloValueMap != null) {
                    // The map is keyed by the same string the caller passed in, so "12" here
                    // matches the entry stored under "12".
                    DispatchValueRQTO dispatchValueRQTO = applaConfig.apolloValueMap.get(valueAddedType);
                    if (null != dispatchValueRQTO && !TextUtils.isEmpty(dispatchValueRQTO.valueAddedName)) {
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", dispatchValueRQTO.valueAddedName + "-提醒"), getHashMapData(billCode, "", ""));
                    }
                }
            }
            break;
        }
    }

    /**
     * Interception dialog for online dispatch data. A reject record is queued before the dialog is
     * built, whatever the user picks. The negative cancel-type button reports positiveClick, and
     * the positive confirm-type button reports negativeClick plus a Reject event.
     */
    private static void showDialogRejectMultiForDispatch(String billCode, IncreaseAndLabelRPTONew.ContentDTO contentDTO, final SupportActivity activity, final PostCheckManager.OnDialogListener listener, int functionType) {
        // createUploadTask runs on the thread pool so the dialog does not wait for the record to
        // be queued.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                createUploadTask(billCode);
            }
        });
        // The event name is the function's icon name prefixed by FunctionRouter.diffType; both
        // depend only on functionType.
        String functionName = FunctionIconFactory.getIcon(functionType).name;
        String finalFunctionName = FunctionRouter.diffType(functionType) + functionName;
        String title = "提示";
        // Only valueAddedType "3" gets a specific title; extendType "2" or "3" gives 拦截改地址件 and
        // anything else 拦截退回发件网点件, while other types keep 提示.
        if ("3".equals(contentDTO.valueAddedType)) {
            if ("2".equals(contentDTO.extendType) || "3".equals(contentDTO.extendType)) {
                title = "拦截改地址件";
            } else {
                title = "拦截退回发件网点件";
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(contentDTO.description)
                .setCancelable(false)
                .setNegativeButton(getCancelBtnName(contentDTO.buttonInfoList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setPositiveButton(getConfirmBtnName(contentDTO.buttonInfoList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // negativeClick comes before the Reject event, matching
                        // showDialogForReject.
                        listener.negativeClick();
                        UMeng.event("PDA", "Reject", String.format(Locale.CHINESE, "%s", finalFunctionName + "提醒-拦截"));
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
        // The popup is counted under the Reject event with just the function name, no bill data.
        UMeng.event("PDA", "Reject", String.format(Locale.CHINESE, "%s", finalFunctionName + "提醒"));
    }

    /**
     * Together-dispatch reminder. The extend text is parsed as TogetherDispResponse to get the
     * other bill codes to deliver with this one.
     */
    private static void dueTogetherDisp(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post contentDTO, String body) {
        // Empty text, a parse failure and an empty billCodes value all let the scan proceed
        // silently with positiveClick and dismiss.
        if (TextUtils.isEmpty(body)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        TogetherDispResponse response = null;
        try {
            response = JSON.parseObject(body, TogetherDispResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == response) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        // billCodes is shown as one string, exactly as received, after the scanned bill code.
        String billCodes = response.billCodes;

        if (TextUtils.isEmpty(billCodes)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        RingManager.getInstance().play(RingManager.TYPE_TOGETHERDISP);//同时派
        // Acknowledged through the shared "确定" dialog, whose button reports positiveClick.
        showDialog(activity, listener, contentDTO.billCode + "为\"同时派\"件,请将其与以下快件同时派送:" + billCodes);
    }

    /**
     * An empty body or a body that fails to parse gets positiveClick and then dismiss.
     */
    private static void dueCollect(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post contentDTO, String body) {
        if (TextUtils.isEmpty(body)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        CollectionResponse response = null;
        try {
            response = JSON.parseObject(body, CollectionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == response) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        // The paid text needs check_ok "1" and an amount that is not the string "0"; check_ok "1"
        // with goods_payment "0" still reads 未付款, and since the amount is compared as text, "0.00"
        // counts as non-zero.
        String flag = response.check_ok;
        String is_cod = response.is_cod;
        String goods_payment = response.goods_payment;
        // is_cod "1" gets its own message and returns before the collection sound is played.
        if ("1".equals(is_cod)) {
            showDialog(activity, listener, contentDTO.billCode + "此件为淘宝cod单");
            return;
        }
        // The collection sound plays only for the non-cod message.
        RingManager.getInstance().play(RingManager.TYPE_COLLECTION);//代收
        showDialog(activity, listener,
                "1".equals(flag) && !"0".equals(goods_payment) ?
                        contentDTO.billCode + "此件为代收件，代收金额为：" + goods_payment + "，客户已付款!" :
                        contentDTO.billCode + "此件为代收件，代收金额为：" + goods_payment + "，客户未付款!"
        );
    }
    /**
     * Pay-on-arrival reminder using the same paid and unpaid rule as dueCollect, applied to
     * topayment.
     */
    private static void dueArrivePay(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post post, String result) {
        if (TextUtils.isEmpty(result)) {
            listener.positiveClick();//预处理为空,继续处理
            listener.dismiss();
            return;
        }
        ToPayResponse topayResult = null;
        try {
            topayResult = JSON.parseObject(result, ToPayResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topayResult == null) {
            listener.positiveClick();//预处理为空,继续处理
            listener.dismiss();
            return;
        }

        // check_ok "1" with topayment "15" reads 已付款; check_ok "0", or an amount of "0", reads
        // 未付款.
        String checkOk = topayResult.check_ok;
        String payMount = topayResult.topayment;
        RingManager.getInstance().play(RingManager.TYPE_PAY_TO);
        String msg;
        // Both texts include the amount; only the paid or unpaid ending differs.
        if ("1".equals(checkOk) && !"0".equals(payMount)) {
            msg = post.billCode + "此件为到付件，到付款为：" + payMount + "，客户已付款!";
        } else {
            msg = post.billCode + "此件为到付件，到付款为：" + payMount + "，客户未付款!";
        }
        showDialog(activity, listener, msg);
    }

    /**
     * Builds the interception dialog for a single interception entry and hands it to
     * showDialogForReject, which keeps any mismatch chain the bean already carries.
     */
    private static void dueReject(SupportActivity activity, PostCheckManager.OnDialogListener listener, String result, boolean hasIntercep, final PostCheckBean postCheckBean) {
        // type: 1 拦截退回网点 , 2 拦截修改地址/退成 , 3 拦截退改地址
        int type = 0;
        // The extend text is parsed as RejectExtend for intercepType; empty or unparseable text
        // leaves type 0, which gives the generic title, text and rejection sound.
        if (!TextUtils.isEmpty(result)) {
            RejectExtend rejectExtend = null;
            try {
                rejectExtend = JSON.parseObject(result, RejectExtend.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rejectExtend != null) {
                type = rejectExtend.intercepType;
            }
        }
        // hasIntercep only controls whether a reject record is queued; the dialog is shown either
        // way.
        if (hasIntercep) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    createUploadTask(postCheckBean.billCode);
                }
            });
        }
        // Button labels are set here for every type, so callers do not need to fill them.
        postCheckBean.cancel = "继续发出";
        postCheckBean.confirm = "拦截";
        // Types 2 and 3 share the address-change text and sound, 1 gets the return-to-site text;
        // intercepType 2 gives the title 拦截改地址件.
        if (type == 3 || type == 2) {
            postCheckBean.title = "拦截改地址件";
            postCheckBean.message = "单号" + postCheckBean.billCode + "为拦截改地址/退回寄件人地址件，请尽快打单转出。" + "(注：可通过“退改扫描”或“拦截件打单”进行打印）";
            RingManager.getInstance().play(RingManager.TYPE_ADDRESS_CHANGE);
        } else if (type == 1) {
            postCheckBean.title = "拦截退回发件网点件";
            postCheckBean.message = "单号" + postCheckBean.billCode + "为拦截退回发件网点件，请尽快将快件退回。" + "(注：可通过“退改扫描”或“拦截件打单”进行打印）";
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
        } else {
            postCheckBean.title = "拦截件";
            postCheckBean.message = "单号" + postCheckBean.billCode + "为拦截件，请尽快将快件退回。" + "(注：可通过“退改扫描”或“拦截件打单”进行打印）";
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
        }
        // The bean's mismatch code, set by the caller, decides what the continue button does
        // inside showDialogForReject.
        showDialogForReject(activity, listener, postCheckBean);
    }

    /**
     * Returns true at the first interception entry and false for an empty list; the list must not
     * be null.
     */
    private static boolean isContainsRejectType(List<WarnBillRPTO> addedServiceList) {
        // Compares the raw type number with the enum's own getType value, so no enum lookup is
        // needed for other types.
        for (WarnBillRPTO alsBill : addedServiceList) {
            int type = alsBill.getType();
            if (type == NewAddedServiceType.INTERCEPT_EXPRESS.getType()) { //拦截件
                return true;
            }
        }
        return false;
    }

    /**
     * Numbered multi-service text for the non-dispatch flow: a gray header line, then one gray
     * line per entry.
     */
    private static CharSequence getDialogMesgNotDispatch(List<WarnBillRPTO> addedServiceList, String billCode, SupportActivity activity) {
        QuickSpan builder = new QuickSpan();
        builder.append(new TextStruct(billCode + "为多增值：").setFontColor(activity.getResources().getColor(R.color.gray4))).append(new NewLineStruct());
        // Every entry gets a number, even when its type has no text below, so an unlisted type
        // shows a bare "2.".
        for (int i = 0; i < addedServiceList.size(); i++) {
            int type = addedServiceList.get(i).getType();
            String msg = "";
            // Only five types get text here; the express types also send their usage event while
            // the text is built, so building the message counts the reminder.
            switch (NewAddedServiceType.valueOf(type)) {
                case INTERCEPT_EXPRESS: //拦截件
                    msg = "拦截件";
                    break;
                case STANDARD_DELIVERY: //标快件
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"),
                            getHashMapData(billCode, "", ""));
                    msg = "此件为标快件，请优先操作！";
                    break;
                case EXPRESS_DELIVERY: //特快件
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"),
                            getHashMapData(billCode, "", ""));
                    msg = "此件为特快件，请优先操作！";
                    break;
                case VIP_EXPRESS: //尊享
                    msg = "此件为尊享件，请优先操作！";
                    break;
                case INSURED_PRICE: //保价
                    msg = "此件为保价件，请优先操作！";
                    break;
                default:
                    break;
            }
            // The number is the 1-based position in the list, and each line ends with a line
            // break.
            builder.append(new TextStruct((i + 1) + "." + msg).setFontColor(activity.getResources().getColor(R.color.gray4))).append(new NewLineStruct());
        }
        return builder.build(activity);
    }

    /**
     * Dispatch version of the numbered multi-service text; the header and entry lines are gray,
     * and the dispatch requirement comes last.
     */
    private static CharSequence getDialogMesg(List<WarnBillRPTO> addedServiceList, String billCode, String dispatchRequire, SupportActivity activity) {
        QuickSpan builder = new QuickSpan();
        builder.append(new TextStruct(billCode + "为多增值：").setFontColor(activity.getResources().getColor(R.color.gray4))).append(new NewLineStruct());
        // Each entry's extend text is read even for types that ignore it, so the payment,
        // collection and together-dispatch helpers below get their JSON.
        for (int i = 0; i < addedServiceList.size(); i++) {
            String extend = addedServiceList.get(i).getExtend();
            int type = addedServiceList.get(i).getType();
            String msg = "";
            switch (NewAddedServiceType.valueOf(type)) {
                case INTERCEPT_EXPRESS: //拦截件
                    msg = "拦截件";
                    break;
                case SIGN_CONFIRM: //签收确认件
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"),
                            getHashMapData(billCode, "", ""));
                    msg = "快件签收时需收件人提供签收码！";
                    break;
                case ARRIVE_PAYMENT: //到付件
                    // Parsed through getMultiArrivePayMsg, which falls back to a generic line on
                    // empty or unparseable text.
                    msg = getMultiArrivePayMsg(extend);
                    break;
                case STANDARD_DELIVERY: //标快件
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"),
                            getHashMapData(billCode, "", ""));
                    msg = "标快件，请优先操作处理！";
                    break;
                case EXPRESS_DELIVERY: //特快件
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"),
                            getHashMapData(billCode, "", ""));
                    msg = "特快件，请优先操作处理！";
                    break;
                case SAME_DAY: //当日达件
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"),
                            getHashMapData(billCode, "", ""));
                    msg = "当日达件，请及时派送！";
                    break;
                case TIME_EXPRESS: //时效件
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"),
                            getHashMapData(billCode, "", ""));
                    msg = "SX时效件，网点自行签收，无需派送！";
                    break;
                case COLLECT_RECEIVE: //代收件
                    // Parsed through getMultiCollectRecMsg, with the same fallback behaviour.
                    msg = getMultiCollectRecMsg(extend);
                    break;
                case PRIORITY_DISPATCH: //优鲜送件
                    msg = "优鲜送件";
                    break;
                case DELIVERY_TO_STORE: //送货到店
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"),
                            getHashMapData(billCode, "", ""));
                    msg = "送货到店！";
                    break;
                case ADDRESS_CHANGE: // 派件地址变更
                    msg = "派件地址已变更，请确认新的派件地址";
                    break;
                case SIGN_RETURN: // 签单返回件
                    msg = "签单返回件，内有回单请注意";
                    break;
                case VIP_EXPRESS: // 尊享
                    msg = "尊享件（vip），派送前请务必电话联系，若未履行派送前电联而引起投诉将产生一定处罚！";
                    break;
                case INSURED_PRICE: //保价
                    msg = "保价件，请送货上门！";
                    break;
                case TOGETHER_DISPATCH_EXPRESS:
                    // Parsed through getMultiTogetherDispMsg; the bill code is passed for its
                    // fallback text.
                    msg = getMultiTogetherDispMsg(billCode, extend);
                    break;
                default:
                    break;
            }
            builder.append(new TextStruct((i + 1) + "." + msg).setFontColor(activity.getResources().getColor(R.color.gray4))).append(new NewLineStruct());
        }
        // A non-empty requirement is added last, in red and without a number. Entries
        // [interception, same-day] with requirement R give the header, 1.拦截件, 2.当日达件，请及时派送！ and
        // then 派件要求：R.
        if (TextUtils.isNotEmpty(dispatchRequire)) {
            builder.append(new TextStruct("派件要求：" + dispatchRequire).setFontColor(activity.getResources().getColor(R.color.red)));
        }
        return builder.build(activity);
    }

    /**
     * Text-only form of dueCollect's rule, without the bill-code prefix; empty or unparseable
     * extend gives the generic 代收件请注意.
     */
    private static String getMultiCollectRecMsg(String result) {
        if (TextUtils.isEmpty(result)) {
            return "代收件请注意";
        }
        CollectionResponse collectionResult = null;
        try {
            collectionResult = JSON.parseObject(result, CollectionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (collectionResult == null) {
            return "代收件请注意";
        }

        String checkOk = collectionResult.check_ok;
        String isCod = collectionResult.is_cod; //是否为淘宝代收件
        String payMount = collectionResult.goods_payment;
        // A cod flag of "1" returns before the amount is read.
        if ("1".equals(isCod)) {
            return "淘宝cod,请确认面单模板和金额是否规范";
        }
        String msg;
        // Paid only when check_ok is "1" and the amount text is not "0".
        if ("1".equals(checkOk) && !"0".equals(payMount)) {
            msg = "代收件，代收金额为：" + payMount + "，客户已付款";
        } else {
            msg = "代收件，代收金额为：" + payMount + "，客户未付款";
        }
        return msg;
    }

    /**
     * Text form of dueArrivePay's rule; empty or unparseable extend falls back to 到付件请注意.
     */
    private static String getMultiArrivePayMsg(String result) {
        if (TextUtils.isEmpty(result)) {
            return "到付件请注意";
        }
        ToPayResponse topayInfo = null;
        try {
            topayInfo = JSON.parseObject(result, ToPayResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topayInfo == null) {
            return "到付件请注意";
        }

        String checkOk = topayInfo.check_ok;
        String payMount = topayInfo.topayment;
        String msg;
        // check_ok "1" with topayment "0" reads 客户未付款.
        if ("1".equals(checkOk) && !"0".equals(payMount)) {
            msg = "到付件，到付款为：" + payMount + "，客户已付款";
        } else {
            msg = "到付件，到付款为：" + payMount + "，客户未付款";
        }
        return msg;
    }

    /**
     * Together-dispatch line for the combined message.
     */
    private static String getMultiTogetherDispMsg(String billCode, String result) {
        // When no other bill codes can be read, the fallback lists the scanned bill code itself
        // after the same lead-in text.
        String defaultMsg = "\"同时派\"件,请将其与以下快件同时派送:" + billCode;
        if (TextUtils.isEmpty(result)) {
            return defaultMsg;
        }
        TogetherDispResponse response = null;
        try {
            response = JSON.parseObject(result, TogetherDispResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response == null) {
            return defaultMsg;
        }
        String billCodes = response.billCodes;
        if (TextUtils.isEmpty(billCodes)) {
            return defaultMsg;
        }
        // Otherwise response.billCodes is listed exactly as received.
        return "\"同时派\"件,请将其与以下快件同时派送:" + billCodes;
    }

    /**
     * description: 创建上传任务
     *
     * @param billCode 快件编号
     */
    public static void createUploadTask(final String billCode) {
        // Queues one reject record for billCode with the upload manager and only logs the outcome;
        // nothing is reported back to the dialog that triggered it.
        UploadTaskManager.CreateResult createResult;
        // The record is built synchronously from the current Token and time.
        final TUploadPool scanRecord = createRejectRecord(billCode);
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(scanRecord);
        // The where clause matches bill code and scan type, which the manager uses to report
        // REPEAT for a bill that already has a reject record queued.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(scanRecord.getBillCode()),
                TUploadPoolDao.Properties.ScanType.eq(scanRecord.getScanType()));
        taskModel.setOnceUpload(true);
        taskModel.setNeedOfflineUpload(true);
        createResult = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // SUCCESS and REPEAT log the record id; FAIL logs the manager's message as an error.
        switch (createResult.type) {
            case SUCCESS:
                Log.d("PostCheckDialogUtils", "创建任务成功:" + scanRecord.get_id());
                break;
            case REPEAT:
                Log.d("PostCheckDialogUtils", "创建任务重复:" + scanRecord.get_id());
                break;
            case FAIL:
                Log.e("PostCheckDialogUtils", "创建任务失败:" + createResult.msg);
                break;
        }
    }

    /**
     * description: 创建扫描记录
     *
     * @param billCode 快件编号
     * @return com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool
     */
    public static TUploadPool createRejectRecord(String billCode) {
        // Reads the Token from TinySet; a missing token would throw NullPointerException on the
        // field reads below.
        Token token = TinySet.get(Token.class);
        TUploadPool tUploadPool = new TUploadPool();
        tUploadPool.setScanType(ScanType.REJECT_RECORD.getType());
        tUploadPool.setBillCode(billCode);
        // The scan user code joins company code and user code with a dot: company 1001 and user 42
        // give 1001.42.
        tUploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        // The scan site is the company code alone.
        tUploadPool.setScanSiteCode(token.u_company_code);
        tUploadPool.setScanTime(TimeManager.getInstance().getTime());
        tUploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        tUploadPool.setDisplay(0);
        return tUploadPool;
    }

    /**
     * Shared interception dialog; the bean supplies title, message and button labels, and its
     * mismatch code decides what continuing does.
     */
    private static void showDialogForReject(SupportActivity activity, PostCheckManager.OnDialogListener listener, PostCheckBean postCheckBean) {
        // The event name prefixes the function's icon name with FunctionRouter.diffType, e.g. a
        // prefix P and name N give "PN提醒".
        String functionName = FunctionIconFactory.getIcon(postCheckBean.functionType).name;
        String diffName = FunctionRouter.diffType(postCheckBean.functionType);
        String realFunctionName = diffName + functionName;
        new AlertDialog.Builder(activity)
                .setTitle(postCheckBean.title)
                .setMessage(postCheckBean.message)
                .setCancelable(false)
                .setNegativeButton(postCheckBean.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The continue button honours the bean's mismatch code: 1 opens the
                        // package-wrong dialog, 2 the wrong-send dialog, anything else proceeds.
                        // The follow-up dialog is opened from inside the click, and this dialog
                        // still closes afterwards and reports its own dismiss.
                        if (postCheckBean.mismatch == 1) {
                            showPackageWrongDialog(postCheckBean.billCode, postCheckBean.realMark, listener, activity);
                        } else if (postCheckBean.mismatch == 2) {
                            // false selects the non-center form when the device is not in site
                            // mode.
                            showWrongSendDailog(activity, listener, postCheckBean.billCode, postCheckBean.forecastDispSiteCode, false);
                        } else {
                            listener.positiveClick();
                        }
                    }
                })
                .setPositiveButton(postCheckBean.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Intercepting stops the scan and then sends the Reject event for this
                        // function.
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
        // Sent after the dialog is shown, so each interception prompt is counted once under
        // Reject.
        UMeng.event("PDA", "Reject", String.format(Locale.CHINESE, "%s", realFunctionName + "提醒"));
    }

    /**
     * Plain acknowledge dialog used by most single-message reminders; its one button reports
     * positiveClick and the dismiss callback follows.
     */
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

    /**
     * Uses the check's correctNextSite as the correct site and its isCenterNextSite flag to choose
     * the center form.
     */
    private static void arrivals_wrong_send(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        ArrivalsWrongSendCheck.Post post = (ArrivalsWrongSendCheck.Post) result.post;
        ArrivalsWrongSendCheck.Result realtResult = (ArrivalsWrongSendCheck.Result) result.result;

        // The shared wrong-send dialog builds its own text from these values.
        showWrongSendDailog(activity, listener, post.billCode, realtResult.correctNextSite, realtResult.isCenterNextSite);
    }

    /**
     * Local wrong-send reminder built from a Boolean and a String array instead of Post and Result
     * objects.
     */
    private static void loacal_arrivals_wrong_send(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // result.post must be a Boolean; a null would throw NullPointerException when unboxed.
        boolean isCenterOut = (boolean) result.post;
        // The array holds bill code, correct site code and correct site name at positions 0, 1 and
        // 2.
        String[] strings = (String[]) result.result;
        String billCode = "";
        String correctSiteCode = "";
        String correctSiteName = "";
        // A short array stops at the first missing index and keeps what was already read: a
        // length-2 array sets bill code and site code and leaves the name empty.
        try {
            billCode = strings[0];
            correctSiteCode = strings[1];
            correctSiteName = strings[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // showLocalWrongSendDailog receives the site code as forecastDispSiteCode and the site
        // name as correctNextSite.
        showLocalWrongSendDailog(activity, listener, billCode, isCenterOut, correctSiteCode, correctSiteName);
    }

    /**
     * Local counterpart of showWrongSendDailog that passes no message text of its own.
     */
    private static void showLocalWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String billCode, boolean isCenterOut, String forecastDispSiteCode, String correctNextSite) {
        listener.show();
        // version_model 1 uses the site form and any other value the center forms.
        // TinySet.get(MyFunction.class) is dereferenced directly, so the MyFunction settings must
        // be stored.
        if (TinySet.get(MyFunction.class).version_model == 1){
            siteInBoundRemind(activity, listener, billCode);
        } else {
            // Arguments go by position: the bill code becomes the dialog message, the site code
            // fills the billCode slot used in the usage data, and the site name fills
            // correctNextSite.
            if (isCenterOut){
                centerOutBoundRemind(activity, listener, billCode, forecastDispSiteCode, correctNextSite);
            } else {
                centerInBoundRemind(activity, listener, billCode, forecastDispSiteCode, correctNextSite);
            }
        }
    }

    /**
     * Wrong-send dialog shared by the arrival, send and added-service flows; it reports show
     * itself, then chooses the site or center form.
     */
    private static void showWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String billCode, String correctNextSite, boolean isCenterNextSite) {
        listener.show();
        // Same mode switch as the local variant: version_model 1 means the site form.
        if (TinySet.get(MyFunction.class).version_model == 1){
            // Site form asks whether to continue, naming the correct dispatch site: bill B and
            // site S give "B正确的派件网点是：S,是否继续发出?".
            String bindText = billCode + "正确的派件网点是：" + correctNextSite + ",是否继续发出?";
            siteInBoundRemind(activity, listener, bindText);
        } else {
            // Center forms state the wrong next station: bill B and site S give
            // "下一站扫描错误，单号：B正确的下一站是：S".
            String bindText = "下一站扫描错误，单号：" + billCode + "正确的下一站是：" + correctNextSite;
            // isCenterNextSite picks the outbound form, which may be forced by a switch; otherwise
            // the inbound form always allows continuing.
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
        // Vibrates with the value 500 and plays the wrong-send sound before the dialog; unlike the
        // center forms it sends no usage event.
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);

        // Cancel reports negativeClick and "继续发出" positiveClick; both buttons are always present.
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

    /**
     * Inbound center form with the same vibration, sound and buttons as the site form.
     */
    private static void centerInBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String message, String billCode, String correctNextSite) {
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);

        // The popup event carries the bill code and correct next site before the dialog is built.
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

    /**
     * Outbound center form; whether the user may continue depends on the
     * FORCE_CHECK_CENTER_OUTBOUND switch.
     */
    private static void centerOutBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String message, String billCode, String correctNextSite) {
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);

        // The popup event carries no bill data, unlike the cancel event below.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心出港件错发--弹框提醒"));

        // With the switch on, only a negative "确认" button is offered and it reports negativeClick,
        // so the scan cannot continue from this prompt.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.FORCE_CHECK_CENTER_OUTBOUND)){
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();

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
            // With the switch off, cancel and continue are both offered; only cancel sends an
            // event.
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

    /**
     * Disabled-station notice with an acknowledge button that reports positiveClick; no usage
     * event is sent.
     */
    private static void station_not_use(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        final StationCheck.Result r = (StationCheck.Result) result.result;

        RingManager.getInstance().play(RingManager.TYPE_WARNING);

        listener.show();

        // The message formats code then name, so code S1 and name N give "S1(N)已停用！"; r.siteInfo
        // must not be null.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE,
                        "%s(%s)已停用！",
                        r.siteInfo.getCode(),
                        r.siteInfo.getName()))
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    listener.positiveClick();
                })
                .setOnDismissListener(dialog -> listener.dismiss())
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    /**
     * Duplicate car-sign notice; acknowledging reports positiveClick and no event is sent.
     */
    private static void car_sign_repeat(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        final CarSignCheckRepeat.Result r = (CarSignCheckRepeat.Result) result.result;

        RingManager.getInstance().play(RingManager.TYPE_WARNING);

        listener.show();

        // The car sign code is placed in the text as is, e.g. C9 gives "车签号 C9 已被使用，无法重复使用！".
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE,
                        "车签号 %s 已被使用，无法重复使用！",
                        r.carSignCode))
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    listener.positiveClick();
                })
                .setOnDismissListener(dialog -> listener.dismiss())
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
    }


    /**
     * 单号问题件校验
     */
    private static void bill_code_problem_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Problem-bill notice showing the check's own msg; acknowledging reports positiveClick.
        final BillCheckProblem.Result r = (BillCheckProblem.Result) result.result;

        RingManager.getInstance().play(RingManager.TYPE_WARNING);

        listener.show();

        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(r.msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    listener.positiveClick();
                })
                .setOnDismissListener(dialog -> listener.dismiss())
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);

        // The event takes the first entry of post.billCodes, so the list must hold at least one
        // code; it is read after the dialog is shown.
        String billCode = ((BillCheckProblem.Post) result.post).billCodes.get(0);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "问题件校验-弹窗"), getHashMapData(billCode, "", ((BillCheckProblem.Post) result.post).siteCode));
    }

    /**
     * 单号未实名提醒，询问是否继续添加
     */
    private static void bill_code_real_name(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Real-name notice asking whether to add the bill anyway.
        final BillCheckRealName.Post post = (BillCheckRealName.Post) result.post;

        RingManager.getInstance().play(RingManager.TYPE_WARNING);

        listener.show();

        // Cancel reports negativeClick; "确认" reports positiveClick and then the continue event.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "未实名，是否继续添加?")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    listener.negativeClick();
                })
                .setPositiveButton("确认", (dialog, which) -> {
                    listener.positiveClick();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "单号实名-继续发出"), getHashMapData(post.billCode, "", ""));
                })
                .setOnDismissListener(dialog -> listener.dismiss())
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "单号实名-弹窗提醒"), getHashMapData(post.billCode, "", ""));
    }

    /**
     * 自建包时各个类型提醒
     * 如果为多增值，一个弹框提醒
     */
    private static void AddServiceRemindForCreatePackage(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Create-package form of the added-service reminder. With no entries the scan proceeds;
        // with one entry the type picks a sound and toast, then checkJGCF applies the mismatch
        // chain; with two or more a numbered message is shown, as an interception dialog when any
        // entry is an interception.
        final AddServicePostBase post = (AddServicePostBase) result.post;
        final AddServiceResultBase r = (AddServiceResultBase) result.result;
        listener.show();
        List<WarnBillRPTO> alertType = r.list;
        // The bean carries the mismatch code, forecast site and real mark so that the toast and
        // reject paths can chain to the package-wrong or wrong-send dialog.
        final PostCheckBean postCheckBean = new PostCheckBean(post.functionType, post.billCode, r.mismatch, r.forecastDispSiteCode, r.realMark);
        // A null list is treated the same as an empty one here.
        if (alertType == null || alertType.size() <= 1) {
            //不是多增值的情况（一个或者没有）
            if (alertType == null || alertType.isEmpty()) {
                // Nothing to remind: report continue and close right away, since no dialog will
                // close later.
                listener.positiveClick();
                listener.dismiss();
            } else {
                // Only the first entry is read; the branch condition guarantees it is the only
                // one.
                WarnBillRPTO type = alertType.get(0);
                String extend = type.getExtend();
                int value = type.getType();
                // Each toast type also stores its text in the bean before checkJGCF runs.
                switch (NewAddedServiceType.valueOf(value)) {
                    case INTERCEPT_EXPRESS:
                        dueReject(activity, listener, extend, r.hasNeedRejectRecord, postCheckBean);
                        break;
                    // The single-entry toast types tell the user to put the item into a
                    // time-limited package and then hand the bean to checkJGCF.
                    case STAR_EXPRESS:
                        RingManager.getInstance().play(RingManager.TYPE_STAR_BILL3);
                        postCheckBean.message = "此件为星联件，请建入时效包！";
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "星联件-提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                    case STANDARD_DELIVERY:
                        RingManager.getInstance().play(RingManager.TYPE_FAST3);
                        postCheckBean.message = "此件为标快件，请建入时效包！";
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                    case EXPRESS_DELIVERY:
                        RingManager.getInstance().play(RingManager.TYPE_EXPRESS3);
                        postCheckBean.message = "此件为特快件，请建入时效包！";
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                    case INSURED_PRICE:
                        RingManager.getInstance().play(RingManager.TYPE_INSURED_PRICE3);
                        postCheckBean.message = "此件为保价件，请建入时效包！";
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "保价件-提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                    // For this type the toast text is the entry's extend string itself rather than
                    // a fixed message.
                    case BYTE_DANCE_PACKAGE:
                        RingManager.getInstance().play(RingManager.TYPE_DOUYIN_TIP);
                        postCheckBean.message = extend;
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "音尊达件请建入时效包-提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                }
            }
        } else {
            // 多增值的情况
            CharSequence message = getDialogMsgForCreatePackage(alertType, post.billCode, activity);
            // Any interception entry turns the numbered message into the reject dialog.
            boolean dueReject = isContainsRejectType(alertType);
            if (dueReject) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                // The reject record is queued only when the result says one is needed; the dialog
                // is shown either way.
                if (r.hasNeedRejectRecord) {
                    // 有需拦截的记录时，在后台创建上传任务
                    ThreadPoolManager.getInstance().execute(() -> createUploadTask(post.billCode));
                }
                postCheckBean.title = "提示";
                postCheckBean.cancel = "继续发出";
                postCheckBean.confirm = "拦截";
                postCheckBean.message = message;
                showDialogForReject(activity, listener, postCheckBean);
            } else {
                // Without an interception entry the summary plays the not-dispatch service sound
                // and offers one "确定" button.
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_NOT_DISPATCH);
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // The confirm button follows only mismatch code 1, opening the
                            // package-wrong dialog; every other code proceeds with positiveClick.
                            if (postCheckBean.mismatch == 1) {
                                showPackageWrongDialog(postCheckBean.billCode, postCheckBean.realMark, listener, activity);
                            } else {
                                listener.positiveClick();
                            }
                        })
                        .setOnDismissListener(dialog -> listener.dismiss())
                        .show()
                        .setOnShowListener(highLightPositiveButtonOnShowListener);
            }

        }
    }

    /**
     * Numbered message for the create-package flow with a gray header and gray entry lines.
     */
    private static CharSequence getDialogMsgForCreatePackage(List<WarnBillRPTO> alertType, String billCode, final SupportActivity activity) {
        QuickSpan quickSpan = new QuickSpan();
        quickSpan.append(new TextStruct(billCode + "为多增值：").setFontColor(activity.getResources().getColor(R.color.gray4)))
                .append(new NewLineStruct());
        // The number is the 1-based position; types not listed below keep an empty text after
        // their number.
        for (int i = 0; i < alertType.size(); i++) {
            WarnBillRPTO bean = alertType.get(i);
            int type = bean.getType();
            String str = "";
            // The two express types also send their usage event while the text is built.
            switch (NewAddedServiceType.valueOf(type)) {
                case BYTE_DANCE_PACKAGE:
                    //音尊达
                    str = "此件为音尊达件,请建入时效包！";
                    break;
                case STAR_EXPRESS:
                    //星联件
                    str = "此件为星联件，请建入时效包！";
                    break;
                case INSURED_PRICE:
                    //保价件
                    str = "此件为保价件，请建入时效包！";
                    break;
                case EXPRESS_DELIVERY:
                    //特快件
                    str = "此件为特快件，请建入时效包！";
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(billCode, "", ""));
                    break;
                case STANDARD_DELIVERY:
                    //标快件
                    str = "此件为标快件，请建入时效包！";
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(billCode, "", ""));
                    break;
                case INTERCEPT_EXPRESS:
                    //拦截件
                    str = "拦截件";
                    break;
            }
            // Each line is appended with a line break, so the summary has one line per entry.
            quickSpan.append(new TextStruct(((i + 1) + "." + str)).setFontColor(activity.getResources().getColor(R.color.gray4)))
                    .append(new NewLineStruct());
        }
        return quickSpan.build(activity);
    }


    /**
     * Added-service reminder for the non-create-package flows: remind-point records first, then
     * the multi-entry message, then the single-entry prompt.
     */
    private static void AddServiceRemind(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {

        final AddServicePostBase post = (AddServicePostBase) result.post;
        AddServiceResultBase addServiceResult = (AddServiceResultBase) result.result;

        // Create-package results are handed off before show is reported here, because the
        // create-package method reports show itself.
        if (addServiceResult.isCreatePackage) {
            AddServiceRemindForCreatePackage(activity, result, listener);
            return;
        }

        // show is reported once for every remaining branch, including the silent ones.
        listener.show();

        List<WarnBillRPTO> warnBillRPTOList = addServiceResult.list;

        // A remind-point record overrides the warn-bill list entirely.
        TRemindPointInfo tRemindPointInfo = addServiceResult.remindPointInfo;
        //表示规则点配置
        if (null != tRemindPointInfo) {
            // Same remind-point handling as delivery_reminder: tip mode "1" is a toast followed by
            // positiveClick and dismiss.
            if (TextUtils.equals(tRemindPointInfo.getTipMode(), "1")) {

                activity.showToast(tRemindPointInfo.getToastContext());
                listener.positiveClick();
                listener.dismiss();
            } else if (TextUtils.equals(tRemindPointInfo.getTipMode(), "2")) {
                // The popup buttons are parsed from JSON and mapped by action exactly as in
                // delivery_reminder, and a later button on the same side replaces an earlier one.
                List<RemindPointRPTO.RemindPoint.Button> buttons = JSON.parseArray(tRemindPointInfo.getPopupButtons(), RemindPointRPTO.RemindPoint.Button.class);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(tRemindPointInfo.getPopupTitle())
                        .setMessage(tRemindPointInfo.getPopupContext())
                        .setCancelable(false);
                // Actions 确认 and 继续发出 continue the scan, 取消 and unknown actions stop it.
                for (RemindPointRPTO.RemindPoint.Button button : buttons) {
                    if (TextUtils.equals(button.action, RemindAction.确认.name())) {
                        builder.setPositiveButton(button.name, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.positiveClick();
                            }
                        });
                    } else if (TextUtils.equals(button.action, RemindAction.继续发出.name())) {
                        builder.setNegativeButton(button.name, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.positiveClick();

                            }
                        });
                    } else if (TextUtils.equals(button.action, RemindAction.取消.name())) {
                        builder.setNegativeButton(button.name, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.negativeClick();
                            }
                        });
                    } else {
                        builder.setPositiveButton(button.name, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.negativeClick();
                            }
                        });
                    }
                }
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                listener.dismiss();
                            }
                        })
                        .show()
                        .setOnShowListener(highLightPositiveButtonOnShowListener);
            }
            //表示语音播放的
            if (TextUtils.equals(tRemindPointInfo.getVoiceMode(), "3")) {
                // Voice mode "3" plays the configured resource and proceeds immediately, checked
                // independently of the tip mode.
                RingManager.getInstance().playResource(tRemindPointInfo.getVoiceTips());
                listener.positiveClick();
                listener.dismiss();
            }
            return;
        }


        // Mismatch data travels in the bean so that continuing from the reject dialog or the
        // summary can chain to the wrong-send or package-wrong dialog.
        PostCheckBean postCheckBean = new PostCheckBean(post.functionType, post.billCode, addServiceResult.mismatch, addServiceResult.forecastDispSiteCode, addServiceResult.realMark);

        // Two or more entries always produce one combined prompt.
        if (null != warnBillRPTOList && warnBillRPTOList.size() > 1) {
            //判断是否包含拦截件
            if (isContainsRejectType(warnBillRPTOList)) {
                // The non-dispatch text builder is used, so only its five types get descriptive
                // text.
                CharSequence message = getDialogMesgNotDispatch(warnBillRPTOList, post.billCode, activity);
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                // The reject record is queued only when the result asks for it.
                if (addServiceResult.hasNeedRejectRecord) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            createUploadTask(post.billCode);
                        }
                    });
                }
                postCheckBean.title = "提示";
                postCheckBean.cancel = "继续发出";
                postCheckBean.confirm = "拦截";
                postCheckBean.message = message;
                showDialogForReject(activity, listener, postCheckBean);
            } else {
                // Same numbered text, shown in a single-button summary when no entry is an
                // interception.
                CharSequence message = getDialogMesgNotDispatch(warnBillRPTOList, post.billCode, activity);
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_NOT_DISPATCH);
                new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Here only mismatch code 2 is followed, opening the wrong-send
                                // dialog in the non-center form; every other code proceeds.
                                if (postCheckBean.mismatch == 2) {
                                    //弹出错发弹框
                                    showWrongSendDailog(activity, listener, postCheckBean.billCode, postCheckBean.forecastDispSiteCode, false);
                                } else {
                                    listener.positiveClick();
                                }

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


            // Returning keeps the single-entry switch below from running for multi-entry results.
            return;
        }


        // No entries and no remind point: the scan proceeds silently.
        if (null == warnBillRPTOList || warnBillRPTOList.isEmpty()) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        // Exactly one entry remains at this point.
        WarnBillRPTO warnBillRPTO = warnBillRPTOList.get(0);

        String extend = warnBillRPTO.getExtend();
        int type = warnBillRPTO.getType();

        // Interception builds the reject dialog; the toast types play a sound, toast the bean's
        // message and then go through checkJGCF.
        switch (NewAddedServiceType.valueOf(type)) {
            case INTERCEPT_EXPRESS:
                dueReject(activity, listener, extend, addServiceResult.hasNeedRejectRecord, postCheckBean);
                break;

            // Same text as the non-create-package summary line for this type, plus the bean
            // message used by checkJGCF.
            case STANDARD_DELIVERY:
                RingManager.getInstance().play(RingManager.TYPE_FAST);
                postCheckBean.message = "此件为标快件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                break;
            case EXPRESS_DELIVERY:
                RingManager.getInstance().play(RingManager.TYPE_EXPRESS);
                postCheckBean.message = "此件为特快件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                break;
            // This case plays a sound, logs an event and proceeds. It does not run checkJGCF.
            case BYTE_DANCE:
                RingManager.getInstance().play(RingManager.TYPE_DOUYIN_BILL);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "音尊达件-提醒"), getHashMapData(post.billCode, "", ""));
                listener.positiveClick();
                listener.dismiss();
                break;
            // Uses the second star-express sound rather than the create-package one.
            case STAR_EXPRESS:
                RingManager.getInstance().play(RingManager.TYPE_STAR_BILL2);
                postCheckBean.message = "此件为星联件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "星联件-提醒"), getHashMapData(post.billCode, "", ""));
                break;
            // VIP here is a toast followed by checkJGCF, unlike the dispatch path, which proceeds
            // directly after its toast.
            case VIP_EXPRESS:
                RingManager.getInstance().play(RingManager.TYPE_VIP2);
                postCheckBean.message = "此件为尊享件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "尊享件-提醒"), getHashMapData(post.billCode, "", ""));
                break;
            case INSURED_PRICE:
                RingManager.getInstance().play(RingManager.TYPE_INSURED_PRICE2);
                postCheckBean.message = "此件为保价件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "保价件-提醒"), getHashMapData(post.billCode, "", ""));
                break;
        }
    }

    /**
     * Continues after a toast-style reminder by following the bean's mismatch code.
     */
    private static void checkJGCF(SupportActivity activity, PostCheckManager.OnDialogListener listener, PostCheckBean bean) {
        // Code 1 opens the package-wrong dialog with realMark.
        if (bean.mismatch == 1) {
            showPackageWrongDialog(bean.billCode, bean.realMark, listener, activity);
        } else if (bean.mismatch == 2) {
            // Code 2 opens the wrong-send dialog with forecastDispSiteCode, using the non-center
            // form when the device is not in site mode.
            showWrongSendDailog(activity, listener, bean.billCode, bean.forecastDispSiteCode, false);
        } else {
            // Any other code proceeds with positiveClick and dismiss, because no dialog was opened
            // that could report them later.
            listener.positiveClick();
            listener.dismiss();
        }
    }


    /**
     * Create-package wrong-sort prompt showing the correct mark from the check result.
     */
    static void bill_site_wrong_send(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        CreatePackageWrongSend.Post post = (CreatePackageWrongSend.Post) result.post;
        CreatePackageWrongSend.Result bsWrongSend = (CreatePackageWrongSend.Result) result.result;

        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
        listener.show();

        // The message separates its hint with \r\n rather than the \n used by
        // showPackageWrongDialog.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(post.billCode + "错发，正确的大头笔：" + bsWrongSend.mark + ",是否继续发出?\r\n(请检查是否使用了过期包牌或建包方案是否已变更)")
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
                        // Continue reports positiveClick, then sends an event with bill and
                        // package codes.
                        listener.positiveClick();
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "建包错分-继续发出"), getHashMapData(post.billCode, post.packageCode, ""));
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
        // The popup event uses the same bill and package data as the continue event.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "建包错分-弹窗"), getHashMapData(post.billCode, post.packageCode, ""));
    }

    /**
     * Empty-package prompt; no title is set and no show listener is attached.
     */
    static void package_empty(final SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        // show is reported before the cast, so it is sent even if result.post is not a
        // PackageEmpty.Post.
        listener.show();
        final PackageEmpty.Post post = (PackageEmpty.Post) result.post;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // "是" continues with positiveClick and an event, "否" stops with negativeClick; both events
        // carry only the package code.
        builder.setMessage("包号" + post.packageCode + "为空包,是否继续发包").setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bill code slot is empty, so getHashMapData leaves out the billCode key.
                listener.positiveClick();
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "空包弹窗-继续操作"), getHashMapData("", post.packageCode, ""));
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show();
        // Sent right after the dialog is shown, whatever the choice.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "空包弹窗提醒"), getHashMapData("", post.packageCode, ""));

    }

    /**
     * Two independent checks on re.type; each matching type gets its own prompt, and any other
     * type gets none.
     */
    static void package_code_repeat(final SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        PackageCheckRepeat.Post post = (PackageCheckRepeat.Post) result.post;
        PackageCheckRepeat.Result re = (PackageCheckRepeat.Result) result.result;
        // Repeated package tag: "取消" is the positive button reporting negativeClick with a cancel
        // event, "继续建包" the negative one reporting positiveClick.
        if (re.type == PackageCheckRepeat.Result.Type.PACKAGE_CORE_REPEAT) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            listener.show();
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("包牌" + post.packageCode + "已被使用,是否继续使用该包牌建包")
                    .setCancelable(false)
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cancel event carries only the package code.
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "包牌重复--取消弹框提醒"), getHashMapData("", post.packageCode, ""));
                        }
                    })
                    .setNegativeButton("继续建包", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            })
                    .show().setOnShowListener(highLightPositiveButtonOnShowListener);
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "包牌重复--弹框提醒"), getHashMapData("", post.packageCode, ""));

        }
        // Package code belonging to another site: "确定" continues, "取消" stops, and no event is
        // sent.
        if (re.type == PackageCheckRepeat.Result.Type.PACKAGE_DISCORD) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            listener.show();
            // The message names no package code.
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("此包号不属于本网点，是否确认使用?")
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            })
                    .show().setOnShowListener(highLightPositiveButtonOnShowListener);

        }
    }

    /**
     * Repeated bill code prompt; "确定" continues with an event, "取消" stops.
     */
    static void bill_code_repeat(final SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        BillCheckRepeat.Post post = (BillCheckRepeat.Post) result.post;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        // The message names the bill code and asks whether to use it again.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "已被使用，是否再次使用该单号？")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "单号重复-继续发出"), getHashMapData(post.billCode, "", ""));
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        })
                .show().setOnShowListener(highLightPositiveButtonOnShowListener);
        // The popup event is sent after show, whichever button is pressed later.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "单号重复弹窗"), getHashMapData(post.billCode, "", ""));
    }

    /**
     * Arrival-debt notice; acknowledging reports positiveClick and no show listener is attached.
     */
    private static void arrive_owe_check(SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        ArriveOweCheck.Result ac = (ArriveOweCheck.Result) result.result;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示").setMessage(ac.msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        })
                .show();
        // The event puts the post's billBagCode in the packageCode slot, so it appears under the
        // packageCode key.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "到件欠费-弹窗"), getHashMapData("", ((ArriveOweCheck.Post) result.post).billBagCode, ""));
    }

    /**
     * Staff-debt notice: no sound is played, and acknowledging reports positiveClick.
     */
    private static void user_owe_check(SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        UserOweCheck.Result ac = (UserOweCheck.Result) result.result;
        listener.show();
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(ac.msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        })
                .show();
        // The event carries no extra data map.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "业务员欠费-弹窗"));
    }

    // JITX检测
    private static void jitx_check(SupportActivity activity, PostCheckManager.Result filter, final PostCheckManager.OnDialogListener listener) {
        // The cast uses the parameter named filter, which is the same PostCheckManager.Result the
        // dispatcher passes.
        JitxCheck.Post post = (JitxCheck.Post) filter.post;
        listener.show();
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        // The dialog is created first so that the shared show listener can be attached before show
        // is called.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "不在任务列表，是否继续揽收？")
                .setCancelable(false)
                .setNegativeButton("继续揽收", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue sits on the negative button and reports positiveClick without
                        // an event.
                        listener.positiveClick();
                    }
                })
                .setPositiveButton("拦截", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Intercepting stops the scan and sends an event with the bill code.
                        listener.negativeClick();
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                                "%s", "唯品会JITX-拦截"), getHashMapData(post.billCode, "", ""));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.dismiss();
                    }
                })
                .create();
        // Attached before show, so it applies when the dialog first appears.
        dialog.setOnShowListener(highLightPositiveButtonOnShowListener);
        dialog.show();
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                "%s", "唯品会JITX-弹窗提醒"), getHashMapData(post.billCode, "", ""));
    }

    // 建包时非本网点面单提醒
    private static void create_package_owner_check(SupportActivity activity, PostCheckManager.Result filter, final PostCheckManager.OnDialogListener listener) {
        // Create-package owner check for bills issued to another site; no usage event is sent on
        // any path.
        CreatePackageOwnerCheck.Post post = (CreatePackageOwnerCheck.Post) filter.post;
        listener.show();
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        // With CREATE_PACKAGE_CHECK_OWNER_FORCE_REMIND on, only a negative "确定" button is offered
        // and it reports negativeClick, so packaging cannot continue.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CREATE_PACKAGE_CHECK_OWNER_FORCE_REMIND)) {
            new AlertDialog.Builder(activity)
                    .setTitle("非本网点面单拦截提醒")
                    .setMessage("面单" + post.billCode + "的发放记录不是本网点，无法继续建包.")
                    .setCancelable(false)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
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
                    .show();

        } else {
            // Optional form: "继续建包" on the negative button continues, "拦截" on the positive button
            // stops.
            new AlertDialog.Builder(activity)
                    .setTitle("非本网点面单拦截提醒")
                    .setMessage("面单" + post.billCode + "的发放记录不是本网点，是否继续建包？")
                    .setCancelable(false)
                    .setNegativeButton("继续建包", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    })
                    .setPositiveButton("拦截", new DialogInterface.OnClickListener() {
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
                    .show();
        }
    }

    // 非本网点面单
    private static void site_not_own_bill(SupportActivity activity, PostCheckManager.Result filter, final PostCheckManager.OnDialogListener listener) {
        // Pickup owner check for bills issued to another site, with forced and optional forms.
        SiteOweBillCheck.Post post = (SiteOweBillCheck.Post) filter.post;
        listener.show();
        // With SITE_NOT_OWNER_MANAGER on, only a negative "确定" button is offered; it reports
        // negativeClick, so pickup cannot continue.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SITE_NOT_OWNER_MANAGER)) {
            new AlertDialog.Builder(activity)
                    .setTitle("非本网点面单拦截提醒")
                    .setMessage("面单" + post.billCode + "的发放记录不是本网点，无法继续揽收.")
                    .setCancelable(false)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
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
                    .show();
            // The forced popup event carries the bill code.
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                    "%s", "非本网点面单-强制弹窗提醒"), getHashMapData(post.billCode, "", ""));
        } else {
            // Optional form: "继续揽收" continues, "拦截" stops and sends an event without bill data.
            new AlertDialog.Builder(activity)
                    .setTitle("非本网点面单拦截提醒")
                    .setMessage("面单" + post.billCode + "的发放记录不是本网点，是否继续揽收？")
                    .setCancelable(false)
                    .setNegativeButton("继续揽收", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    })
                    .setPositiveButton("拦截", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                                    "%s", "非本网点面单-拦截"));
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.dismiss();
                        }
                    })
                    .show();
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                    "%s", "非本网点面单-弹窗提醒"), getHashMapData(post.billCode, "", ""));
        }
    }

    // 派件收件人（客户）手机号提示
    private static void dispatch_customer_phone_check(SupportActivity activity, PostCheckManager.Result filter, final PostCheckManager.OnDialogListener listener) {
        // Receiver notice built from the check result's receiverName.
        ReceiveUserCheck.Result result = (ReceiveUserCheck.Result) filter.result;
        // "继续" is the positive button and continues; "取消" stops. The dialog is created before show
        // so that the show listener applies.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示")
                .setMessage("该票件收件人为" + result.receiverName + ",未配置收件人,是否继续")
                .setCancelable(false)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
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
                .create();
        // Attached before show, as in jitx_check.
        dialog.setOnShowListener(highLightPositiveButtonOnShowListener);
        dialog.show();
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "派件配置手机号-弹窗提醒")
                , getHashMapData(((ReceiveUserCheck.Post) filter.post).billCode, "", ""));
    }

    /**
     * Builds the data map for usage events, leaving out each value that TextUtils.isEmpty rejects.
     */
    private static HashMap<String, String> getHashMapData(String billCode, String packageCode, String nextSite) {
        // A LinkedHashMap keeps insertion order: billCode, packageCode, nextSite.
        HashMap<String, String> hashMap = new LinkedHashMap<>();
        // Example: ("123", "", "S1") gives {billCode=123, nextSite=S1}; all three empty give an
        // empty map.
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
        // Three-segment-code mismatch: the message shows the correct code from the check result.
        DispatchThreeCodeCheck.Post post = (DispatchThreeCodeCheck.Post) data.post;
        final DispatchThreeCodeCheck.Result result = (DispatchThreeCodeCheck.Result) data.result;
        // show() returns the dialog, and the shared show listener is set on that returned object.
        AlertDialog dialog =
                new AlertDialog.Builder(activity).setTitle("提示")
                        .setMessage("单号" + post.billCode
                                + "正确的三段码是" + result.correctThreeCode + ",是否继续发出?")
                        .setCancelable(false)
                        .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Continue reports positiveClick and an event without bill data;
                                // cancel reports negativeClick.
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
        // The popup event carries the bill code.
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

        // Scheduled-delivery reminder; the extend text is parsed as ScheduledDeliveryResponse and
        // empty text proceeds silently.
        if (TextUtils.isEmpty(tipMessage)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }

        ScheduledDeliveryResponse result = null;

        try {
            // Parse failures are swallowed and leave the result null.
            result = JSON.parseObject(tipMessage, ScheduledDeliveryResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan goes on without a prompt, with positiveClick then dismiss.
        if (result == null) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        //播放声音
        RingManager.getInstance().play(RingManager.TYPE_SCHEDULED_DELIVERY);
        // Start and end times are placed in the text as received: 09:00 and 12:00 give
        // "(09:00-12:00）".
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
        // Pickup-debt notice showing the check's msg; acknowledging reports positiveClick.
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
        // The event carries the post's bill code.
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
        // Compensated-bill notice with a single "我知道了" button that reports positiveClick.
        CompensateBillCheck.Result result = (CompensateBillCheck.Result) data.result;

        // Uses the dedicated compensated-bill sound.
        RingManager.getInstance().play(RingManager.TYPE_COMPENSATE_BILL);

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
        // The event carries the post's bill code and is sent after the dialog is shown.
        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "已赔付件-弹窗"),
                getHashMapData(((CompensateBillCheck.Post) data.post).billCode, "", ""));
    }}
