package com.brivitro.pdaunity.component.support.scan.check;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceType;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.DispatchValueRQTO;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.pdaunity.component.support.function.router.FunctionRouter;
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
     * Shared by every dialog here. It gives the positive button focus; setFocusableInTouchMode is
     * needed because requestFocus does nothing in touch mode unless the view is focusable there.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener
            = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            Button btnPositive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            btnPositive.setFocusableInTouchMode(true);
            btnPositive.requestFocus();
        }
    };

    /**
     * Chooses how to present one added-value reminder. ReminderMode "1" shows only a toast and
     * then proceeds. An empty, null or single-entry button list gets a one-button dialog. Two or
     * more buttons get a two-button dialog, or the reject dialog when valueAddedType is "3".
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
            // With no dialog to close, positiveClick and dismiss are called here in the same order
            // the dialog path produces them.
            listener.positiveClick();
            listener.dismiss();
        } else {
            List<IncreaseAndLabelRPTONew.ContentDTO.ButtonDTO> buttonInfoList = dto.buttonInfoList;
            // getConfirmBtnName accepts null, so both the null case and the empty case fall back
            // to the default "确定" label.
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
                    // This is the only path that starts the upload task and logs the reject
                    // events.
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
     * The cancel-labelled negative button reports positiveClick, and the confirm-labelled positive
     * button reports negativeClick. Keep this mapping in step with what the listener's callbacks
     * do. Callers must pass at least one button, because getCancelBtnName does not accept a null
     * list.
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
     * Same layout and inverted click mapping as showTwoBtnDialog, but it uses a locally configured
     * button list. rqto.button must not be null.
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
     * The first entry with buttonType "1" decides the label, and the search stops there even if
     * its name is empty. For example, [{type "1", name ""}, {type "1", name "拦截"}] yields "确定",
     * not "拦截". A null list or no matching entry also yields "确定".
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
     * Unlike getConfirmBtnName, this requires a non-null list. The callers shown here only reach
     * it when the list has at least two entries. The first entry with buttonType "0" wins, and an
     * empty name keeps "取消".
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
     * The list must not be null. The rule is the same as getConfirmBtnName: the first type "1"
     * entry wins, and an empty name keeps the default.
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
     * The list must not be null. The first type "0" entry wins, and an empty name keeps "取消".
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
        // A non-numeric or null valueAddedType throws NumberFormatException here, before any ring
        // plays.
        AddedServiceType type = AddedServiceType.valueOf(Integer.parseInt(valueAddedType));
        switch (type) {
            case INTERCEPT_EXPRESS://拦截件
                RingManager.getInstance().play(35);
                break;
            case ARRIVE_PAYMENT://到付款
                RingManager.getInstance().play(38);
                break;
            case COLLECT_RECEIVE://代收货款
                RingManager.getInstance().play(39);
                break;
            case PRIORITY_DISPATCH://优先派送件
                RingManager.getInstance().play(40);
                break;
            case ADDRESS_CHANGE://转单件
                RingManager.getInstance().play(17);
                break;
            case SIGN_RETURN://签收回执
                RingManager.getInstance().play(50);
                break;
            case TOGETHER_DISPATCH_EXPRESS://同时派快件
                RingManager.getInstance().play(49);
                break;
            case VIP_EXPRESS://VIP快件
                RingManager.getInstance().play(41);
                break;
            case INSURED_PRICE://保价件
                RingManager.getInstance().play(57);
                break;
            case SAME_DAY:
                //当日达，弹窗提醒
                RingManager.getInstance().play(56);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "当日达-弹窗提醒"));
                break;
            case DELIVERY_TO_STORE:
                //送货到店，弹窗提醒
                RingManager.getInstance().play(64);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "送货到店-弹窗提醒"));
                break;
            case STANDARD_DELIVERY:
                //标快件，弹窗提醒
                RingManager.getInstance().play(69);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"));
                break;
            case EXPRESS_DELIVERY:
                //特快件，弹窗提醒
                RingManager.getInstance().play(71);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"));
                break;
            case TIME_EXPRESS:
                //SX时效测试件，弹窗提醒
                RingManager.getInstance().play(72);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "SX时效测试件-提醒"));
                break;
            case SIGN_CONFIRM:
                //签收确认件，弹窗提醒
                RingManager.getInstance().play(80);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "签收确认件-提醒"));
                break;
            // The config map is keyed by the raw valueAddedType string, not the parsed number. If
            // TinySet fails, or the entry or its name is missing, only ring 73 plays and no event
            // is logged.
            default://防和服务器约定好的valueAddedType不在枚举里的情况
                RingManager.getInstance().play(73);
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
     * Shows the reject reminder: the cancel-labelled button reports positiveClick and the
     * confirm-labelled button reports negativeClick. The button list must be non-null.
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
        final String name = FunctionIconFactory.getIcon(functionType).name;
        // Tags both reject events, for example a diffType prefix followed by the function icon's
        // name.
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
                        // A second event, "提醒-拦截", is logged only when the confirm-labelled button
                        // is pressed.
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
        // Logged once per display, right after the dialog is shown and before any button is
        // pressed.
        UMeng.event("PDA", "Reject", String.format(Locale.CHINESE, "%s", finalFunctionName + "提醒"));
    }


    /**
     * An empty response, unparseable JSON or empty billCodes all proceed with no dialog, calling
     * positiveClick then dismiss.
     */
    private static void dueTogetherDisp(SupportActivity activity,
                                        PostCheckManager.OnDialogListener listener,
                                        DispatchReminder.Post dispPost,
                                        String response) {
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
            // Same ring as the TOGETHER_DISPATCH_EXPRESS case in playMusic. billCodes is shown
            // exactly as received.
            RingManager.getInstance().play(49);//同时派快件 提醒
            showDialog(activity, listener,
                    dispPost.billCode + "为\"同时派\"件,请将其与以下快件同时派送:" + billCodes,
                    "提示", "确定");
        }
    }

    /**
     * An empty response proceeds with positiveClick then dismiss. If the JSON cannot be parsed,
     * only positiveClick is called.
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
        } else {
            String check_ok = collectionResponse.check_ok;
            String is_cod = collectionResponse.is_cod;
            String goods_payment = collectionResponse.goods_payment;//金额
            // The COD branch shows its message without playing the collection ring.
            if ("1".equals(is_cod)) {//is_cod 1 该件为淘宝cod单
                showDialog(activity, listener, dispPost.billCode + "此件为淘宝cod单", "提示", "确定");
            } else {
                //代收货款 提醒
                RingManager.getInstance().play(39);
                // Paid requires check_ok "1" and goods_payment not exactly "0". The comparison is
                // on strings, so "0.00" counts as paid and "0" does not. A null goods_payment is
                // printed as "null".
                if ("1".equals(check_ok) && !"0".equals(goods_payment)) {//客户已付款
                    showDialog(activity, listener, dispPost.billCode + "此件为代收件，代收金额为：" + goods_payment + "，客户已付款!", "提示", "确定");
                } else {//客户未付款
                    showDialog(activity, listener, dispPost.billCode + "此件为代收件，代收金额为：" + goods_payment + "，客户未付款!", "提示", "确定");
                }
            }
        }
    }

}
