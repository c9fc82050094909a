package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.db.addedservice.remindpoint.RemindAction;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.http.rpto.scansh.RemindPointRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckBean;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.CreatePackageWrongSend;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import java.util.List;
import java.util.Locale;

// This file shows one part of the PostCheckDialogUtils class. This part builds and shows the
// dialogs that follow a post check: add-service reminders, reject and wrong-send prompts.
// Members used here but declared in other parts of the class:
//   static void showPackageWrongDialog(String s, String s1, PostCheckManager.OnDialogListener listener, SupportActivity activity)
//   private static void dueReject(SupportActivity activity, PostCheckManager.OnDialogListener listener, String s, boolean z, PostCheckBean postCheckBean)
//   private static boolean isContainsRejectType(List<WarnBillRPTO> list)
//   private static CharSequence getDialogMesgNotDispatch(List<WarnBillRPTO> list, String s, SupportActivity activity)
//   public static void createUploadTask(String s)
//   private static void showDialogForReject(SupportActivity activity, PostCheckManager.OnDialogListener listener, PostCheckBean postCheckBean)
//   private static void showWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String s, String s1, boolean z)
//   private static void AddServiceRemindForCreatePackage(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener)
//   private static HashMap<String, String> getHashMapData(String s, String s1, String s2)
public class PostCheckDialogUtils {

    /**
     * Gives the positive button focus when a dialog opens. Without setFocusableInTouchMode,
     * requestFocus has no effect while the device is in touch mode.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // The cast assumes the listener is only attached to androidx AlertDialog instances.
            // Any other dialog type would throw ClassCastException here.
            AlertDialog alertDialog = (AlertDialog) dialog;
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };


    /**
     * Picks one reminder path in a fixed order. Create-package results go first, then a configured
     * remind point, then a list with more than one warning, then an empty list, then a single
     * warning by its type.
     */
    private static void AddServiceRemind(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {

        final AddServicePostBase post = (AddServicePostBase) result.post;
        AddServiceResultBase addServiceResult = (AddServiceResultBase) result.result;

        // Branches off before listener.show(), so the create-package path drives the listener by
        // itself.
        if (addServiceResult.isCreatePackage) {
            AddServiceRemindForCreatePackage(activity, result, listener);
            return;
        }

        listener.show();

        List<WarnBillRPTO> warnBillRPTOList = addServiceResult.list;

        // A remind point, when present, takes precedence over the warning list. The method returns
        // after it whatever the list holds.
        TRemindPointInfo tRemindPointInfo = addServiceResult.remindPointInfo;
        //表示规则点配置
        if (null != tRemindPointInfo) {
            // Tip mode "1" only shows a toast and then proceeds at once, as if confirmed.
            if (TextUtils.equals(tRemindPointInfo.getTipMode(), "1")) {

                activity.showToast(tRemindPointInfo.getToastContext());
                listener.positiveClick();
                listener.dismiss();
            } else if (TextUtils.equals(tRemindPointInfo.getTipMode(), "2")) {
                // Tip mode "2" builds its dialog from a JSON array of buttons.
                List<RemindPointRPTO.RemindPoint.Button> buttons = JSON.parseArray(tRemindPointInfo.getPopupButtons(), RemindPointRPTO.RemindPoint.Button.class);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(tRemindPointInfo.getPopupTitle())
                        .setMessage(tRemindPointInfo.getPopupContext())
                        .setCancelable(false);
                // An AlertDialog has one positive and one negative slot. A later button with the
                // same role replaces an earlier one. The slot and the callback do not always
                // match. "继续发出" sits on the negative slot but still proceeds through
                // positiveClick. Any unknown action sits on the positive slot but calls
                // negativeClick.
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
                // Every way this dialog closes ends in listener.dismiss().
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
                RingManager.getInstance().playResource(tRemindPointInfo.getVoiceTips());
                listener.positiveClick();
                listener.dismiss();
            }
            // Keeps the warning list from being shown once a remind point has been handled.
            return;
        }


        // Built before the branches because both the multi-warning path and the single-warning
        // path read its mismatch and site fields.
        PostCheckBean postCheckBean = new PostCheckBean(post.functionType, post.billCode, addServiceResult.mismatch, addServiceResult.forecastDispSiteCode, addServiceResult.realMark);

        // With more than one warning, the messages are combined into one dialog instead of being
        // handled by type.
        if (null != warnBillRPTOList && warnBillRPTOList.size() > 1) {
            //判断是否包含拦截件
            if (isContainsRejectType(warnBillRPTOList)) {
                CharSequence message = getDialogMesgNotDispatch(warnBillRPTOList, post.billCode, activity);
                RingManager.getInstance().play(35);
                // The upload runs on the pool thread only when a reject record is needed. It does
                // not wait for the user's choice in the dialog.
                if (addServiceResult.hasNeedRejectRecord) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            createUploadTask(post.billCode);
                        }
                    });
                }
                // In the reject dialog, the cancel text means "send anyway" and the confirm text
                // means "intercept".
                postCheckBean.title = "提示";
                postCheckBean.cancer = "继续发出";
                postCheckBean.confirm = "拦截";
                postCheckBean.message = message;
                showDialogForReject(activity, listener, postCheckBean);
            } else {
                CharSequence message = getDialogMesgNotDispatch(warnBillRPTOList, post.billCode, activity);
                RingManager.getInstance().play(88);
                new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A mismatch of 2 chains into the wrong-send dialog instead of
                                // proceeding. This dialog's dismiss still calls
                                // listener.dismiss().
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


            return;
        }


        // Only a single warning or none can reach this point, because larger lists returned above.
        // An empty list or null proceeds with no prompt.
        if (null == warnBillRPTOList || warnBillRPTOList.isEmpty()) {
            listener.positiveClick();
            listener.dismiss();
            return;
        }
        WarnBillRPTO warnBillRPTO = warnBillRPTOList.get(0);

        String extend = warnBillRPTO.getExtend();
        int type = warnBillRPTO.getType();

        // Each priority type plays its own sound, shows a toast, runs the mismatch check, then
        // logs an analytics event.
        switch (NewAddedServiceType.valueOf(type)) {
            case INTERCEPT_EXPRESS:
                dueReject(activity, listener, extend, addServiceResult.hasNeedRejectRecord, postCheckBean);
                break;

            case STANDARD_DELIVERY:
                RingManager.getInstance().play(69);
                postCheckBean.message = "此件为标快件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                break;
            case EXPRESS_DELIVERY:
                RingManager.getInstance().play(71);
                postCheckBean.message = "此件为特快件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
                break;
            // This case only plays a sound and logs an event. It does not run checkJGCF.
            case BYTE_DANCE:
                RingManager.getInstance().play(98);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "音尊达件-提醒"), getHashMapData(post.billCode, "", ""));
                break;
            case STAR_EXPRESS:
                RingManager.getInstance().play(83);
                postCheckBean.message = "此件为星联件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "星联件-提醒"), getHashMapData(post.billCode, "", ""));
                break;
            case VIP_EXPRESS:
                RingManager.getInstance().play(82);
                postCheckBean.message = "此件为尊享件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "尊享件-提醒"), getHashMapData(post.billCode, "", ""));
                break;
            case INSURED_PRICE:
                RingManager.getInstance().play(81);
                postCheckBean.message = "此件为保价件，请优先操作！";
                activity.showToast(postCheckBean.message);
                checkJGCF(activity, listener, postCheckBean);
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "保价件-提醒"), getHashMapData(post.billCode, "", ""));
                break;
        }
    }

    /**
     * Mismatch 1 shows the package-wrong dialog with the real mark. Mismatch 2 shows the
     * wrong-send dialog with the forecast site code. Any other value, including 0, proceeds and
     * dismisses.
     */
    private static void checkJGCF(SupportActivity activity, PostCheckManager.OnDialogListener listener, PostCheckBean bean) {
        if (bean.mismatch == 1) {
            showPackageWrongDialog(bean.billCode, bean.realMark, listener, activity);
        } else if (bean.mismatch == 2) {
            showWrongSendDailog(activity, listener, bean.billCode, bean.forecastDispSiteCode, false);
        } else {
            listener.positiveClick();
            listener.dismiss();
        }
    }


    /**
     * Asks whether to keep sending a bill whose package mark is wrong. The message shows the
     * correct mark returned in the result.
     */
    static void bill_site_wrong_send(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        CreatePackageWrongSend.Post post = (CreatePackageWrongSend.Post) result.post;
        CreatePackageWrongSend.Result bsWrongSend = (CreatePackageWrongSend.Result) result.result;

        // The sound plays before listener.show(), so it is heard even before the dialog appears.
        RingManager.getInstance().play(37);
        listener.show();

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
                        // Proceeds first and logs the "continue" event afterwards. This event is
                        // counted only when the user chooses to send.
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
        // Logged every time this dialog is shown, whatever the user then chooses.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "建包错分-弹窗"), getHashMapData(post.billCode, post.packageCode, ""));
    }


}
