package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckBean;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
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

/**
 * Builds the post-check dialogs and their messages for scanned bills. When the server text is
 * empty or cannot be parsed, each builder falls back to continuing the scan or to a generic
 * message rather than failing.
 */
public class PostCheckDialogUtils {
    private static void dueArrivePay(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post post, String result) {
        // With no to-pay data, the scan goes ahead as if the user had confirmed, and no dialog or
        // ring is shown.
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
        // A parse exception is swallowed above, so unparsable JSON follows the same continue path
        // as empty input.
        if (topayResult == null) {
            listener.positiveClick();//预处理为空,继续处理
            listener.dismiss();
            return;
        }

        String checkOk = topayResult.check_ok;
        String payMount = topayResult.topayment;
        RingManager.getInstance().play(38);
        String msg;
        // Counts as paid only when check_ok is exactly "1" and topayment is not exactly the string
        // "0". The comparison is on text, so "0.00" with check_ok "1" reads as paid, while "0"
        // reads as unpaid.
        if ("1".equals(checkOk) && !"0".equals(payMount)) {
            msg = post.billCode + "此件为到付件，到付款为：" + payMount + "，客户已付款!";
        } else {
            msg = post.billCode + "此件为到付件，到付款为：" + payMount + "，客户未付款!";
        }
        showDialog(activity, listener, msg);
    }

    /**
     * Picks the title, message and ring from the intercept type in the server text. When that text
     * is empty or unparsable, the type stays 0 and the generic intercept text is used.
     */
    private static void dueReject(SupportActivity activity, PostCheckManager.OnDialogListener listener, String result, boolean hasIntercep, final PostCheckBean postCheckBean) {
        // type: 1 拦截退回网点 , 2 拦截修改地址/退成 , 3 拦截退改地址
        int type = 0;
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
        // The reject record is queued on the thread pool before the dialog appears. It is created
        // whatever the user then chooses.
        if (hasIntercep) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    createUploadTask(postCheckBean.billCode);
                }
            });
        }
        // These button labels overwrite any values already on the bean.
        postCheckBean.cancer = "继续发出";
        postCheckBean.confirm = "拦截";
        // Types 2 and 3 share one text and ring 17. Type 1 and every other value use ring 35.
        if (type == 3 || type == 2) {
            postCheckBean.title = "拦截改地址件";
            postCheckBean.message = "单号" + postCheckBean.billCode + "为拦截改地址/退回寄件人地址件，请尽快打单转出。" + "(注：可通过“退改扫描”或“拦截件打单”进行打印）";
            RingManager.getInstance().play(17);
        } else if (type == 1) {
            postCheckBean.title = "拦截退回发件网点件";
            postCheckBean.message = "单号" + postCheckBean.billCode + "为拦截退回发件网点件，请尽快将快件退回。" + "(注：可通过“退改扫描”或“拦截件打单”进行打印）";
            RingManager.getInstance().play(35);
        } else {
            postCheckBean.title = "拦截件";
            postCheckBean.message = "单号" + postCheckBean.billCode + "为拦截件，请尽快将快件退回。" + "(注：可通过“退改扫描”或“拦截件打单”进行打印）";
            RingManager.getInstance().play(35);
        }
        showDialogForReject(activity, listener, postCheckBean);
    }

    /**
     * Returns on the first intercept entry. An empty list gives false.
     */
    private static boolean isContainsRejectType(List<WarnBillRPTO> addedServiceList) {
        for (WarnBillRPTO alsBill : addedServiceList) {
            int type = alsBill.getType();
            if (type == NewAddedServiceType.INTERCEPT_EXPRESS.getType()) { //拦截件
                return true;
            }
        }
        return false;
    }

    /**
     * Lines are numbered from 1 in list order. A type with no case here still gets its number with
     * empty text, so three entries always give "1.", "2." and "3.".
     */
    private static CharSequence getDialogMesgNotDispatch(List<WarnBillRPTO> addedServiceList, String billCode, SupportActivity activity) {
        QuickSpan builder = new QuickSpan();
        builder.append(new TextStruct(billCode + "为多增值：").setFontColor(activity.getResources().getColor(R.color.gray4))).append(new NewLineStruct());
        for (int i = 0; i < addedServiceList.size(); i++) {
            int type = addedServiceList.get(i).getType();
            String msg = "";
            switch (NewAddedServiceType.valueOf(type)) {
                case INTERCEPT_EXPRESS: //拦截件
                    msg = "拦截件";
                    break;
                case STANDARD_DELIVERY: //标快件
                    // The analytics event fires every time this message is built, not once per
                    // bill.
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
            builder.append(new TextStruct((i + 1) + "." + msg).setFontColor(activity.getResources().getColor(R.color.gray4))).append(new NewLineStruct());
        }
        return builder.build(activity);
    }

    /**
     * Same numbering as the shorter variant, with more service types handled. Arrive-payment,
     * collect-receive and together-dispatch entries take their text from each entry's extend JSON.
     */
    private static CharSequence getDialogMesg(List<WarnBillRPTO> addedServiceList, String billCode, String dispatchRequire, SupportActivity activity) {
        QuickSpan builder = new QuickSpan();
        builder.append(new TextStruct(billCode + "为多增值：").setFontColor(activity.getResources().getColor(R.color.gray4))).append(new NewLineStruct());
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
                    msg = getMultiTogetherDispMsg(billCode, extend);
                    break;
                default:
                    break;
            }
            builder.append(new TextStruct((i + 1) + "." + msg).setFontColor(activity.getResources().getColor(R.color.gray4))).append(new NewLineStruct());
        }
        // The dispatch requirement goes last, in red and with no trailing new line. It is left out
        // when empty.
        if (TextUtils.isNotEmpty(dispatchRequire)) {
            builder.append(new TextStruct("派件要求：" + dispatchRequire).setFontColor(activity.getResources().getColor(R.color.red)));
        }
        return builder.build(activity);
    }

    /**
     * Returns a generic reminder when the extend text is empty or does not parse.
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
        // The COD check comes before the payment check, so a COD bill never shows an amount or
        // payment state.
        if ("1".equals(isCod)) {
            return "淘宝cod,请确认面单模板和金额是否规范";
        }
        String msg;
        // Same paid rule as the single to-pay dialog: check_ok "1" and goods_payment not the
        // string "0".
        if ("1".equals(checkOk) && !"0".equals(payMount)) {
            msg = "代收件，代收金额为：" + payMount + "，客户已付款";
        } else {
            msg = "代收件，代收金额为：" + payMount + "，客户未付款";
        }
        return msg;
    }

    /**
     * Falls back to a generic reminder on empty or unparsable text. Otherwise it uses the same
     * paid rule as the single to-pay dialog.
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
        if ("1".equals(checkOk) && !"0".equals(payMount)) {
            msg = "到付件，到付款为：" + payMount + "，客户已付款";
        } else {
            msg = "到付件，到付款为：" + payMount + "，客户未付款";
        }
        return msg;
    }

    private static String getMultiTogetherDispMsg(String billCode, String result) {
        // The fallback lists the scanned bill code itself, because no partner codes are known.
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
        // A parsed response with no bill codes also falls back to the default text.
        if (TextUtils.isEmpty(billCodes)) {
            return defaultMsg;
        }
        return "\"同时派\"件,请将其与以下快件同时派送:" + billCodes;
    }

    /**
     * description: 创建上传任务
     *
     * @param billCode 快件编号
     */
    public static void createUploadTask(final String billCode) {
        UploadTaskManager.CreateResult createResult;
        final TUploadPool scanRecord = createRejectRecord(billCode);
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(scanRecord);
        // An existing pool record with the same bill code and scan type is the match key for this
        // task.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(scanRecord.getBillCode()),
                TUploadPoolDao.Properties.ScanType.eq(scanRecord.getScanType()));
        taskModel.setOnceUpload(true);
        taskModel.setNeedOfflineUpload(true);
        createResult = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // The outcome is only logged. The caller gets no result, and a failure is not retried
        // here.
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
        // Needs a stored login token; the user fields are read from it without a null check.
        Token token = TinySet.get(Token.class);
        TUploadPool tUploadPool = new TUploadPool();
        tUploadPool.setScanType(ScanType.REJECT_RECORD.getType());
        tUploadPool.setBillCode(billCode);
        // The scan user is the company code and user code joined by a dot, e.g. "A1" and "007"
        // give "A1.007".
        tUploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        tUploadPool.setScanSiteCode(token.u_company_code);
        // The scan time is taken when the record is built, not when the user answers the dialog.
        tUploadPool.setScanTime(TimeManager.getInstance().getTime());
        tUploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        tUploadPool.setDisplay(0);
        return tUploadPool;
    }

}
