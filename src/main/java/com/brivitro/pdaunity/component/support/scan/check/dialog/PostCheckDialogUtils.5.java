package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.DispatchValueRQTO;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.pdaunity.component.support.function.router.FunctionRouter;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.CollectionResponse;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.TogetherDispResponse;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;
import java.util.List;
import java.util.Locale;

public class PostCheckDialogUtils {

    /**
     * Shared by every dialog here. It moves focus onto the positive button, so a key press with no
     * touch acts on that button.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // The cast assumes only androidx AlertDialogs use this listener.
            Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            // 更改状态
            button.setFocusableInTouchMode(true);
            // 强制获取焦点
            button.requestFocus();
        }
    };

    /**
     * The cancel-labelled button reports positiveClick and the confirm-labelled button reports
     * negativeClick. Swapping them changes which callback the listener gets for each label.
     */
    private static void showTwoBtnDialogLocal(SupportActivity activity, DispatchValueRQTO dispatchValueRQTO, final PostCheckManager.OnDialogListener listener) {
        // The dialog is not cancelable, so the back key cannot close it. The listener always gets
        // one click callback and then dismiss.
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
     * Single-button variant. Because the dialog is not cancelable, the only way out is the confirm
     * button, which calls positiveClick and then dismiss.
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
     * Returns the name of the first button with buttonType "1". If that name is empty the default
     * is kept and later entries are not checked. A null list gives the default.
     */
    private static String getConfirmBtnName(List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList) {
        String result = "确定";
        if (buttonInfoList == null) {
            return result;
        }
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
     * Same rule as getConfirmBtnName, but for the first button with buttonType "0".
     */
    private static String getCancelBtnName(List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList) {
        String result = "取消";
        if (buttonInfoList == null) {
            return result;
        }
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
     * Same lookup as getConfirmBtnName for the locally configured button list.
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
     * Same lookup as getCancelBtnName for the locally configured button list.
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
     * Plays the reminder sound for the value-added type and logs a count event for some types.
     * valueAddedType must be a numeric string, or Integer.parseInt throws.
     */
    private static void playMusic(String billCode, String valueAddedType, String extendType) {
        switch (NewAddedServiceType.valueOf(Integer.parseInt(valueAddedType))) {
            case INTERCEPT_EXPRESS: //拦截
                // extendType "2" or "3" plays the same sound as ADDRESS_CHANGE. Every other
                // extendType, including null, plays the other interception sound.
                if ("2".equals(extendType) || "3".equals(extendType)) {
                    RingManager.getInstance().play(17);
                } else {
                    RingManager.getInstance().play(35);
                }
                break;
            case ARRIVE_PAYMENT://到付
                RingManager.getInstance().play(38);
                break;
            case COLLECT_RECEIVE://代收
                RingManager.getInstance().play(39);
                break;
            case PRIORITY_DISPATCH://优先派
                RingManager.getInstance().play(40);
                break;
            case ADDRESS_CHANGE://改地址
                RingManager.getInstance().play(17);
                break;
            case SIGN_RETURN://签返
                RingManager.getInstance().play(50);
                break;
            case TOGETHER_DISPATCH_EXPRESS://同时派
                RingManager.getInstance().play(49);
                break;
            case VIP_EXPRESS://VIP
                RingManager.getInstance().play(41);
                break;
            case INSURED_PRICE://保价
                RingManager.getInstance().play(57);
                break;
            case SAME_DAY://当日达
                RingManager.getInstance().play(56);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"), getHashMapData(billCode, "", ""));
                break;
            case DELIVERY_TO_STORE://送货到店
                RingManager.getInstance().play(64);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"), getHashMapData(billCode, "", ""));
                break;
            case STANDARD_DELIVERY://标快件
                RingManager.getInstance().play(69);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(billCode, "", ""));
                break;
            case EXPRESS_DELIVERY://特快件
                RingManager.getInstance().play(71);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(billCode, "", ""));
                break;
            case TIME_EXPRESS://时效件
                RingManager.getInstance().play(72);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"), getHashMapData(billCode, "", ""));
                break;
            case SIGN_CONFIRM://签收确认件
                RingManager.getInstance().play(80);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"), getHashMapData(billCode, "", ""));
                break;
            case SCHEDULED_DELIVERY:
                RingManager.getInstance().play(89);
                break;
            case BYTE_DANCE:
                RingManager.getInstance().play(98);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "音尊达件-提醒"), getHashMapData(billCode, "", ""));
                break;
            case PDD: {
                RingManager.getInstance().play(97);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "拼多多件请派前电联-提醒"), getHashMapData(billCode, "", ""));
            }
            break;
            // Both call-reminder types share one sound and one event name.
            case LA_SIGN_MUST_CALL://必电联提醒
            case LA_CS_DELIVERY_CALL: {//必电联提醒
                RingManager.getInstance().play(102);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "电联件-提醒"), getHashMapData(billCode, "", ""));
            }
            break;
            // Types without their own case play one shared sound. The event is logged only if the
            // stored config has an entry keyed by the raw valueAddedType string with a non-empty
            // name.
            default: {
                RingManager.getInstance().play(73);
                ApolloValueConfig applaConfig = null;
                // A failure to read the config is only printed. The sound has already played and
                // the event is skipped.
                try {
                    applaConfig = TinySet.get(ApolloValueConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != applaConfig && applaConfig.apolloValueMap != null) {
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
     * The upload task is queued before the dialog appears, so it runs whatever the user picks.
     */
    private static void showDialogRejectMultiForDispatch(String billCode, IncreaseAndLabelRPTONew.ContentDTO contentDTO, final SupportActivity activity, final PostCheckManager.OnDialogListener listener, int functionType) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                createUploadTask(billCode);
            }
        });
        String functionName = FunctionIconFactory.getIcon(functionType).name;
        String finalFunctionName = FunctionRouter.diffType(functionType) + functionName;
        String title = "提示";
        // Uses the same extendType split as the interception sound in playMusic. Other
        // valueAddedType values keep the plain title.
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
                        listener.negativeClick();
                        // The interception event is logged only from this button. The plain
                        // reminder event below is logged every time the dialog is shown.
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

    /**
     * An empty body, an unparsable body or an empty billCodes shows no dialog. The listener gets
     * positiveClick and then dismiss, the same order a closed dialog would give.
     */
    private static void dueTogetherDisp(SupportActivity activity, PostCheckManager.OnDialogListener listener, DispatchReminder.Post contentDTO, String body) {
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
        String billCodes = response.billCodes;

        if (TextUtils.isEmpty(billCodes)) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        // The sound plays only once there are bill codes to list.
        RingManager.getInstance().play(49);//同时派
        showDialog(activity, listener, contentDTO.billCode + "为\"同时派\"件,请将其与以下快件同时派送:" + billCodes);
    }

    /**
     * An empty body gets positiveClick and then dismiss. A body that fails to parse gets
     * positiveClick only.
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
            return;
        }
        String flag = response.check_ok;
        String is_cod = response.is_cod;
        String goods_payment = response.goods_payment;
        // A cod order shows its own message and returns before the sound plays.
        if ("1".equals(is_cod)) {
            showDialog(activity, listener, contentDTO.billCode + "此件为淘宝cod单");
            return;
        }
        RingManager.getInstance().play(39);//代收
        // Shows "paid" only when check_ok is "1" and goods_payment is not "0". For example,
        // check_ok "1" with goods_payment "12.5" shows paid, and goods_payment "0" shows unpaid. A
        // null goods_payment counts as not "0" and is printed as "null".
        showDialog(activity, listener,
                "1".equals(flag) && !"0".equals(goods_payment) ?
                        contentDTO.billCode + "此件为代收件，代收金额为：" + goods_payment + "，客户已付款!" :
                        contentDTO.billCode + "此件为代收件，代收金额为：" + goods_payment + "，客户未付款!"
        );
    }

}
