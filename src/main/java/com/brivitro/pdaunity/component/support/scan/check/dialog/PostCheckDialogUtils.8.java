package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckBean;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckProblem;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRealName;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.quickspan.QuickSpan;
import com.brivitro.quickspan.struct.NewLineStruct;
import com.brivitro.quickspan.struct.TextStruct;
import java.util.List;
import java.util.Locale;

public class PostCheckDialogUtils {
    /**
     * Forces focus onto the positive button even in touch mode, so a hardware confirm key acts on
     * it. The cast assumes the androidx AlertDialog built in this class.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };

    private static void station_not_use(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        final StationCheck.Result r = (StationCheck.Result) result.result;

        RingManager.getInstance().play(16);

        // The listener is told about the dialog before it is built. Callers see show, then
        // positiveClick, then dismiss, in that order.
        listener.show();

        // Not cancelable, so the dialog only closes through a button. positiveClick therefore
        // always runs before the dismiss callback.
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

    private static void car_sign_repeat(final SupportActivity activity, final PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        final CarSignCheckRepeat.Result r = (CarSignCheckRepeat.Result) result.result;

        RingManager.getInstance().play(16);

        listener.show();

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
        // The result must be a BillCheckProblem.Result. Its msg is shown unchanged as the dialog
        // text.
        final BillCheckProblem.Result r = (BillCheckProblem.Result) result.result;

        RingManager.getInstance().play(16);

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

        // Only the first bill code is logged, so billCodes must be non-empty or get(0) throws.
        String billCode = ((BillCheckProblem.Post) result.post).billCodes.get(0);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "问题件校验-弹窗"), getHashMapData(billCode, "", ((BillCheckProblem.Post) result.post).siteCode));
    }

    /**
     * 单号未实名提醒，询问是否继续添加
     */
    private static void bill_code_real_name(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Only the post is read here. The bill code comes from the request, not from the check
        // result.
        final BillCheckRealName.Post post = (BillCheckRealName.Post) result.post;

        RingManager.getInstance().play(16);

        listener.show();

        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "未实名，是否继续添加?")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    listener.negativeClick();
                })
                .setPositiveButton("确认", (dialog, which) -> {
                    listener.positiveClick();
                    // Logged only when the user continues. The reminder event below is logged
                    // whenever the dialog is shown.
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "单号实名-继续发出"), getHashMapData(post.billCode, "", ""));
                })
                .setOnDismissListener(dialog -> listener.dismiss())
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
        // Logged right after the dialog is shown, regardless of the user's later choice.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "单号实名-弹窗提醒"), getHashMapData(post.billCode, "", ""));
    }

    /**
     * 自建包时各个类型提醒
     * 如果为多增值，一个弹框提醒
     */
    private static void AddServiceRemindForCreatePackage(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        final AddServicePostBase post = (AddServicePostBase) result.post;
        final AddServiceResultBase r = (AddServiceResultBase) result.result;
        listener.show();
        List<WarnBillRPTO> alertType = r.list;
        // Built before branching so every handler receives the same mismatch, forecast site and
        // real mark values.
        final PostCheckBean postCheckBean = new PostCheckBean(post.functionType, post.billCode, r.mismatch, r.forecastDispSiteCode, r.realMark);
        // A null list, an empty list and a single-entry list are all handled here. Only two or
        // more entries take the combined "多增值" dialog path.
        if (alertType == null || alertType.size() <= 1) {
            //不是多增值的情况（一个或者没有）
            if (alertType == null || alertType.isEmpty()) {
                // With nothing to warn about, no UI is shown. The listener still gets the same
                // positiveClick-then-dismiss sequence that a confirmed dialog would produce.
                listener.positiveClick();
                listener.dismiss();
            } else {
                WarnBillRPTO type = alertType.get(0);
                String extend = type.getExtend();
                int value = type.getType();
                switch (NewAddedServiceType.valueOf(value)) {
                    case INTERCEPT_EXPRESS:
                        dueReject(activity, listener, extend, r.hasNeedRejectRecord, postCheckBean);
                        break;
                    case STAR_EXPRESS:
                        RingManager.getInstance().play(85);
                        // Stored on the bean as well as toasted so checkJGCF can carry the same
                        // text forward.
                        postCheckBean.message = "此件为星联件，请建入时效包！";
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "星联件-提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                    case STANDARD_DELIVERY:
                        RingManager.getInstance().play(86);
                        postCheckBean.message = "此件为标快件，请建入时效包！";
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                    case EXPRESS_DELIVERY:
                        RingManager.getInstance().play(87);
                        postCheckBean.message = "此件为特快件，请建入时效包！";
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                    case INSURED_PRICE:
                        RingManager.getInstance().play(84);
                        postCheckBean.message = "此件为保价件，请建入时效包！";
                        activity.showToast(postCheckBean.message);
                        checkJGCF(activity, listener, postCheckBean);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "保价件-提醒"), getHashMapData(post.billCode, "", ""));
                        break;
                    case BYTE_DANCE_PACKAGE:
                        RingManager.getInstance().play(99);
                        // For this type the server-supplied extend text is shown as is, not a
                        // fixed sentence.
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
            // If any entry is an intercept type, the whole list goes to the reject dialog. The
            // time-package reminders then appear only as its message.
            boolean dueReject = isContainsRejectType(alertType);
            if (dueReject) {
                RingManager.getInstance().play(35);
                if (r.hasNeedRejectRecord) {
                    // 有需拦截的记录时，在后台创建上传任务
                    ThreadPoolManager.getInstance().execute(() -> createUploadTask(post.billCode));
                }
                postCheckBean.title = "提示";
                postCheckBean.cancer = "继续发出";
                postCheckBean.confirm = "拦截";
                postCheckBean.message = message;
                showDialogForReject(activity, listener, postCheckBean);
            } else {
                RingManager.getInstance().play(88);
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // With mismatch == 1, positiveClick is not called here. The listener
                            // is handed to showPackageWrongDialog instead.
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
     * Builds a numbered list under a header. For bill B with STAR_EXPRESS then INSURED_PRICE, it
     * gives "B为多增值：", "1.此件为星联件，请建入时效包！" and "2.此件为保价件，请建入时效包！". A type with no case below yields
     * just "n." with empty text.
     */
    private static CharSequence getDialogMsgForCreatePackage(List<WarnBillRPTO> alertType, String billCode, final SupportActivity activity) {
        QuickSpan quickSpan = new QuickSpan();
        quickSpan.append(new TextStruct(billCode + "为多增值：").setFontColor(activity.getResources().getColor(R.color.gray4)))
                .append(new NewLineStruct());
        for (int i = 0; i < alertType.size(); i++) {
            WarnBillRPTO bean = alertType.get(i);
            int type = bean.getType();
            String str = "";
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
                    // This event is logged while the message is built, once for each time the
                    // dialog text is composed.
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
            quickSpan.append(new TextStruct(((i + 1) + "." + str)).setFontColor(activity.getResources().getColor(R.color.gray4)))
                    .append(new NewLineStruct());
        }
        return quickSpan.build(activity);
    }

}
