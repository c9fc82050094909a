package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.db.addedservice.remindpoint.RemindAction;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.http.rpto.scansh.RemindPointRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;
import java.util.List;
import java.util.Locale;

public class PostCheckDialogUtils {
  /**
   * Maps the restriction type code to a dialog title. Null, empty or unknown codes all fall back
   * to the generic "限发" title.
   */
  private static String getForbidTitle(String type) {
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

  private static void no_point_check(SupportActivity activity, PostCheckManager.Result result,
                                     PostCheckManager.OnDialogListener listener) {
    NoPointCheck.Post post = (NoPointCheck.Post) result.post;
    RingManager.getInstance().play(54);
    listener.show();
    // The button labels are swapped against their slots. The negative button "继续揽收" reports
    // positiveClick, and the positive button "取消" reports negativeClick, so the focused positive
    // button is the cancel action.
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

    // This counts the prompt being shown. The click handler above logs the "continue" choice as a
    // separate event.
    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "无点件-弹窗提醒"), PostCheckDialogUtils.getHashMapData(post.billCode, "", ""));
  }

  private static void delivery_reminder(SupportActivity activity, PostCheckManager.Result result,
                                        PostCheckManager.OnDialogListener listener) {
    DispatchReminder.Post post = (DispatchReminder.Post) result.post;
    DispatchReminder.Result dispatchResult = (DispatchReminder.Result) result.result;

    // show is reported before any branch, including those that never open a dialog and immediately
    // call positiveClick and dismiss.
    listener.show();

    String label = dispatchResult.label;
    TRemindPointInfo remindPointInfo = dispatchResult.remindPointInfo;
    if (remindPointInfo != null) {
        // Tip mode "1" only shows a toast and lets the scan proceed as if confirmed.
        if (TextUtils.equals(remindPointInfo.getTipMode(), "1")) {
            activity.showToast(remindPointInfo.getToastContext());
            listener.positiveClick();
            listener.dismiss();
        } else if (TextUtils.equals(remindPointInfo.getTipMode(), "2")) {
            // Confirm and unrecognised actions both go to the positive slot. "继续发出" and "取消" share
            // the negative slot. AlertDialog keeps one button per slot, so a later button in the
            // list replaces an earlier one in the same slot.
            List<RemindPointRPTO.RemindPoint.Button> buttons = JSON.parseArray(remindPointInfo.getPopupButtons(), RemindPointRPTO.RemindPoint.Button.class);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity).setTitle(remindPointInfo.getPopupTitle())
                .setMessage(remindPointInfo.getPopupContext())
                .setCancelable(false);
            for (RemindPointRPTO.RemindPoint.Button button : buttons) {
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
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
        }
        // The voice mode is checked independently of the tip mode, so it can run together with
        // either branch above.
        if (TextUtils.equals(remindPointInfo.getVoiceMode(), "3")) {
            RingManager.getInstance().playResource(remindPointInfo.getVoiceTips());
            listener.positiveClick();
            listener.dismiss();
        }
        // When a remind-point record exists, it fully replaces the label and added-service
        // handling below.
        return;
    }

    List<WarnBillRPTO> list = dispatchResult.list;
    boolean hasAddedService = dispatchResult.hasAddedService;
    boolean isOnline = dispatchResult.isOnline;
    //新增接口标签相关
    IncreaseAndLabelRPTONew.ContentDTO contentData = dispatchResult.contentDTO;

    if (isOnline) {
      //在线
      if (!hasAddedService || contentData == null) {
        if (TextUtils.isNotEmpty(label)) {
          RingManager.getInstance().play(53);
          showDialog(activity, listener, "派件要求：" + label);
          return;
        }
      }

      // Nothing to show, so the scan continues at once.
      if (contentData == null) {
        listener.positiveClick();
        listener.dismiss();
      } else {
        // 未配置标签
        if (TextUtils.isEmpty(label)) {
          // For hasSingle "0", a description containing "拦截" gets the reject dialog. Any other
          // description gets a single confirm button.
          if ("0".equals(contentData.hasSingle)) {
            if (contentData.description.contains("拦截")) {
              RingManager.getInstance().play(35);
              showDialogRejectMultiForDispatch(post.billCode, contentData, activity, listener, post.functionType);
            } else {
              RingManager.getInstance().play(53);
              showOneConfirmBtnDialog(activity, listener, contentData.description, "确定");
            }
          } else {
            showDialogSingleValueForDisp(post.billCode, post.functionType, activity, contentData, listener);
          }
          // 配置标签
        } else {
          // The label is appended to the shared contentDTO in place, so it appears in the same
          // dialog as the description.
          contentData.description += "\n派件要求：" + label;
          if (contentData.description.contains("拦截")) {
            RingManager.getInstance().play(35);
            showDialogRejectMultiForDispatch(post.billCode, contentData, activity, listener, post.functionType);
          } else {
            RingManager.getInstance().play(53);
            showOneConfirmBtnDialog(activity, listener, contentData.description, "确定");
          }
        }
      }
    } else {
        // A failed config read is treated the same as having no Apollo values, and selects the
        // non-Apollo offline path.
        ApolloValueConfig apolloValueConfig = null;
        try {
            apolloValueConfig = TinySet.get(ApolloValueConfig.class);
        } catch(Exception e) {
            e.printStackTrace();
        }
      if (apolloValueConfig != null && apolloValueConfig.apolloValueMap != null && !apolloValueConfig.apolloValueMap.isEmpty()) {
          offLineForDispatchApollo(activity, listener, post, label, list);
      } else {
          offLineForDispatchNoApollo(activity, listener, post, label, list);
      }
    }
  }

  private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
    @Override
    public void onShow(DialogInterface dialog) {
      // -1 is DialogInterface.BUTTON_POSITIVE. Focusable-in-touch-mode is required, otherwise
      // requestFocus has no effect on a button in touch mode.
      Button button = ((AlertDialog) dialog).getButton(-1);
      button.setFocusableInTouchMode(true);
      button.requestFocus();
    }
  };

}
