/*
 * Turns the outcome of a post-scan check into an operator prompt, a toast or a silent go-ahead,
 * and reports the choice back through PostCheckManager.OnDialogListener. The public showDialog
 * fetches the current activity and posts the work, and the package-private overload switches on
 * result.type to a single handler that casts post and result to that check's own classes. Dispatch
 * reminders fork by online state, by a stored ApolloValueConfig and by how many added services a
 * bill has, and intercept paths also queue a reject record through createUploadTask on
 * ThreadPoolManager. Toast paths call positiveClick() and dismiss() directly.
 */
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
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceType;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.DispatchValueRQTO;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSON;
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
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckProblem;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRealName;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.CreatePackageWrongSend;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageEmpty;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptSendLimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchThreeCodeCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ReceiveUserCheck;

// Builds and shows the post-check warning dialogs for wrong-send, station, car sign and bill code checks.
/**
 * Dialogs for the post-scan checks. Each handler casts r.post and r.result to its own check's
 * types, so it must only get a Result from that check. The listener hears show() before a dialog
 * opens and dismiss() after it closes.
 */
// Builds and shows the confirmation dialogs used during post checks.
public class PostCheckDialogUtils {
    private static final String COLLECTION_HINT = "此件为代收件，代收金额为：";
    private static final String PAY_HINT = "此件为到付件，到付款为：";

    /**
     * One stateless listener instance shared by most dialogs in this class. When it runs, it casts
     * the DialogInterface to the androidx AlertDialog, so it must only be attached to such
     * dialogs. It then makes the positive button focusable in touch mode before requesting focus,
     * because in touch mode a view that is not focusable in touch mode cannot take focus. In many
     * prompts here the positive slot holds the stopping choice, such as 取消 or 拦截, so that is the
     * button this listener targets.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            Button btn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            //两个方法解决按钮不能获取焦点问题
            btn.setFocusableInTouchMode(true);
            btn.requestFocus();
        }
    };

    /**
     * Entry point for check code. The current activity from ActivityManager is cast to
     * SupportActivity, so any other activity type throws ClassCastException here. The dialog
     * itself is built inside the Runnable handed to activity.post, so result and listener are
     * captured now and only read when that Runnable runs.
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
     * Routes on result.type to exactly one handler. A type with no case here returns without
     * touching the listener, so no show(), click or dismiss() callback is made for it. Each
     * handler assumes that result.post and result.result hold the classes of the check named by
     * its case, so pairing a type with another check's Result fails at the cast inside the
     * handler.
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
        // The p2p prompt shows the server-provided copywriting unchanged. Its buttons are swapped
        // against the usual layout: the Android negative slot, labelled 继续发出, calls positiveClick
        // to go on, while the positive slot, labelled 取消 and targeted by the focus listener, calls
        // negativeClick to stop.
        P2pTipsCheck.Result p2pResult = (P2pTipsCheck.Result) result.result;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);

        listener.show();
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
        // Only post.billCode feeds the message, and the check's result object is not read. This is
        // the usual layout: the negative 取消 reports negativeClick and the positive 继续发出 reports
        // positiveClick.
        HaveNotReceivedCheck.Post post = (HaveNotReceivedCheck.Post) result.post;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);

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
        // Both casts run even when the add-service branch is taken. AddServiceRemind then re-casts
        // post to AddServicePostBase and result to AddServiceResultBase and reads mismatch,
        // realMark and forecastDispSiteCode from them. That lets it chain the wrong-package prompt
        // after a reminder, so these check classes must be compatible with those bases.
        PackageWrongAndRejectCheck.Result wrongResult = (PackageWrongAndRejectCheck.Result) result.result;
        PackageWrongAndRejectCheck.Post post = (PackageWrongAndRejectCheck.Post) result.post;
        // A non-empty service list takes priority over the route mismatch. For example, one
        // service item with rpto.mismatch true goes to AddServiceRemind, which handles the
        // mismatch through its bean. Only an empty list with mismatch true reaches
        // showPackageWrongDailog directly.
        if (wrongResult.list.size() > 0) {//在黑名单，执行加服务
            AddServiceRemind(activity, result, listener);
        } else if (wrongResult.rpto.mismatch) {//不在黑明单，执行排线判错
            showPackageWrongDailog(post.billCode, wrongResult.rpto.realMark, listener, activity);
        }
    }

    /**
     * Wrong-package prompt shared by package_wrong_and_reject, AddServiceRemind and the continue
     * button of showDialogForReject. It calls listener.show itself before it builds the dialog.
     * For example, billCode B1 and realMark M2 produce the message B1错发，正确的大头笔：M2,是否继续发出?, with 取消
     * stopping and 继续发出 going on.
     */
    static void showPackageWrongDailog(String billCode, String realMark, PostCheckManager.OnDialogListener listener, SupportActivity activity) {
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);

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
        // Same split as package_wrong_and_reject: a non-empty list goes to AddServiceRemind, and
        // an empty list with rpto.mismatch set shows the wrong-send prompt. The correct site shown
        // here is forecastDispSiteCode. When version_model is not 1, isCenterNextSite picks
        // between the center inbound and center outbound wording in showWrongSendDailog.
        WrongSendAndRejectCheck.Result wrongResult = (WrongSendAndRejectCheck.Result) result.result;
        WrongSendAndRejectCheck.Post post = (WrongSendAndRejectCheck.Post) result.post;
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
        // Two layouts, chosen by the FORCE_LIMIT_SEND switch. In forced mode there is one 确定
        // button that calls negativeClick, so the operator can only stop. Otherwise 继续操作 calls
        // positiveClick and logs a continue event, and 取消 calls negativeClick.
        LimitSendCheck.Post post = (LimitSendCheck.Post) result.post;
        LimitSendCheck.Result limitResult = (LimitSendCheck.Result) result.result;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);

        listener.show();

        // The title depends on forbidType. The reason is appended in square brackets only when it
        // is non-empty: forbidReason X gives a message ending 已被限发，无法继续操作[X], while an empty
        // reason adds nothing.
        String title = getForbidTitle(limitResult.forbidType);
        String allLimitReason = "";
        if (!TextUtils.isEmpty(limitResult.forbidReason)) {
            allLimitReason = "[" + limitResult.forbidReason + "]";
        }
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
        // Logged once per prompt after the dialog is shown, whichever layout was used. This total
        // counts every limited scan, while the event inside the continue handler counts only the
        // scans the operator let through.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件-弹窗提醒"));
        //记录限发总量
    }

    /**
     * Maps a one-character code string to a title, and null or empty returns the generic 限发. For
     * example, "3" returns 网点限发, while an unlisted code such as "7" matches no case and keeps the
     * generic title.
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

    private static void no_point_check(final SupportActivity activity,
                                       final PostCheckManager.Result result,
                                       final PostCheckManager.OnDialogListener listener) {
        // Reversed layout, like p2p_tips_check: the negative slot 继续揽收 calls positiveClick, and
        // the positive slot 取消 calls negativeClick. The dialog instance returned by show() is kept
        // in mDialog, and the focus listener is attached to it afterwards.
        final NoPointCheck.Post post = (NoPointCheck.Post) result.post;
        NoPointCheck.Result noPointResult = (NoPointCheck.Result) result.result;
        RingManager.getInstance().play(RingManager.TYPE_NO_POINT);
        AlertDialog mDialog;
        listener.show();
        mDialog = new AlertDialog.Builder(activity)
                .setTitle("提示信息")
                .setMessage("单号"+post.billCode+"为无点件，是否继续揽收?")
                .setCancelable(false)
                .setNegativeButton("继续揽收",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,"%s","无点件-弹窗提醒"));
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.dismiss();
                    }
                }).show();
        mDialog.setOnShowListener(highLightPositiveButtonOnShowListener);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "无点件-弹窗提醒"));
    }

    /**
     * 派件要求处理
     */
    private static void delivery_reminder(final SupportActivity activity,
                                          final PostCheckManager.Result result,
                                          final PostCheckManager.OnDialogListener listener) {
        // Branches first on isOnline. Online, the label and the server contentDTO decide the
        // prompt. Offline, the WarnBillRPTO list and an optional stored ApolloValueConfig decide
        // it. listener.show is reported here once, before any branch is chosen.
        DispatchReminder.Post post = (DispatchReminder.Post) result.post;
        DispatchReminder.Result dirstResult = (DispatchReminder.Result) result.result;
        listener.show();
        String label = dirstResult.label;
        List<WarnBillRPTO> list = dirstResult.list;
        boolean hasAddedService = dirstResult.hasAddedService;
        boolean online = dirstResult.isOnline;

        IncreaseAndLabelRPTONew.ContentDTO contentDTO = dirstResult.contentDTO;
        if (online) {//在线
            // Label-only case: with no added service, or with no contentDTO, a non-empty label is
            // shown alone as a 派件要求 line with a single 确定 button. The method then returns before
            // contentDTO is read.
            if ((!hasAddedService || contentDTO == null) && TextUtils.isNotEmpty(label)) {//无增值服务 有标签
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
                showDialog(activity, listener, "派件要求：" + label, "提示", "确定");
                return;
            }

            // From here on, contentDTO is read. With no label, hasSingle equal to "0" means the
            // services arrive as one combined description, and any other value goes to the
            // per-service handling.
            if (TextUtils.isEmpty(label)) {//无标签
                if ("0".equals(contentDTO.hasSingle)) {//没有单独提醒的增值服务
                    // The choice between the intercept dialog and a plain prompt is a substring
                    // test on the description text. Any occurrence of 拦截 gives the two-button
                    // reject dialog, which also queues the reject record. Otherwise a single 确定
                    // prompt is shown.
                    if (contentDTO.description.contains("拦截")) {
                        //拦截声音
                        RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                        //多个增值 拦截标签
                        showDialogRejectMultiForDispatch(post.billCode, contentDTO, activity, listener, post.functionType);
                    } else {
                        RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
                        showOneConfirmBtnDialog(activity, listener, "提示", contentDTO.description, "确定");
                    }
                } else {//有单独提醒
                    // Any hasSingle value other than "0", including null, takes this path, because
                    // "0".equals(null) is false. There, ReminderMode and the button list decide
                    // between a toast, one button or two buttons.
                    showDialogSingleValueForDisp(post.billCode, post.functionType, activity, contentDTO, listener);
                }
            } else {//有标签
                // The label is appended to contentDTO.description in place, so the DTO held by
                // dirstResult carries the longer text afterwards. For example, description A with
                // label L becomes A, a newline, then 派件要求：L. A 拦截 in either part then selects the
                // reject dialog.
                contentDTO.description = contentDTO.description + "\n派件要求：" + label;
                if (contentDTO.description.contains("拦截")) {
                    //拦截声音
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                    //多个增值 拦截标签
                    showDialogRejectMultiForDispatch(post.billCode, contentDTO, activity, listener, post.functionType);
                } else {
                    RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
                    showOneConfirmBtnDialog(activity, listener, "提示", contentDTO.description, "确定");
                }
            }
        } else { //离线
            // Offline, a stored ApolloValueConfig supplies reminder rules per type. A read failure
            // is printed and leaves apolloValue null, which, like a null or empty map, selects
            // offLineForDispatchNoApollo with its built-in messages.
            ApolloValueConfig apolloValue = null;
            try {
                apolloValue = TinySet.get(ApolloValueConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (apolloValue == null || apolloValue.apolloValueMap == null || apolloValue.apolloValueMap.isEmpty()) {//没有命令增值
                offLineForDispatchNoApollo(activity, listener, post, label, list);
            } else { //命令增值数据
                // The non-empty map is passed in, and offLineForDispatchApollo reads the config
                // from TinySet again for its default case.
                offLineForDispatchApollo(apolloValue.apolloValueMap, activity, listener, post, label, list);
            }

        }
    }

    /**
     * 离线下 有命令的增值
     */
    private static void offLineForDispatchApollo(Map<String, DispatchValueRQTO> apolloValueMap, final SupportActivity activity
            , final PostCheckManager.OnDialogListener listener
            , DispatchReminder.Post post
            , String label
            , List<WarnBillRPTO> list) {
        // dialogParam starts with mismatch 0 and a blank site and mark. As a result, its reject
        // dialog's continue button proceeds with positiveClick rather than chaining a wrong-send
        // prompt.
        PostCheckBean dialogParam = new PostCheckBean(post.functionType, post.billCode, 0, "", "");
        // A list reaches the single-item branch only when it has at most one entry and is not
        // exactly one entry plus a label. Worked cases: size 0 with label L shows L alone, and
        // size 1 with no label goes to the per-type switch. Size 1 with label L, and any list of 2
        // or more entries, go to the combined message below.
        if (list.size() <= 1 && (list.size() != 1 || !TextUtils.isNotEmpty(label))) { //单个增值
            if (TextUtils.isNotEmpty(label)) {//无增值 有标签
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
                showDialog(activity, listener, "派件要求：" + label, "提示", "确定");
            } else { //单一增值 没有标签
                // Only the first entry decides the reminder. Its extend string is the JSON payload
                // passed to the handlers below, and its type is mapped through
                // AddedServiceType.valueOf.
                final WarnBillRPTO warnBillRPTO = list.get(0);
                String exName = warnBillRPTO.getExtend();
                int typeValue = warnBillRPTO.getType();

                AddedServiceType addedServiceType = AddedServiceType.valueOf(typeValue);
                switch (addedServiceType) {
                    case INTERCEPT_EXPRESS:
                        // Passing true makes dueReject queue the reject record whenever the
                        // payload parses, so offline intercepts are recorded before the operator
                        // answers.
                        dueReject(activity
                                , listener
                                , exName
                                , true
                                , dialogParam);
                        break;
                    case COLLECT_RECEIVE:
                        dueCollect(activity
                                , listener
                                , post
                                , exName);
                        break;
                    case ARRIVE_PAYMENT:
                        dueArrivePay(activity
                                , listener
                                , post
                                , exName);
                        break;
                    case TOGETHER_DISPATCH_EXPRESS:
                        dueTogetherDisp(activity
                                , listener
                                , post
                                , exName);
                        break;
                    default: //按配置提醒的增值项
                        // Types without a built-in case use the stored rule keyed by the decimal
                        // type, so type 12 looks up "12". A missing config, a missing key or any
                        // exception proceeds silently with positiveClick then dismiss.
                        // reminderMode "1" shows a toast and proceeds. Otherwise the buttons set
                        // the layout: none gives a single 确定, one gives a single button named by
                        // getConfirmBtnNameLocal, and two or more give showTwoBtnDialogLocal.
                        RingManager.getInstance().playValueForDispatch(typeValue);
                        try {
                            ApolloValueConfig apolloValue = TinySet.get(ApolloValueConfig.class);
                            if (apolloValue == null || apolloValue.apolloValueMap == null || apolloValue.apolloValueMap.isEmpty()) {
                                listener.positiveClick();
                                listener.dismiss();
                                return;
                            }
                            DispatchValueRQTO valueRQTO = apolloValue.apolloValueMap.get(String.valueOf(typeValue));
                            if (valueRQTO == null) {
                                listener.positiveClick();
                                listener.dismiss();
                                return;
                            }
                            if ("1".equals(valueRQTO.reminderMode)) { //吐司提醒
                                activity.showToast(valueRQTO.description);
                                listener.positiveClick();
                                listener.dismiss();
                            } else { //弹窗提醒
                                List<DispatchValueRQTO.ButtonDTO> buttons = valueRQTO.button;
                                if (buttons == null || buttons.isEmpty()) {
                                    showOneConfirmBtnDialog(activity, listener, "提示", valueRQTO.description, "确定");
                                    // This return leaves before the valueAddedName event below, so
                                    // a rule with no buttons is not counted.
                                    return;
                                }
                                if (buttons.size() == 1) {
                                    showOneConfirmBtnDialog(activity, listener, "提示", valueRQTO.description, getConfirmBtnNameLocal(buttons));
                                } else {
                                    showTwoBtnDialogLocal(activity, valueRQTO, listener);
                                }
                            }
                            // Counted for toast, one-button and two-button rules alike, using the
                            // configured service name followed by -提醒.
                            if (!TextUtils.isEmpty(valueRQTO.valueAddedName)) {
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", valueRQTO.valueAddedName + "-提醒"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.positiveClick();
                            listener.dismiss();
                        }
                        break;
                }
            }
        } else { //多个增值
            // Combined path: getDialogMesg numbers every service and appends the label in red. If
            // any entry is an intercept, the reject record is queued on ThreadPoolManager and the
            // reject dialog opens, where 继续发出 goes on and 拦截 stops. Otherwise a single 确定
            // acknowledges the prompt.
            boolean rejectMulti = isContainsRejectType(list);
            CharSequence message = getDialogMesg(list, post.billCode, label, activity);
            if (rejectMulti) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        createUploadTask(post.billCode);
                    }
                });
                // Only the title, the buttons and the styled message are set on the bean. Its
                // mismatch stays 0, so the continue button proceeds directly with positiveClick.
                dialogParam.title = "提示";
                dialogParam.cancel = "继续发出";
                dialogParam.confirm = "拦截";
                dialogParam.message = message;
                showDialogForReject(activity, listener, dialogParam);
            } else { //单个弹窗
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
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                listener.dismiss();
                            }
                        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
            }
        }
    }

    /**
     * 离线下 没有命令的增值
     */
    private static void offLineForDispatchNoApollo(final SupportActivity activity, final PostCheckManager.OnDialogListener listener, DispatchReminder.Post post, String label, List<WarnBillRPTO> list) {
        //普通派件 --没有apollo值
        PostCheckBean dialogParam = new PostCheckBean(post.functionType, post.billCode, 0, "", "");

        // Same list-size rule as offLineForDispatchApollo, written with the negation outside: a
        // single entry with label L still goes to the combined branch. This variant uses built-in
        // texts for each known type instead of stored rules.
        if (list.size() <= 1 && !(list.size() == 1 && TextUtils.isNotEmpty(label))) {//单个增值
            if (TextUtils.isNotEmpty(label)) {//无增值 有标签
                RingManager.getInstance().play(RingManager.TYPE_SERVICE_DISPATCH);
                showDialog(activity, listener, "派件要求：" + label, "提示", "确定");
                return;
            }
            final WarnBillRPTO warnBillRPTO = list.get(0);
            String exName = warnBillRPTO.getExtend();
            int typeValue = warnBillRPTO.getType();
            AddedServiceType addedServiceType = AddedServiceType.valueOf(typeValue);
            switch (addedServiceType) {
                case INTERCEPT_EXPRESS:
                    dueReject(activity
                            , listener
                            , exName
                            , true
                            , dialogParam);
                    break;
                // VIP, standard and express items, and the default case for other types, are
                // toast-only. Each rings, shows a toast, then calls positiveClick and dismiss with
                // no dialog.
                case VIP_EXPRESS://VIP
                    RingManager.getInstance().play(RingManager.TYPE_VIP);
                    activity.showToast("客户已订购中通VIP业务，派送前请务必电话联系，若未履行派送前电联而引起投诉将产生一定处罚！");
                    listener.positiveClick();
                    listener.dismiss();
                    break;
                case COLLECT_RECEIVE:
                    dueCollect(activity
                            , listener
                            , post
                            , exName);
                    break;
                case ARRIVE_PAYMENT:
                    dueArrivePay(activity
                            , listener
                            , post
                            , exName);
                    break;
                case TOGETHER_DISPATCH_EXPRESS:
                    dueTogetherDisp(activity
                            , listener
                            , post
                            , exName);
                    break;
                case PRIORITY_DISPATCH:
                    RingManager.getInstance().play(RingManager.TYPE_YOUXIANSONG);
                    // The remaining informational types share showDialog with a single 确定 button,
                    // so the operator can only go on. Some of them log an analytics event right
                    // after the dialog opens.
                    showDialog(activity, listener, post.billCode + "，此件为优鲜送件", "提示", "确定");
                    break;
                case INSURED_PRICE:
                    RingManager.getInstance().play(RingManager.TYPE_INSURED_PRICE);
                    showDialog(activity, listener, post.billCode + "为保价件，请送货上门！", "提示", "确定");
                    break;
                case ADDRESS_CHANGE:
                    RingManager.getInstance().play(RingManager.TYPE_ADDRESS_CHANGE);
                    showDialog(activity, listener, post.billCode + "，派件地址已变更，请确认新的派件地址!", "提示", "确定");
                    break;
                case SIGN_RETURN:
                    RingManager.getInstance().play(RingManager.TYPE_SIGNBACK);
                    showDialog(activity, listener, post.billCode + "为签单返回件，内有回单请注意！", "提示", "确定");
                    break;
                case SAME_DAY:
                    RingManager.getInstance().play(RingManager.TYPE_SAME_DAY);
                    showDialog(activity, listener, post.billCode + "为当日达件，请及时派送！", "提示", "确定");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"));
                    break;
                case DELIVERY_TO_STORE:
                    RingManager.getInstance().play(RingManager.TYPE_DELIVERY_TO_STORE);
                    showDialog(activity, listener, post.billCode + "为重要包裹，请送货到店！", "提示", "确定");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"));
                    break;
                case STANDARD_DELIVERY:
                    RingManager.getInstance().play(RingManager.TYPE_FAST);
                    activity.showToast(post.billCode + "为标快件，请优先操作处理！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"));
                    break;
                case EXPRESS_DELIVERY:
                    RingManager.getInstance().play(RingManager.TYPE_EXPRESS);
                    activity.showToast(post.billCode + "为特快件，请优先操作处理！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"));
                    break;
                case TIME_EXPRESS:
                    RingManager.getInstance().play(RingManager.TYPE_TIME_EXPRESS);
                    showDialog(activity, listener, post.billCode + "为SX时效件，网点自行签收，无需派送!", "提示", "确定");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"));
                    break;
                case SIGN_CONFIRM:
                    RingManager.getInstance().play(RingManager.TYPE_SIGN_CONFIRM);
                    showDialog(activity, listener, post.billCode + "快件签收时需收件人提供签收码!", "提示", "确定"); // 显示收件人提供签收码的提示信息
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"));
                    break;
                default: //增值项
                    RingManager.getInstance().play(RingManager.TYPE_VALUE_DEFAULT);
                    activity.showToast(post.billCode + "为增值件请注意！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "派件增值件请注意-提醒"));
                    break;
            }

        } else { //多个增值
            // Combined handling matches the stored-rule variant. An intercept anywhere in the list
            // queues the reject record off the calling thread and asks whether to intercept;
            // otherwise a single 确定 prompt is shown.
            boolean rejectMulti = isContainsRejectType(list);
            CharSequence message = getDialogMesg(list, post.billCode, label, activity);
            if (rejectMulti) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        createUploadTask(post.billCode);
                    }
                });
                dialogParam.title = "提示";
                dialogParam.cancel = "继续发出";
                dialogParam.confirm = "拦截";
                dialogParam.message = message;
                showDialogForReject(activity, listener, dialogParam);
            } else { //单个弹窗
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
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                listener.dismiss();
                            }
                        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
            }
        }
    }

    /**
     * Server-driven single reminder. playMusic runs first, so the ring and any analytics event it
     * logs happen even when only a toast follows. ReminderMode "1" is toast-only and proceeds at
     * once. Otherwise buttonInfoList sets the layout: a null, empty or one-entry list gives one
     * confirm button, and two or more entries give the reject dialog or a plain two-button dialog.
     */
    private static void showDialogSingleValueForDisp(String billCode, int functionType,
                                                     SupportActivity activity,
                                                     IncreaseAndLabelRPTONew.ContentDTO dto,
                                                     PostCheckManager.OnDialogListener listener) {
        String reminderMode = dto.ReminderMode;
        //播放音乐
        playMusic(dto.valueAddedType);
        if ("1".equals(reminderMode)) {
            activity.showToast(dto.description);
            listener.positiveClick();
            listener.dismiss();
        } else {
            List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList = dto.buttonInfoList;
            if (buttonInfoList == null || buttonInfoList.isEmpty()) {
                //单按钮确定
                showOneConfirmBtnDialog(activity, listener, "提示",
                        dto.description, getConfirmBtnName(buttonInfoList));
            } else {
                if (buttonInfoList.size() == 1) {
                    //单按钮确定
                    showOneConfirmBtnDialog(activity, listener, "提示",
                            dto.description, getConfirmBtnName(buttonInfoList));
                } else {
                    // valueAddedType is compared as the string "3". Any other value with two or
                    // more buttons gets the plain two-button dialog and queues no reject record.
                    if ("3".equals(dto.valueAddedType)) {
                        showDialogRejectMultiForDispatch(billCode, dto, activity, listener, functionType);
                    } else {
                        //双按钮
                        showTwoBtnDialog(activity, dto, listener);
                    }
                }
            }
        }
    }

    /**
     * Role mapping for configured buttons: the entry with buttonType "0" names the Android
     * negative slot, which calls positiveClick to go on. The entry with buttonType "1" names the
     * positive slot, which calls negativeClick to stop. When either entry is missing, the label
     * falls back to 取消 or 确定.
     */
    private static void showTwoBtnDialog(SupportActivity activity, IncreaseAndLabelRPTONew.ContentDTO dto, PostCheckManager.OnDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(dto.description)
                .setCancelable(false)
                .setNegativeButton(getCancelBtnName(dto.buttonInfoList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setPositiveButton(getConfirmBtnName(dto.buttonInfoList), new DialogInterface.OnClickListener() {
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
     * Same role mapping as showTwoBtnDialog, but the names are read from the stored
     * DispatchValueRQTO button list instead of the server DTO.
     */
    private static void showTwoBtnDialogLocal(SupportActivity activity, DispatchValueRQTO rqto, PostCheckManager.OnDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(rqto.description)
                .setCancelable(false)
                .setNegativeButton(getCancelBtnNameLocal(rqto.button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setPositiveButton(getConfirmBtnNameLocal(rqto.button), new DialogInterface.OnClickListener() {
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
     * Generic one-button prompt. Its only button reports positiveClick, so it can acknowledge and
     * go on but never stop. The message accepts any CharSequence, including styled text.
     */
    private static void showOneConfirmBtnDialog(SupportActivity activity,
                                                PostCheckManager.OnDialogListener listener,
                                                String title, CharSequence message,
                                                String confirmBtnName) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmBtnName, new DialogInterface.OnClickListener() {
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
     * Takes the name of the first entry whose buttonType is "1", and a null list or no such entry
     * returns 确定. The loop stops at that first match even when its name is blank, so the entries
     * ("0", Back), ("1", blank), ("1", Stop) give 确定, not Stop.
     */
    private static String getConfirmBtnName(List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList) {
        String confirmBtnName = "确定";
        if (buttonInfoList == null) {
            return confirmBtnName;
        }
        for (IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO buttonDTO : buttonInfoList) {
            if ("1".equals(buttonDTO.buttonType)) {
                if (!TextUtils.isEmpty(buttonDTO.buttonName)) {
                    confirmBtnName = buttonDTO.buttonName;
                }
                break;
            }
        }
        return confirmBtnName;
    }

    /**
     * Mirror of getConfirmBtnName for buttonType "0", with default 取消. The list is iterated
     * directly, so it must be non-null.
     */
    private static String getCancelBtnName(List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList) {
        String cancelBtnName = "取消";
        for (IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO buttonDTO : buttonInfoList) {
            if ("0".equals(buttonDTO.buttonType)) {
                if (!TextUtils.isEmpty(buttonDTO.buttonName)) {
                    cancelBtnName = buttonDTO.buttonName;
                }
                break;
            }
        }
        return cancelBtnName;
    }

    /**
     * Same first-match rule as getConfirmBtnName, applied to the stored rule's buttons. The list
     * is iterated directly, and callers in this class reach it only after their null and empty
     * checks.
     */
    private static String getConfirmBtnNameLocal(List<DispatchValueRQTO.ButtonDTO> buttonInfoList) {
        String confirmBtnName = "确定";
        for (DispatchValueRQTO.ButtonDTO buttonDTO : buttonInfoList) {
            if ("1".equals(buttonDTO.buttonType)) {
                if (!TextUtils.isEmpty(buttonDTO.buttonName)) {
                    confirmBtnName = buttonDTO.buttonName;
                }
                break;
            }
        }
        return confirmBtnName;
    }

    /**
     * Cancel-name counterpart for stored rules: the first entry with buttonType "0" wins, and a
     * blank name keeps 取消.
     */
    private static String getCancelBtnNameLocal(List<DispatchValueRQTO.ButtonDTO> buttonInfoList) {
        String cancelBtnName = "取消";
        for (DispatchValueRQTO.ButtonDTO buttonDTO : buttonInfoList) {
            if ("0".equals(buttonDTO.buttonType)) {
                if (!TextUtils.isEmpty(buttonDTO.buttonName)) {
                    cancelBtnName = buttonDTO.buttonName;
                }
                break;
            }
        }
        return cancelBtnName;
    }

    /**
     * 播放音乐
     */
    private static void playMusic(String valueAddedType) {
        // valueAddedType is parsed as a decimal int before the enum lookup, so a non-numeric
        // string throws NumberFormatException out of this method before any prompt is shown.
        // Several cases also log their own analytics event, so those events fire whenever
        // playMusic runs, including before a toast.
        AddedServiceType type = AddedServiceType.valueOf(Integer.parseInt(valueAddedType));
        switch (type) {
            case INTERCEPT_EXPRESS://拦截件
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                break;
            case ARRIVE_PAYMENT://到付款
                RingManager.getInstance().play(RingManager.TYPE_PAY_TO);
                break;
            case COLLECT_RECEIVE://代收货款
                RingManager.getInstance().play(RingManager.TYPE_COLLECTION);
                break;
            case PRIORITY_DISPATCH://优先派送件
                RingManager.getInstance().play(RingManager.TYPE_YOUXIANSONG);
                break;
            case ADDRESS_CHANGE://转单件
                RingManager.getInstance().play(RingManager.TYPE_ADDRESS_CHANGE);
                break;
            case SIGN_RETURN://签收回执
                RingManager.getInstance().play(RingManager.TYPE_SIGNBACK);
                break;
            case TOGETHER_DISPATCH_EXPRESS://同时派快件
                RingManager.getInstance().play(RingManager.TYPE_TOGETHERDISP);
                break;
            case VIP_EXPRESS://VIP快件
                RingManager.getInstance().play(RingManager.TYPE_VIP);
                break;
            case INSURED_PRICE://保价件
                RingManager.getInstance().play(RingManager.TYPE_INSURED_PRICE);
                break;
            case SAME_DAY:
                //当日达，弹窗提醒
                RingManager.getInstance().play(RingManager.TYPE_SAME_DAY);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"));
                break;
            case DELIVERY_TO_STORE:
                //送货到店，弹窗提醒
                RingManager.getInstance().play(RingManager.TYPE_DELIVERY_TO_STORE);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"));
                break;
            case STANDARD_DELIVERY:
                //标快件，弹窗提醒
                RingManager.getInstance().play(RingManager.TYPE_FAST);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"));
                break;
            case EXPRESS_DELIVERY:
                //特快件，弹窗提醒
                RingManager.getInstance().play(RingManager.TYPE_EXPRESS);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"));
                break;
            case TIME_EXPRESS:
                //SX时效测试件，弹窗提醒
                RingManager.getInstance().play(RingManager.TYPE_TIME_EXPRESS);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"));
                break;
            case SIGN_CONFIRM:
                //签收确认件，弹窗提醒
                RingManager.getInstance().play(RingManager.TYPE_SIGN_CONFIRM);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"));
                break;
            default://防和服务器约定好的valueAddedType不在枚举里的情况
                RingManager.getInstance().play(RingManager.TYPE_VALUE_DEFAULT);
                // For a type outside the listed cases, the stored ApolloValueConfig is used only
                // for the analytics name, keyed by the raw valueAddedType string. A read failure
                // or a missing entry just skips the event.
                ApolloValueConfig config = null;
                try {
                    config = TinySet.get(ApolloValueConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (config != null && config.apolloValueMap != null) {
                    DispatchValueRQTO rqto = config.apolloValueMap.get(valueAddedType);
                    if (rqto != null && !TextUtils.isEmpty(rqto.valueAddedName)) {
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", rqto.valueAddedName + "-提醒"));
                    }
                }
                break;
        }
    }

    /**
     * The reject record is queued on ThreadPoolManager before the operator answers, whichever
     * button is later pressed. Unlike dueReject, there is no flag to turn this off.
     */
    private static void showDialogRejectMultiForDispatch(String billCode, IncreaseAndLabelRPTONew.ContentDTO dto, SupportActivity activity,
                                                         PostCheckManager.OnDialogListener listener, int functionType) {
        //上传信息
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                createUploadTask(billCode);
            }
        });
        // The analytics label is FunctionRouter.diffType(functionType) followed by the icon name
        // for that function type. One event is logged when the dialog opens, and another ending in
        // -拦截 is logged when the intercept button is pressed.
        final String name = FunctionIconFactory.getIcon(functionType).name;
        final String finalFunctionName = FunctionRouter.diffType(functionType) + name;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(dto.description)
                .setCancelable(false)
                .setNegativeButton(getCancelBtnName(dto.buttonInfoList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setPositiveButton(getConfirmBtnName(dto.buttonInfoList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
        UMeng.event("PDA", "Reject", String.format(Locale.CHINESE, "%s", finalFunctionName + "提醒"));
    }


    private static void dueTogetherDisp(SupportActivity activity,
                                        PostCheckManager.OnDialogListener listener,
                                        DispatchReminder.Post dispPost,
                                        String response) {
        // An empty payload, a parse failure or an empty billCodes field proceeds silently with
        // positiveClick then dismiss. Only a payload listing other bill codes rings and shows them
        // in a one-button prompt. For example, billCodes B2,B3 for bill B1 gives a message that
        // starts with B1 and ends with B2,B3.
        if (TextUtils.isEmpty(response)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        TogetherDispResponse togetherDispResponse = null;
        try {
            togetherDispResponse = JSON.parseObject(response, TogetherDispResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (togetherDispResponse == null) {
            listener.positiveClick();
            listener.dismiss();
        } else {
            String billCodes = togetherDispResponse.billCodes;
            if (TextUtils.isEmpty(billCodes)) {
                listener.positiveClick();
                listener.dismiss();
                return;
            }
            RingManager.getInstance().play(RingManager.TYPE_TOGETHERDISP);//同时派快件 提醒
            showDialog(activity, listener,
                    dispPost.billCode + "为\"同时派\"件,请将其与以下快件同时派送:" + billCodes,
                    "提示", "确定");
        }
    }

    /**
     * An empty response proceeds with positiveClick then dismiss. If the JSON cannot be parsed,
     * positiveClick then dismiss are called as well.
     */
    private static void dueCollect(SupportActivity activity,
                                   PostCheckManager.OnDialogListener listener,
                                   DispatchReminder.Post dispPost,
                                   String response) {
        if (TextUtils.isEmpty(response)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        CollectionResponse collectionResponse = null;
        try {
            collectionResponse = JSON.parseObject(response, CollectionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (collectionResponse == null) {
            listener.positiveClick();
            listener.dismiss();
        } else {
            // A COD flag of "1" shows its own message and skips the collection ring. Otherwise the
            // paid wording needs check_ok "1" and a goods_payment that is not exactly the string
            // "0". With check_ok "1", a payment of 25 reads as paid, 0 reads as unpaid, and 0.00
            // still reads as paid.
            String check_ok = collectionResponse.check_ok;
            String is_cod = collectionResponse.is_cod;
            String goods_payment = collectionResponse.goods_payment;//金额
            if ("1".equals(is_cod)) {//is_cod 1 该件为淘宝cod单
                showDialog(activity, listener, dispPost.billCode + "此件为淘宝cod单", "提示", "确定");
            } else {
                //代收货款 提醒
                RingManager.getInstance().play(RingManager.TYPE_COLLECTION);
                if ("1".equals(check_ok) && !"0".equals(goods_payment)) {//客户已付款
                    showDialog(activity, listener, dispPost.billCode + "此件为代收件，代收金额为：" + goods_payment + "，客户已付款!", "提示", "确定");
                } else {//客户未付款
                    showDialog(activity, listener, dispPost.billCode + "此件为代收件，代收金额为：" + goods_payment + "，客户未付款!", "提示", "确定");
                }
            }
        }
    }

    private static void dueArrivePay(
            SupportActivity activity,
            PostCheckManager.OnDialogListener listener,
            DispatchReminder.Post post,
            String attachTypeValue
    ) {
        // Mirrors dueCollect without the COD branch. An empty or unparsable payload proceeds
        // silently. Otherwise the pay-on-arrival ring plays, and the paid wording needs check_ok
        // "1" and a topayment other than the literal "0".
        if (TextUtils.isEmpty(attachTypeValue)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }

        ToPayResponse toPayResponse = null;
        try {
            toPayResponse = JSON.parseObject(attachTypeValue, ToPayResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (toPayResponse == null) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        String check_ok = toPayResponse.check_ok;
        String is_cod = toPayResponse.is_cod;
        String topayment = toPayResponse.topayment;
        RingManager.getInstance().play(RingManager.TYPE_PAY_TO);
        if ("1".equals(check_ok) && !"0".equals(topayment)) {
            showDialog(
                    activity,
                    listener,
                    post.billCode + "此件为到付件，到付款为：" + topayment + "，客户已付款!",
                    "提示",
                    "确定"
            );
        } else {
            showDialog(
                    activity,
                    listener,
                    post.billCode + "此件为到付件，到付款为：" + topayment + "，客户未付款!",
                    "提示",
                    "确定"
            );
        }

    }

    private static void dueReject(
            SupportActivity activity,
            PostCheckManager.OnDialogListener listener,
            String attachTypeValue, boolean needRecord, PostCheckBean postCheckBean
    ) {
        // Chooses between two intercept prompts from the RejectExtend JSON, and an empty or
        // unparsable payload proceeds silently with positiveClick then dismiss. When needRecord is
        // set, the reject record for postCheckBean.billCode is queued on ThreadPoolManager before
        // the dialog opens. The bean is then filled in place and passed to showDialogForReject,
        // whose continue button may chain a wrong-send prompt based on the bean's mismatch.
        if (TextUtils.isEmpty(attachTypeValue)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        if (TextUtils.isEmpty(attachTypeValue)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }

        RejectExtend rejectExtend = null;
        try {
            rejectExtend = JSON.parseObject(attachTypeValue, RejectExtend.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rejectExtend == null) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        int intercepType = rejectExtend.intercepType;
        if (needRecord) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    createUploadTask(postCheckBean.billCode);
                }
            });
        }
        // Filling the bean in place overwrites any title, message and button text set earlier. The
        // mismatch, realMark and forecastDispSiteCode fields keep their values.
        postCheckBean.cancel = "继续发出";
        postCheckBean.confirm = "拦截";
        // 3: 拦截改地址，其余: 拦截退回
        if (intercepType == 3) {
            postCheckBean.title = "拦截改地址件";
            postCheckBean.message = postCheckBean.billCode + "为拦截改地址件,是否拦截?  " + "(注: 拦截后请使用\"扫码打单\"功能打印新单)";
            RingManager.getInstance().play(RingManager.TYPE_ADDRESS_CHANGE);
            showDialogForReject(activity, listener, postCheckBean);
        } else {
            postCheckBean.title = "拦截退回件";
            postCheckBean.message = postCheckBean.billCode + "为拦截退回件,是否拦截?  " + "(注: 拦截后请使用\"扫码打单\"功能打印新单)";
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
            showDialogForReject(activity, listener, postCheckBean);
        }
    }

    /**
     * Linear scan that returns true at the first entry whose numeric type equals
     * INTERCEPT_EXPRESS. An empty list returns false, which sends combined lists to the plain
     * acknowledge prompt.
     */
    private static boolean isContainsRejectType(List<WarnBillRPTO> warnBillRPTOS) {
        for (WarnBillRPTO warnBillRPTO : warnBillRPTOS) {
            if (warnBillRPTO.getType() == AddedServiceType.INTERCEPT_EXPRESS.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a gray header line with the bill code, then one gray numbered line per service. A
     * trailing red 派件要求 line is added only for a non-empty requirement, and the result is rendered
     * through QuickSpan.build. A type that reaches the default case still gets its number with
     * empty text, so as the second entry it shows just 2. Some cases log an analytics event once
     * for each matching entry while the text is built.
     */
    private static CharSequence getDialogMesg(List<WarnBillRPTO> warnBillRPTOS, String billCode, String custRequirement, SupportActivity activity) {
        QuickSpan quickSpan = new QuickSpan();
        quickSpan.append(new TextStruct(billCode + "为多增值：").setFontColor(activity.getResources().getColor(R.color.gray4)))
                .append(new NewLineStruct());
        for (int i = 0; i < warnBillRPTOS.size(); i++) {
            WarnBillRPTO warnBillRPTO = warnBillRPTOS.get(i);
            String extend = warnBillRPTO.getExtend();
            String servicetips = "";
            int type = warnBillRPTOS.get(i).getType();
            switch (AddedServiceType.valueOf(type)) {
                case VIP_EXPRESS:
                    servicetips = "尊享件（vip），派送前请务必电话联系，若未履行派送前电联而引起投诉将产生一定处罚！";
                    break;
                case SIGN_CONFIRM:
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"));
                    servicetips = "快件签收时需收件人提供签收码！";
                    break;
                case COLLECT_RECEIVE:
                    servicetips = getMultiCollectRecMsg(billCode, extend);
                    break;
                case INSURED_PRICE:
                    servicetips = "保价件，请送货上门！";
                    break;
                case TOGETHER_DISPATCH_EXPRESS:
                    servicetips = getMultiTogetherDispMsg(billCode, extend);
                    break;
                case SIGN_RETURN:
                    servicetips = "签单返回件，内有回单请注意";
                    break;
                case ADDRESS_CHANGE:
                    servicetips = "派件地址已变更，请确认新的派件地址";
                    break;
                case PRIORITY_DISPATCH:
                    servicetips = "优鲜送件";
                    break;
                case ARRIVE_PAYMENT:
                    servicetips = getMultiArrivePayMsg(billCode, extend);
                    break;
                case INTERCEPT_EXPRESS:
                    servicetips = "拦截件";
                    break;
                case SAME_DAY:
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"));
                    servicetips = "当日达件，请及时派送！";
                    break;
                case DELIVERY_TO_STORE:
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"));
                    servicetips = "送货到店！";
                    break;
                case STANDARD_DELIVERY:
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"));
                    servicetips = "标快件，请优先操作处理！";
                    break;
                case EXPRESS_DELIVERY:
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"));
                    servicetips = "特快件，请优先操作处理！";
                    break;
                case TIME_EXPRESS:
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"));
                    servicetips = "SX时效件，网点自行签收，无需派送！";
                    break;
                default:
                    break;
            }
            // entries are numbered from 1
            quickSpan.append(new TextStruct((i + 1) + "." + servicetips).setFontColor(activity.getResources().getColor(R.color.gray4)))
                    .append(new NewLineStruct());
        }

        // AddServiceRemind passes an empty requirement, so its combined message never gets the red
        // line.
        if (TextUtils.isNotEmpty(custRequirement)) {
            quickSpan.append(new TextStruct("派件要求：" + custRequirement).setFontColor(activity.getResources().getColor(R.color.red)));
        }
        return quickSpan.build(activity);
    }

    /**
     * Short form of dueCollect's wording, for lines in the combined list. An empty or unparsable
     * payload gives the generic collect notice, and a COD flag of "1" gives a template reminder.
     * Otherwise the same paid rule applies: check_ok "1" and a goods_payment that is not exactly
     * "0".
     */
    private static String getMultiCollectRecMsg(String billCode, String attachTypeValue) {
        if (TextUtils.isEmpty(attachTypeValue)) {
            return "代收件请注意";
        }

        CollectionResponse collectionResponse = null;
        try {
            collectionResponse = JSON.parseObject(attachTypeValue, CollectionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (collectionResponse == null) {
            return "代收件请注意";
        }
        String check_ok = collectionResponse.check_ok;
        String is_cod = collectionResponse.is_cod;
        String goods_payment = collectionResponse.goods_payment;
        if ("1".equals(is_cod)) {
            return "淘宝cod,请确认面单模板和金额是否规范";
        }
        if ("1".equals(check_ok) && !"0".equals(goods_payment)) {
            return "代收件，代收金额为：" + goods_payment + "，客户已付款";
        } else {
            return "代收件，代收金额为：" + goods_payment + "，客户未付款";
        }
    }

    /**
     * Same fallback and paid rule for pay-on-arrival lines, and only check_ok and topayment affect
     * the text.
     */
    private static String getMultiArrivePayMsg(String billCode, String attachTypeValue) {
        if (TextUtils.isEmpty(attachTypeValue)) {
            return "到付件请注意";
        }

        ToPayResponse toPayResponse = null;
        try {
            toPayResponse = JSON.parseObject(attachTypeValue, ToPayResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (toPayResponse == null) {
            return "到付件请注意";
        }
        String check_ok = toPayResponse.check_ok;
        String is_cod = toPayResponse.is_cod;
        String topayment = toPayResponse.topayment;
        if ("1".equals(check_ok) && !"0".equals(topayment)) {
            return "到付件，到付款为：" + topayment + "，客户已付款";
        } else {
            return "到付件，到付款为：" + topayment + "，客户未付款";
        }
    }

    private static String getMultiTogetherDispMsg(String billCode, String attachTypeValue) {
        // Starts from a fallback that lists the scanned bill's own code, and replaces it only when
        // the payload parses and has non-empty billCodes. For example, bill B1 with an empty
        // extend ends in :B1, while billCodes B2 gives a line ending in :B2.
        String result = "\"同时派\"件,请将其与以下快件同时派送:" + billCode;

        if (TextUtils.isEmpty(attachTypeValue)) {
            return result;
        }

        TogetherDispResponse togetherDispResponse = null;
        try {
            togetherDispResponse = JSON.parseObject(attachTypeValue, TogetherDispResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (togetherDispResponse == null) {
            return result;
        }
        String billCodes = togetherDispResponse.billCodes;

        if (TextUtils.isEmpty(billCodes)) {
            return result;
        }
        result = "\"同时派\"件,请将其与以下快件同时派送:" + billCodes;
        return result;
    }

    /**
     * 创建本地数据
     *
     * @param billCode 运单号
     */
    public static void createUploadTask(String billCode) {
        // Runs synchronously on the calling thread; the dialog paths in this class invoke it
        // through ThreadPoolManager. The task is matched by bill code together with the reject
        // scan type, is marked for a single upload and for offline upload, and is handed to
        // PDAUploadManager. No value is returned to the caller.
        TUploadPool record = createRejectRecord(billCode);

        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()),
                TUploadPoolDao.Properties.ScanType.eq(record.getScanType()));
        taskModel.setOnceUpload(true);
        taskModel.setNeedOfflineUpload(true);
        // The CreateResult is only logged: SUCCESS and REPEAT log the record's _id at debug level,
        // and FAIL logs result.msg at error level.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (result.type) {
            case SUCCESS:
                Log.d("PostCheckDialogUtils", "创建任务成功:" + record.get_id());
                break;
            case REPEAT:
                Log.d("PostCheckDialogUtils", "创建任务重复:" + record.get_id());
                break;
            case FAIL:
                Log.e("PostCheckDialogUtils", "创建任务失败:" + result.msg);
                break;
        }
    }

    /**
     * Builds a REJECT_RECORD pool row from the stored Token. The scan user code joins the company
     * and user codes with a dot, so company C1 and user 007 give C1.007, and the site code is the
     * company code alone. The time comes from TimeManager, the upload API type is UNIFIED_UPLOAD
     * and display is set to 0. The Token is dereferenced directly, so it must be stored.
     */
    public static TUploadPool createRejectRecord(String billCode) {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.REJECT_RECORD.getType());
        record.setBillCode(billCode);
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        record.setDisplay(0);
        return record;
    }

    private static void showDialogForReject(
            SupportActivity activity,
            PostCheckManager.OnDialogListener listener,
            PostCheckBean postCheckBean) {
        // The positive button, given postCheckBean.confirm, calls negativeClick and logs an
        // intercept event. The negative continue button reads mismatch: 1 opens
        // showPackageWrongDailog with realMark, 2 opens showWrongSendDailog with
        // forecastDispSiteCode and isCenterNextSite false, and any other value calls
        // positiveClick. In the chained cases, that second prompt reports the go-or-stop choice.
        // An opening event is logged after show.
        String functionName = FunctionIconFactory.getIcon(postCheckBean.functionType).name;
        final String finalFunctionName = FunctionRouter.diffType(postCheckBean.functionType) + functionName;

        new AlertDialog.Builder(activity)
                .setTitle(postCheckBean.title)
                .setMessage(postCheckBean.message)
                .setCancelable(false)
                .setNegativeButton(postCheckBean.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (postCheckBean.mismatch == 1) { // 包外运单
                                    showPackageWrongDailog(postCheckBean.billCode, postCheckBean.realMark, listener, activity);
                                } else if (postCheckBean.mismatch == 2) { // 错发
                                    showWrongSendDailog(activity, listener, postCheckBean.billCode, postCheckBean.forecastDispSiteCode, false);
                                } else {
                                    listener.positiveClick();
                                }
                            }
                        })
                .setPositiveButton(postCheckBean.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                        UMeng.event("PDA", "Reject", String.format(
                                Locale.CHINESE,
                                "%s",
                                finalFunctionName + "提醒-拦截")
                        );
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
        UMeng.event("PDA", "Reject", String.format(Locale.CHINESE, "%s", finalFunctionName + "提醒"));
    }

    private static void showDialog(
            SupportActivity activity,
            final PostCheckManager.OnDialogListener listener,
            String content,
            String title,
            String confirm) {
        // One-button acknowledge prompt used by the dispatch paths. Its parameter order is
        // content, title, confirm, unlike showOneConfirmBtnDialog, which takes title, message,
        // name.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    private static void  arrivals_wrong_send (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Passes the check's correctNextSite and isCenterNextSite straight to showWrongSendDailog,
        // which reports show itself.
        ArrivalsWrongSendCheck.Post post = (ArrivalsWrongSendCheck.Post) result.post;
        ArrivalsWrongSendCheck.Result postResult = (ArrivalsWrongSendCheck.Result) result.result;
        // 错发提醒
        showWrongSendDailog(activity, listener, post.billCode, postResult.correctNextSite, postResult.isCenterNextSite);
    }

    private static void loacal_arrivals_wrong_send (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // This check packs its data differently. result.post holds the Boolean isCenterNextSite,
        // which is unboxed here, and result.result holds the finished message text, which
        // showLocalWrongSendDailog shows unchanged.
        boolean isCenterNextSite = (boolean) result.post;
        // 错发提醒
        showLocalWrongSendDailog(activity, listener, (String) result.result, isCenterNextSite);
    }


    private static void showLocalWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String correctNextSite, boolean isCenterNextSite) {
        // Same routing as showWrongSendDailog but without building any text. A version_model of 1
        // picks the site prompt whatever isCenterNextSite says, and otherwise isCenterNextSite
        // picks the center outbound or inbound prompt. MyFunction is read from TinySet on each
        // call.
        listener.show();
        if (TinySet.get(MyFunction.class).version_model == 1) {
            siteInBoundRemind(activity, listener, correctNextSite);
        } else {
            if (isCenterNextSite) {
                centerOutBoundRemind(activity, listener, correctNextSite);
            } else {
                centerInBoundRemind(activity, listener, correctNextSite);
            }
        }
    }

    private static void showWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String billCode, String correctNextSite, boolean isCenterNextSite) {
        // Builds the text by mode. With version_model 1, bill B1 and site S2 give
        // B1正确的派件网点是：S2,是否继续发出?. Otherwise the text is 下一站扫描错误，单号：B1正确的下一站是：S2 with no question,
        // and isCenterNextSite picks centerOutBoundRemind or centerInBoundRemind.
        listener.show();
        if (TinySet.get(MyFunction.class).version_model == 1) {
            StringBuilder builder = new StringBuilder();
            builder.append(billCode);
            builder.append("正确的派件网点是：");
            builder.append(correctNextSite);
            builder.append(",是否继续发出?");
            siteInBoundRemind(activity, listener, builder.toString());
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("下一站扫描错误，单号：");
            builder.append(billCode);
            builder.append("正确的下一站是：");
            builder.append(correctNextSite);

            if (isCenterNextSite) {
                centerOutBoundRemind(activity, listener, builder.toString());
            } else {
                centerInBoundRemind(activity, listener, builder.toString());
            }
        }
    }

    private static void siteInBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String message) {
        // Wrong-send prompt for site mode: 取消 reports negativeClick and 继续发出 reports
        // positiveClick. Of the three wrong-send prompts, it is the only one that logs no
        // analytics event.
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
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
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    private static void centerInBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String correctNextSite) {
        // Center inbound prompt, which always has two buttons and logs its analytics event before
        // the dialog is built. The parameter is named correctNextSite, but callers pass the full
        // message text.
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心进港件错发--弹框提醒"));
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(correctNextSite)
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

    private static void centerOutBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String correctNextSite) {
        // When FORCE_CHECK_CENTER_OUTBOUND is enabled, the only button is 确认 in the negative slot,
        // which calls negativeClick, so the scan cannot go on from this prompt. Otherwise 取消 stops
        // and 继续发出 goes on. Both stopping buttons log the same cancel event.
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心出港件错发--弹框提醒"));
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.FORCE_CHECK_CENTER_OUTBOUND)) {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(correctNextSite)
                    .setCancelable(false)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心出港件错发--取消弹框提醒"));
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
                    .setTitle("提示")
                    .setMessage(correctNextSite)
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心出港件错发--取消弹框提醒"));
                        }
                    }).setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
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
    }

    private static void station_not_use (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Informational prompt: the message joins the stopped station's code and name, so code S01
        // and name North give S01(North)已停用！. The single 确定 button reports positiveClick.
        StationCheck.Result postResult = (StationCheck.Result) result.result;
        // 站点已停用
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "%s(%s)已停用！", postResult.siteInfo.getCode(), postResult.siteInfo.getName()))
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
    }

    private static void car_sign_repeat (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // The message shows the reused carSignCode, and the only button reports positiveClick.
        CarSignCheckRepeat.Result postResult = (CarSignCheckRepeat.Result) result.result;
        // 车签重用
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", postResult.carSignCode))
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
    }

    private static void bill_code_problem_check (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // The message text comes entirely from the check result's msg, and one 确定 button reports
        // positiveClick.
        BillCheckProblem.Result postResult = (BillCheckProblem.Result) result.result;
        // 问题件提醒
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(postResult.msg)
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
    }

    private static void bill_code_real_name (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // The message is built from post.billCode only. 取消 reports negativeClick, and 确认, in the
        // positive slot, reports positiveClick.
        BillCheckRealName.Post post = (BillCheckRealName.Post) result.post;
        // 未实名提醒
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        StringBuilder message = new StringBuilder();
        message.append("单号")
                .append(post.billCode)
                .append("未实名，是否继续添加?");
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message.toString())
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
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

    private static void AddServiceRemind(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Shared add-service handler, so post and result must extend AddServicePostBase and
        // AddServiceResultBase. The bean carries mismatch, forecastDispSiteCode and realMark so
        // that a later continue can chain a wrong-package or wrong-send prompt.
        AddServicePostBase post = (AddServicePostBase) result.post;
        AddServiceResultBase checkResult = (AddServiceResultBase) result.result;
        listener.show();

        List<WarnBillRPTO> list = checkResult.list;
        PostCheckBean bean = new PostCheckBean(post.functionType, post.billCode, checkResult.mismatch, checkResult.forecastDispSiteCode, checkResult.realMark);
        // The combined reject path needs more than one entry with at least one intercept among
        // them. A list of two entries without an intercept falls through, and only its first entry
        // is handled below. The reject record is queued only when hasNeedRejectRecord is set.
        if (list != null && list.size() > 1 && isContainsRejectType(list)) {
            CharSequence mesg = getDialogMesg(list, post.billCode, "", activity);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);

            if (checkResult.hasNeedRejectRecord) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PostCheckDialogUtils.createUploadTask(post.billCode);
                    }
                });
            }

            bean.title = "提示";
            bean.cancel = "继续发出";
            bean.confirm = "拦截";
            bean.message = mesg;

            showDialogForReject(activity, listener, bean);
            return;
        }

        // From here on only the first entry is read, so the list must hold at least one item.
        WarnBillRPTO warnBill = list.get(0);
        String extend = warnBill.getExtend();
        int nType = warnBill.getType();

        switch (AddedServiceType.valueOf(nType)) {
            case EXPRESS_DELIVERY: {
                RingManager.getInstance().play(RingManager.TYPE_EXPRESS);
                bean.message = post.billCode + "为特快件，请优先操作处理！";
                activity.showToast(bean.message);

                // After the express toast, mismatch 1 chains the wrong-package prompt with
                // realMark, and 2 chains the wrong-send prompt with forecastDispSiteCode and
                // isCenterNextSite false. Any other value proceeds at once with positiveClick then
                // dismiss. The standard-delivery case below repeats this chain with its own toast.
                if (bean.mismatch == 1) {
                    showPackageWrongDailog(bean.billCode, bean.realMark, listener, activity);
                } else if (bean.mismatch == 2) {
                    showWrongSendDailog(activity, listener, bean.billCode, bean.forecastDispSiteCode, false);
                } else {
                    listener.positiveClick();
                    listener.dismiss();
                }

                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"));
            }
            break;

            case STANDARD_DELIVERY: {
                RingManager.getInstance().play(RingManager.TYPE_FAST);
                bean.message = post.billCode + "为标快件，请优先操作处理！";
                activity.showToast(bean.message);

                if (bean.mismatch == 1) {
                    showPackageWrongDailog(bean.billCode, bean.realMark, listener, activity);
                } else if (bean.mismatch == 2) {
                    showWrongSendDailog(activity, listener, bean.billCode, bean.forecastDispSiteCode, false);
                } else {
                    listener.positiveClick();
                    listener.dismiss();
                }

                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"));
            }
            break;

            case INTERCEPT_EXPRESS: {
                // dueReject parses extend and, when hasNeedRejectRecord is set, queues the reject
                // record. The bean's mismatch then decides what its continue button chains.
                dueReject(activity, listener, extend, checkResult.hasNeedRejectRecord, bean);
            }
            break;

            default:
                break;
        }
    }


    static void bill_site_wrong_send(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        // Wrong-package prompt built from the check's mark. The negative 取消 stops and the positive
        // 继续发出 goes on.
        CreatePackageWrongSend.Post post = (CreatePackageWrongSend.Post) r.post;
        CreatePackageWrongSend.Result result = (CreatePackageWrongSend.Result) r.result;
        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(post.billCode + "错发，正确的大头笔：" + result.mark + ",是否继续发出?")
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
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    static void package_empty(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        // Here listener.show is reported before the cast and the ring. The dialog has no title and
        // no focus listener, and 否 stops while 是 goes on.
        listener.show();
        PackageEmpty.Post post = (PackageEmpty.Post) r.post;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        new AlertDialog.Builder(activity)
                .setMessage("包号" + post.packageCode + "为空包,是否继续发包")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show();
    }


    static void package_code_repeat(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        PackageCheckRepeat.Post post = (PackageCheckRepeat.Post) r.post;
        PackageCheckRepeat.Result result = (PackageCheckRepeat.Result) r.result;

        // For a reused package tag the layout is reversed. The positive slot 取消 reports
        // negativeClick and logs a cancel event, and the negative slot 继续建包 reports positiveClick.
        if (result.type == PackageCheckRepeat.Result.Type.PACKAGE_CORE_REPEAT) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            listener.show();
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("包牌" + post.packageCode + "已被使用,是否继续使用该包牌建包")
                    .setCancelable(false)
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "包牌重复--取消弹框提醒"));
                        }
                    }).setNegativeButton("继续建包", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.positiveClick();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "包牌重复--弹框提醒"));
        }

        // A second, independent test on result.type. For a package from another site, 取消 reports
        // negativeClick and 确定 reports positiveClick, and no analytics event is logged.
        if (result.type == PackageCheckRepeat.Result.Type.PACKAGE_DISCORD) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            listener.show();
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("此包号不属于本网点，是否确认使用?")
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.positiveClick();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
        }
    }


    static void bill_code_repeat(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        // Only post.billCode is used. 取消 stops, and 确定 reuses the bill code by reporting
        // positiveClick.
        BillCheckRepeat.Post post = (BillCheckRepeat.Post) r.post;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "已被使用，是否再次使用该单号？")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.positiveClick();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    private static void arrive_owe_check(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        // Shows the check's msg with a single 确定 button that reports positiveClick. No focus
        // listener is attached here.
        ArriveOweCheck.Result result = (ArriveOweCheck.Result) r.result;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(result.msg)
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
        }).show();
    }


    private static void user_owe_check(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        // Same layout as arrive_owe_check, except that no ring is played before the dialog.
        UserOweCheck.Result result = (UserOweCheck.Result) r.result;
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(result.msg)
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
        }).show();
    }

    private static void jitx_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Reversed layout: the negative 继续揽收 reports positiveClick, and the positive 拦截 reports
        // negativeClick and logs an intercept event. A second event counts each prompt after show.
        JitxCheck.Post post = (JitxCheck.Post) result.post;
        listener.show();
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "不在任务列表，是否继续揽收？")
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

                        UMeng.event("PDA", "Function_Count",
                                String.format(Locale.CHINESE, "%s", "唯品会JITX-拦截"));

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

        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "唯品会JITX-弹窗提醒"));
    }

    //非本网点单号
    private static void site_not_own_bill(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // The SITE_NOT_OWNER_MANAGER switch selects one of two prompts. The forced prompt's only
        // button, 确定 in the negative slot, reports negativeClick. The choice prompt has 继续揽收 to go
        // on and 拦截 to stop. Neither dialog gets the focus listener, and each logs its own prompt
        // event.
        SiteOweBillCheck.Post post = (SiteOweBillCheck.Post) result.post;
        listener.show();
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
            UMeng.event("PDA", "Function_Count",
                    String.format(Locale.CHINESE, "%s", "非本网点面单-强制弹窗提醒"));
        } else {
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
                            UMeng.event("PDA", "Function_Count",
                                    String.format(Locale.CHINESE, "%s", "非本网点面单-拦截"));
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.dismiss();
                        }
                    })
                    .show();
            UMeng.event("PDA", "Function_Count",
                    String.format(Locale.CHINESE, "%s", "非本网点面单-弹窗提醒"));
        }
    }

    //寄件限发和收件限发
    private static void accept_send_limit_send_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Same two layouts as limit_send_check, but forced mode comes from the stored
        // FunctionCheckSwitch flags that match the scan's isAccept and isSend, not from
        // FORCE_LIMIT_SEND.
        AcceptSendLimitSendCheck.Post post = (AcceptSendLimitSendCheck.Post) result.post;
        AcceptSendLimitSendCheck.Result checkResult = (AcceptSendLimitSendCheck.Result) result.result;
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        listener.show();
        String title = getForbidTitle(checkResult.forbidType);
        // Only a flow type whose own switch is on forces the block. For example, isAccept=false,
        // isSend=true and limit_send_send_force_remind=true block the scan even when
        // limit_send_accept_force_remind is true.
        // With both flags false it never blocks.
        boolean needInterrupt = post.isAccept && TinySet.get(FunctionCheckSwitch.class).limit_send_accept_force_remind;
        // Because && binds tighter than ||, this line reads (isSend && send flag) || earlier
        // result. Another worked case: isAccept true with the accept flag false and isSend false
        // leaves needInterrupt false, so the continue-or-cancel layout is used.
        needInterrupt = post.isSend && TinySet.get(FunctionCheckSwitch.class).limit_send_send_force_remind || needInterrupt;
        String reason = TextUtils.isEmpty(checkResult.forbidReason) ? "" : "[" + checkResult.forbidReason + "]";
        if (needInterrupt) {//强制拦截
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage("单号" + post.billCode + "已被限发，无法继续操作" + reason)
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
                    .setMessage("单号" + post.billCode + "已被限发，是否继续操作" + reason)
                    .setCancelable(false)
                    .setPositiveButton("继续操作", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件弹窗提醒-继续操作"));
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
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件-弹窗提醒"));
    }

    //派件配置手机号检查
    private static void dispatch_customer_phone_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Shows the receiver name from the check result. 继续, in the positive slot, reports
        // positiveClick, and 取消 reports negativeClick.
        ReceiveUserCheck.Result param = (ReceiveUserCheck.Result) result.result;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("该票件收件人为" + param.receiverName + ",未配置收件人,是否继续")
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
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "派件配置手机号-弹窗提醒"));
    }

    //业务员错分检查
    private static void dispatch_three_code_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Shows correctThreeCode from the result, so bill B1 and code X9 give
        // 单号B1正确的三段码是X9,是否继续发出?. 继续发出, in the positive slot, reports positiveClick and logs a
        // continue event, and a prompt event is logged after show.
        DispatchThreeCodeCheck.Post post = (DispatchThreeCodeCheck.Post) result.post;
        DispatchThreeCodeCheck.Result checkResult = (DispatchThreeCodeCheck.Result) result.result;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "正确的三段码是" + checkResult.correctThreeCode + ",是否继续发出?")
                .setCancelable(false)
                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                        UMeng.event("PDA", "Function_Count",
                                String.format(Locale.CHINESE, "%s", "业务员错分提醒-继续发出"));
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
        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "业务员错分提醒-弹窗提醒"));
    }

    // Intentionally does nothing.
    private static void showDialogValueAndLabelForDisp(IncreaseAndLabelRPTONew.ContentDTO content, final String billCode) {
    }}
