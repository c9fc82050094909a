package com.brivitro.pdaunity.component.support.scan.check;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceType;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.pdaunity.component.support.function.router.FunctionRouter;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.CollectionResponse;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.RejectExtend;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ToPayResponse;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.TogetherDispResponse;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.quickspan.QuickSpan;
import com.brivitro.quickspan.struct.NewLineStruct;
import com.brivitro.quickspan.struct.TextStruct;
import com.brivitro.tinyset.TinySet;
import java.util.List;
import java.util.Locale;

public class PostCheckDialogUtils {

    private static void dueArrivePay(
            SupportActivity activity,
            PostCheckManager.OnDialogListener listener,
            DispatchReminder.Post post,
            String attachTypeValue
    ) {
        // An empty payload means there is nothing to show. The listener is told to continue and is
        // dismissed at once, so the scan flow never waits on a dialog.
        if (TextUtils.isEmpty(attachTypeValue)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }

        ToPayResponse toPayResponse = null;
        // Parse errors are only printed. A failed parse leaves the value null, which falls into
        // the same continue-and-dismiss path below.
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
        RingManager.getInstance().play(38);
        // A bill counts as paid only when check_ok is "1" and topayment is not "0". For example,
        // check_ok "1" with topayment "0" shows 未付款. A null topayment is not "0", so it counts as
        // paid when check_ok is "1".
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
        // The reject record is queued on a worker thread before the dialog appears. It is
        // therefore created whichever button the user picks.
        if (needRecord) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    createUploadTask(postCheckBean.billCode);
                }
            });
        }
        // This overwrites the bean's button labels, title and message, so any earlier values are
        // lost.
        postCheckBean.cancer = "继续发出";
        postCheckBean.confirm = "拦截";
        // 3: 拦截改地址，其余: 拦截退回
        if (intercepType == 3) {
            postCheckBean.title = "拦截改地址件";
            postCheckBean.message = postCheckBean.billCode + "为拦截改地址件,是否拦截?  " + "(注: 拦截后请使用\"扫码打单\"功能打印新单)";
            RingManager.getInstance().play(17);
            showDialogForReject(activity, listener, postCheckBean);
        } else {
            postCheckBean.title = "拦截退回件";
            postCheckBean.message = postCheckBean.billCode + "为拦截退回件,是否拦截?  " + "(注: 拦截后请使用\"扫码打单\"功能打印新单)";
            RingManager.getInstance().play(35);
            showDialogForReject(activity, listener, postCheckBean);
        }
    }

    /**
     * Returns on the first entry whose type matches INTERCEPT_EXPRESS. An empty list gives false.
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
     * Builds a grey header, then one numbered grey line per entry in list order, then an optional
     * red 派件要求 line. Only a non-empty custRequirement adds that last line.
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
            // Each UMeng counter in these cases fires every time the message is built, once per
            // matching entry.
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
                // Types without a case keep an empty tip but still take a number, so the line
                // shows only "n.".
                default:
                    break;
            }
            // entries are numbered from 1
            quickSpan.append(new TextStruct((i + 1) + "." + servicetips).setFontColor(activity.getResources().getColor(R.color.gray4)))
                    .append(new NewLineStruct());
        }

        if (TextUtils.isNotEmpty(custRequirement)) {
            quickSpan.append(new TextStruct("派件要求：" + custRequirement).setFontColor(activity.getResources().getColor(R.color.red)));
        }
        return quickSpan.build(activity);
    }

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
        // A cod flag of "1" takes precedence, so the payment state is not shown at all.
        if ("1".equals(is_cod)) {
            return "淘宝cod,请确认面单模板和金额是否规范";
        }
        // Same paid rule as the single-dialog case: check_ok "1" and an amount other than "0".
        if ("1".equals(check_ok) && !"0".equals(goods_payment)) {
            return "代收件，代收金额为：" + goods_payment + "，客户已付款";
        } else {
            return "代收件，代收金额为：" + goods_payment + "，客户未付款";
        }
    }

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
        // The fallback names only the scanned bill's own code. It is replaced only when the
        // payload parses and carries non-empty billCodes.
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
        TUploadPool record = createRejectRecord(billCode);

        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        // Bill code plus scan type form the match key. A second reject record for the same bill
        // can therefore come back as REPEAT instead of a new task.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()),
                TUploadPoolDao.Properties.ScanType.eq(record.getScanType()));
        taskModel.setOnceUpload(true);
        taskModel.setNeedOfflineUpload(true);
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // Only the FAIL result is logged as an error. SUCCESS and REPEAT are debug logs and need
        // nothing further.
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

    public static TUploadPool createRejectRecord(String billCode) {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.REJECT_RECORD.getType());
        record.setBillCode(billCode);
        // The user code joins the company code and the user code with a dot. For example, "A1" and
        // "07" give "A1.07". The site code is the company code alone.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // The display flag is set to 0 on every reject record built here.
        record.setDisplay(0);
        return record;
    }

    /**
     * Touch-mode focusability is needed for requestFocus to move focus to the positive button
     * while the device is in touch mode.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            AlertDialog dialog = (AlertDialog) dialogInterface;
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setFocusableInTouchMode(true);
            positiveButton.requestFocus();
        }
    };

    private static void showDialogForReject(
            SupportActivity activity,
            PostCheckManager.OnDialogListener listener,
            PostCheckBean postCheckBean) {
        // The label is the diffType result followed by the icon name. It tags the "提醒" event,
        // logged each time the dialog is shown, and the "提醒-拦截" event, logged on intercept.
        String functionName = FunctionIconFactory.getIcon(postCheckBean.functionType).name;
        final String finalFunctionName = FunctionRouter.diffType(postCheckBean.functionType) + functionName;

        // The buttons map against the listener. The negative button (继续发出) continues through
        // positiveClick or a follow-up dialog. The positive button (拦截) reports negativeClick. The
        // dialog is not cancelable, so only a button closes it, and every close reaches
        // listener.dismiss().
        new AlertDialog.Builder(activity)
                .setTitle(postCheckBean.title)
                .setMessage(postCheckBean.message)
                .setCancelable(false)
                .setNegativeButton(postCheckBean.cancer,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A mismatch of 1 or 2 hands control to another dialog instead of
                                // calling positiveClick. Any other value continues directly.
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

    /**
     * A single-button, non-cancelable notice. Confirm calls positiveClick, and dismiss always
     * calls listener.dismiss(), so both callbacks reach the listener.
     */
    private static void showDialog(
            SupportActivity activity,
            final PostCheckManager.OnDialogListener listener,
            String content,
            String title,
            String confirm) {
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

}
