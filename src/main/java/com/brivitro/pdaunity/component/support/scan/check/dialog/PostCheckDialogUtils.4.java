package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.DispatchValueRQTO;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckBean;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;
import java.util.List;
import java.util.Locale;

/**
 * Shows the reminder toasts and dialogs for a dispatch scan, and reports the operator's choice
 * back through OnDialogListener. Each path ends in listener.dismiss(), directly or from a dialog's
 * dismiss listener.
 */
public class PostCheckDialogUtils {

    // Gives the positive button focus once the dialog is shown
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };

    /**
     * Offline dispatch check that uses fixed sounds and texts for each added-service type, with no
     * remote reminder config.
     */
    private static void offLineForDispatchNoApollo(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post post, String interceptType, List<WarnBillRPTO> warnBillRPTOS) {

        // Created with 0 and empty strings up front. Only the INTERCEPT_EXPRESS and reject paths
        // use it; the reject branch fills in the title, labels and message first.
        PostCheckBean postCheckBean = new PostCheckBean(post.functionType, post.billCode, 0, "", "");
        // This branch runs for an empty list, or for one warning with no intercept type. One
        // warning plus an intercept type goes to the combined dialog below, so both are shown
        // together.
        if (warnBillRPTOS.size() <= 1 && !(warnBillRPTOS.size() == 1 && TextUtils.isNotEmpty(interceptType))) {

            // An intercept type can only be set here when the list is empty, so it is the only
            // thing to show.
            if (TextUtils.isNotEmpty(interceptType)) {
                RingManager.getInstance().play(53);
                showDialog(activity, listener, "派件要求：" + interceptType);
                return;
            }
            // With exactly one warning, its type selects the reminder and its extend string is
            // passed to the detailed handlers.
            WarnBillRPTO mWarnBillRPTO = warnBillRPTOS.get(0);
            String mExtend = mWarnBillRPTO.getExtend();
            int mType = mWarnBillRPTO.getType();
            switch (NewAddedServiceType.valueOf(mType)) {
                case INTERCEPT_EXPRESS:
                    dueReject(activity, listener, mExtend, true, postCheckBean);
                    break;
                case PRIORITY_DISPATCH:
                    RingManager.getInstance().play(40);
                    showDialog(activity, listener, post.billCode + "，此件为优鲜送件");
                    break;
                case ADDRESS_CHANGE:
                    RingManager.getInstance().play(17);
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
                case VIP_EXPRESS:
                    RingManager.getInstance().play(41);
                    // The toast cases show no dialog, so they must call positiveClick and dismiss
                    // themselves to let the scan go on.
                    activity.showToast("客户已订购示例VIP业务，派送前请务必电话联系，若未履行派送前电联而引起投诉将产生一定处罚！");
                    listener.positiveClick();
                    listener.dismiss();
                    break;
                case SIGN_RETURN:
                    RingManager.getInstance().play(50);
                    showDialog(activity, listener, post.billCode + "为签单返回件，内有回单请注意！");
                    break;
                case SAME_DAY:
                    RingManager.getInstance().play(56);
                    showDialog(activity, listener, post.billCode + "为当日达件，请及时派送！");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case SIGN_CONFIRM:
                    RingManager.getInstance().play(80);
                    showDialog(activity, listener, post.billCode + "快件签收时需收件人提供签收码!");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case DELIVERY_TO_STORE:
                    RingManager.getInstance().play(64);
                    showDialog(activity, listener, post.billCode + "为重要包裹，请送货到店！");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case EXPRESS_DELIVERY:
                    RingManager.getInstance().play(71);
                    activity.showToast("此件为特快件，请优先操作！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case STANDARD_DELIVERY:
                    RingManager.getInstance().play(69);
                    activity.showToast("此件为标快件，请优先操作！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case INSURED_PRICE:
                    RingManager.getInstance().play(57);
                    showDialog(activity, listener, post.billCode + "为保价件，请送货上门！");
                    break;
                case TIME_EXPRESS:
                    RingManager.getInstance().play(72);
                    showDialog(activity, listener, post.billCode + "为SX时效件，网点自行签收，无需派送!");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"), getHashMapData(post.billCode, "", ""));
                    break;
                case SCHEDULED_DELIVERY:
                    dueScheduleDelivery(activity, listener, post, mExtend);
                    break;
                default:
                    RingManager.getInstance().play(73);
                    activity.showToast(post.billCode + "为增值件请注意！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "派件增值件请注意-提醒"), getHashMapData(post.billCode, "", ""));
                    break;
            }
        } else {
            // Reached for two or more warnings, or for one warning plus an intercept type. All of
            // them are merged into one message.
            boolean isNeedReject = PostCheckDialogUtils.isContainsRejectType(warnBillRPTOS);
            CharSequence message = PostCheckDialogUtils.getDialogMesg(warnBillRPTOS, post.billCode, interceptType, activity);
            if (!isNeedReject) {
                RingManager.getInstance().play(53);
                // The dialog cannot be cancelled, so the operator has to press the button. The
                // dismiss listener then always follows the positiveClick.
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
                RingManager.getInstance().play(35);
                // The upload runs on the thread pool so the reject dialog is shown without waiting
                // for it.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PostCheckDialogUtils.createUploadTask(post.billCode);
                    }
                });

                postCheckBean.title = "提示";
                // The negative label continues sending and the positive label intercepts the
                // parcel.
                postCheckBean.cancer = "继续发出";
                postCheckBean.confirm = "拦截";
                postCheckBean.message = message;
                showDialogForReject(activity, listener, postCheckBean);
            }
        }
    }

    /**
     * Like offLineForDispatchNoApollo, but only five types keep local handling. All other types
     * take their sound, text and buttons from ApolloValueConfig.
     */
    private static void offLineForDispatchApollo(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post post, String interceptType, List<WarnBillRPTO> warnBillRPTOS) {

        PostCheckBean postCheckBean = new PostCheckBean(post.functionType, post.billCode, 0, "", "");
        if (warnBillRPTOS.size() <= 1 && !(warnBillRPTOS.size() == 1 && TextUtils.isNotEmpty(interceptType))) {
            if (TextUtils.isNotEmpty(interceptType)) {
                RingManager.getInstance().play(53);
                showDialog(activity, listener, "派件要求：" + interceptType);
                return;
            }
            WarnBillRPTO mWarnBillRPTO = warnBillRPTOS.get(0);
            String mExtend = mWarnBillRPTO.getExtend();
            int mType = mWarnBillRPTO.getType();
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
                default:
                    // The sound is picked from the type number before the config is read, so it
                    // plays even when no config is found.
                    RingManager.getInstance().playValueForDispatch(mType);
                    try {
                        ApolloValueConfig apolloValueConfig = TinySet.get(ApolloValueConfig.class);
                        // With no stored config the scan goes on silently, with a positive result
                        // and no prompt.
                        if (apolloValueConfig == null || apolloValueConfig.apolloValueMap == null || apolloValueConfig.apolloValueMap.isEmpty()) {
                            listener.positiveClick();
                            listener.dismiss();
                            return;
                        }
                        // Entries are keyed by the type as a string, so type 40 is looked up as
                        // "40".
                        DispatchValueRQTO dispatchValueRQTO = apolloValueConfig.apolloValueMap.get(String.valueOf(mType));
                        if (null == dispatchValueRQTO) {
                            listener.positiveClick();
                            listener.dismiss();
                            return;
                        }
                        String reminderMode = dispatchValueRQTO.reminderMode;
                        // Reminder mode "1" means a toast only. Any other value shows a dialog.
                        if ("1".equals(reminderMode)) {
                            activity.showToast(dispatchValueRQTO.description);
                            listener.positiveClick();
                            listener.dismiss();
                        } else {
                            List<DispatchValueRQTO.ButtonDTO> buttonInfoList = dispatchValueRQTO.button;
                            if (buttonInfoList == null || buttonInfoList.isEmpty()) {
                                // This early return skips the analytics event below, which the
                                // one-button and two-button paths still send.
                                showOneConfirmBtnDialog(activity, listener, dispatchValueRQTO.description, getConfirmBtnNameLocal(buttonInfoList));
                                return;
                            } else {
                                if (buttonInfoList.size() == 1) {
                                    showOneConfirmBtnDialog(activity, listener, dispatchValueRQTO.description, getConfirmBtnNameLocal(buttonInfoList));
                                } else {
                                    showTwoBtnDialogLocal(activity, dispatchValueRQTO, listener);
                                }
                            }
                        }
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
            boolean isNeedReject = PostCheckDialogUtils.isContainsRejectType(warnBillRPTOS);
            CharSequence message = PostCheckDialogUtils.getDialogMesg(warnBillRPTOS, post.billCode, interceptType, activity);
            if (!isNeedReject) {
                RingManager.getInstance().play(53);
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
                RingManager.getInstance().play(35);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PostCheckDialogUtils.createUploadTask(post.billCode);
                    }
                });

                postCheckBean.title = "提示";
                postCheckBean.cancer = "继续发出";
                postCheckBean.confirm = "拦截";
                postCheckBean.message = message;
                showDialogForReject(activity, listener, postCheckBean);
            }
        }
    }


    /**
     * Shows one remote added-service reminder. Mode "1" gives a toast. Otherwise the dialog
     * depends on how many buttons the entry has: none or one gives a single confirm button, and
     * two or more gives a two-button dialog.
     */
    private static void showDialogSingleValueForDisp(String billCode, int isNeedRejectByDriver, SupportActivity activity, IncreaseAndLabelRPTONew.ContentDTO singleValue, PostCheckManager.OnDialogListener listener) {
        String reminderMode = singleValue.ReminderMode;
        //播放语音
        playMusic(billCode, singleValue.valueAddedType, singleValue.extendType);
        if ("1".equals(reminderMode)) {
            activity.showToast(singleValue.description);
            listener.positiveClick();
            listener.dismiss();
        } else {
            List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList = singleValue.buttonInfoList;
            if (buttonInfoList == null || buttonInfoList.isEmpty()) {
                showOneConfirmBtnDialog(activity, listener, singleValue.description, getConfirmBtnName(buttonInfoList));
            } else {
                if (buttonInfoList.size() == 1) {
                    showOneConfirmBtnDialog(activity, listener, singleValue.description, getConfirmBtnName(buttonInfoList));
                } else {
                    //reject case
                    String type = singleValue.valueAddedType;
                    // Type "3" with several buttons takes the reject flow, which also receives
                    // isNeedRejectByDriver. Other multi-button types get a plain two-button
                    // dialog.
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
        // The dialog cannot be cancelled, so one of the two buttons must be pressed. The dismiss
        // listener then always fires after that button's callback.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(singleValue.description)
                .setCancelable(false)
                .setNegativeButton(getCancelBtnName(singleValue.buttonInfoList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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

}
