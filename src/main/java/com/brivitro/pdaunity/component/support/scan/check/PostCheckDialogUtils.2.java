package com.brivitro.pdaunity.component.support.scan.check;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceType;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.DispatchValueRQTO;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PostCheckDialogUtils {

    /**
     * Moves focus to the button registered as positive, so a hardware confirm key acts on it. In
     * no_point_check that button is the one labelled "取消".
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            AlertDialog adialog = (AlertDialog)dialog;
            Button btn =  adialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn.setFocusableInTouchMode(true);
            btn.requestFocus();
        }
    };

    /**
     * Asks whether to continue collecting a bill flagged as a no-point item. "继续揽收" is the
     * negative button and reports positiveClick; "取消" is the positive button and reports
     * negativeClick.
     */
    private static void no_point_check(final SupportActivity activity,
                                       final PostCheckManager.Result result,
                                       final PostCheckManager.OnDialogListener listener) {
        final NoPointCheck.Post post = (NoPointCheck.Post) result.post;
        NoPointCheck.Result noPointResult = (NoPointCheck.Result) result.result;
        RingManager.getInstance().play(54);
        AlertDialog mDialog;
        // The listener is told a dialog is showing before it is built; the dismiss listener closes
        // that pair.
        listener.show();
        mDialog = new AlertDialog.Builder(activity)
                .setTitle("提示信息")
                .setMessage("单号"+post.billCode+"为无点件，是否继续揽收?")
                .setCancelable(false)
                .setNegativeButton("继续揽收",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                        // The same analytics event is sent when the dialog opens and again when
                        // the user continues, so it is counted twice on that path.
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
        // Online, the server result decides the prompt. Offline, the locally stored
        // ApolloValueConfig decides between the configured and the built-in offline flow.
        DispatchReminder.Post post = (DispatchReminder.Post) result.post;
        DispatchReminder.Result dirstResult = (DispatchReminder.Result) result.result;
        listener.show();
        String label = dirstResult.label;
        List<WarnBillRPTO> list = dirstResult.list;
        boolean hasAddedService = dirstResult.hasAddedService;
        boolean online = dirstResult.isOnline;

        IncreaseAndLabelRPTONew.ContentDTO contentDTO = dirstResult.contentDTO;
        if (online) {//在线
            // If this branch is not taken, either the service flag is set with non-null content or
            // the label is empty. So the labelled branch below always has a non-null contentDTO.
            if ((!hasAddedService || contentDTO == null) && TextUtils.isNotEmpty(label)) {//无增值服务 有标签
                RingManager.getInstance().play(53);
                showDialog(activity, listener, "派件要求：" + label, "提示", "确定");
                return;
            }

            if (TextUtils.isEmpty(label)) {//无标签
                // "0" means there is no added service with its own reminder, so one combined
                // description is shown.
                if ("0".equals(contentDTO.hasSingle)) {//没有单独提醒的增值服务
                    // Any description containing "拦截" gets the intercept sound and the intercept
                    // dialog instead of a plain confirm.
                    if (contentDTO.description.contains("拦截")) {
                        //拦截声音
                        RingManager.getInstance().play(35);
                        //多个增值 拦截标签
                        showDialogRejectMultiForDispatch(post.billCode, contentDTO, activity, listener, post.functionType);
                    } else {
                        RingManager.getInstance().play(53);
                        showOneConfirmBtnDialog(activity, listener, "提示", contentDTO.description, "确定");
                    }
                } else {//有单独提醒
                    showDialogSingleValueForDisp(post.billCode, post.functionType, activity, contentDTO, listener);
                }
            } else {//有标签
                // This changes the shared contentDTO. Because the label is appended before the
                // check, a label containing "拦截" also routes to the intercept dialog.
                contentDTO.description = contentDTO.description + "\n派件要求：" + label;
                if (contentDTO.description.contains("拦截")) {
                    //拦截声音
                    RingManager.getInstance().play(35);
                    //多个增值 拦截标签
                    showDialogRejectMultiForDispatch(post.billCode, contentDTO, activity, listener, post.functionType);
                } else {
                    RingManager.getInstance().play(53);
                    showOneConfirmBtnDialog(activity, listener, "提示", contentDTO.description, "确定");
                }
            }
        } else { //离线
            ApolloValueConfig apolloValue = null;
            // A failed read is treated the same as having no stored configuration.
            try {
                apolloValue = TinySet.get(ApolloValueConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (apolloValue == null || apolloValue.apolloValueMap == null || apolloValue.apolloValueMap.isEmpty()) {//没有命令增值
                offLineForDispatchNoApollo(activity, listener, post, label, list);
            } else { //命令增值数据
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
        PostCheckBean dialogParam = new PostCheckBean(post.functionType, post.billCode, 0, "", "");
        // This branch is taken when the list is empty, or when it has one entry and the label is
        // empty. Two or more entries, or one entry with a label, go to the combined dialog.
        if (list.size() <= 1 && (list.size() != 1 || !TextUtils.isNotEmpty(label))) { //单个增值
            // Within this branch a non-empty label means the list is empty, so only the label is
            // shown.
            if (TextUtils.isNotEmpty(label)) {//无增值 有标签
                RingManager.getInstance().play(53);
                showDialog(activity, listener, "派件要求：" + label, "提示", "确定");
            } else { //单一增值 没有标签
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
                    // Looks the configuration up again by the type number as a string (type 12
                    // becomes key "12"). If it is missing or has no entry for the type, the scan
                    // is accepted with no prompt.
                    default: //按配置提醒的增值项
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
                            // "1" shows a toast and accepts at once. Any other mode shows a
                            // dialog.
                            if ("1".equals(valueRQTO.reminderMode)) { //吐司提醒
                                activity.showToast(valueRQTO.description);
                                listener.positiveClick();
                                listener.dismiss();
                            } else { //弹窗提醒
                                List<DispatchValueRQTO.ButtonDTO> buttons = valueRQTO.button;
                                // With no configured buttons a single confirm dialog is still
                                // shown. The early return also skips the analytics event below.
                                if (buttons == null || buttons.isEmpty()) {
                                    showOneConfirmBtnDialog(activity, listener, "提示", valueRQTO.description, getConfirmBtnNameLocal(buttons));
                                    return;
                                }
                                if (buttons.size() == 1) {
                                    showOneConfirmBtnDialog(activity, listener, "提示", valueRQTO.description, getConfirmBtnNameLocal(buttons));
                                } else {
                                    showTwoBtnDialogLocal(activity, valueRQTO, listener);
                                }
                            }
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
            // If any entry is an intercept, the intercept sound plays, an upload task for the bill
            // runs on the pool thread, and the user chooses between "继续发出" and "拦截".
            boolean rejectMulti = isContainsRejectType(list);
            CharSequence message = getDialogMesg(list, post.billCode, label, activity);
            if (rejectMulti) {
                RingManager.getInstance().play(35);
                // createUploadTask runs on a pool thread, so the dialog opens without waiting for
                // it.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        createUploadTask(post.billCode);
                    }
                });
                // The bean was built with empty title and button texts; they are only filled in
                // for the intercept dialog.
                dialogParam.title = "提示";
                dialogParam.cancer = "继续发出";
                dialogParam.confirm = "拦截";
                dialogParam.message = message;
                showDialogForReject(activity, listener, dialogParam);
            } else { //单个弹窗
                RingManager.getInstance().play(53);
                // Non-intercept combinations share one confirm-only dialog built from
                // getDialogMesg, which includes the label.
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

        // Same split as in the configured offline flow: an empty list, or one entry with an empty
        // label, takes the single-item branch.
        if (list.size() <= 1 && !(list.size() == 1 && TextUtils.isNotEmpty(label))) {//单个增值
            if (TextUtils.isNotEmpty(label)) {//无增值 有标签
                RingManager.getInstance().play(53);
                showDialog(activity, listener, "派件要求：" + label, "提示", "确定");
                return;
            }
            // Unlike the configured flow, every known type has a fixed sound and text here, and
            // unknown types fall to the generic toast.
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
                // Toast-only cases call positiveClick and then dismiss directly. This keeps the
                // order a dialog would produce: click, then dismiss.
                case VIP_EXPRESS://VIP
                    RingManager.getInstance().play(41);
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
                    RingManager.getInstance().play(40);
                    showDialog(activity, listener, post.billCode + "，此件为优鲜送件", "提示", "确定");
                    break;
                case INSURED_PRICE:
                    RingManager.getInstance().play(57);
                    showDialog(activity, listener, post.billCode + "为保价件，请送货上门！", "提示", "确定");
                    break;
                case ADDRESS_CHANGE:
                    RingManager.getInstance().play(17);
                    showDialog(activity, listener, post.billCode + "，派件地址已变更，请确认新的派件地址!", "提示", "确定");
                    break;
                case SIGN_RETURN:
                    RingManager.getInstance().play(50);
                    showDialog(activity, listener, post.billCode + "为签单返回件，内有回单请注意！", "提示", "确定");
                    break;
                case SAME_DAY:
                    RingManager.getInstance().play(56);
                    showDialog(activity, listener, post.billCode + "为当日达件，请及时派送！", "提示", "确定");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"));
                    break;
                case DELIVERY_TO_STORE:
                    RingManager.getInstance().play(64);
                    showDialog(activity, listener, post.billCode + "为重要包裹，请送货到店！", "提示", "确定");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"));
                    break;
                // Standard and express items only show a toast, so the scan continues without
                // waiting for the user.
                case STANDARD_DELIVERY:
                    RingManager.getInstance().play(69);
                    activity.showToast(post.billCode + "为标快件，请优先操作处理！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"));
                    break;
                case EXPRESS_DELIVERY:
                    RingManager.getInstance().play(71);
                    activity.showToast(post.billCode + "为特快件，请优先操作处理！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"));
                    break;
                case TIME_EXPRESS:
                    RingManager.getInstance().play(72);
                    showDialog(activity, listener, post.billCode + "为SX时效件，网点自行签收，无需派送!", "提示", "确定");
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"));
                    break;
                case SIGN_CONFIRM:
                    RingManager.getInstance().play(80);
                    showDialog(activity, listener, post.billCode + "快件签收时需收件人提供签收码!", "提示", "确定"); // 显示收件人提供签收码的提示信息
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"));
                    break;
                // Types with no built-in text get a generic added-service toast and are accepted
                // at once.
                default: //增值项
                    RingManager.getInstance().play(73);
                    activity.showToast(post.billCode + "为增值件请注意！");
                    listener.positiveClick();
                    listener.dismiss();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "派件增值件请注意-提醒"));
                    break;
            }

        } else { //多个增值
            boolean rejectMulti = isContainsRejectType(list);
            CharSequence message = getDialogMesg(list, post.billCode, label, activity);
            if (rejectMulti) {
                RingManager.getInstance().play(35);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        createUploadTask(post.billCode);
                    }
                });
                dialogParam.title = "提示";
                dialogParam.cancer = "继续发出";
                dialogParam.confirm = "拦截";
                dialogParam.message = message;
                showDialogForReject(activity, listener, dialogParam);
            } else { //单个弹窗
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
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                listener.dismiss();
                            }
                        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
            }
        }
    }

}
