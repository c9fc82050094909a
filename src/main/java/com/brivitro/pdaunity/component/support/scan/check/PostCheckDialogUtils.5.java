package com.brivitro.pdaunity.component.support.scan.check;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.base.utils.VibratorUtiles;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArrivalsWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckProblem;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRealName;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.tinyset.TinySet;
import java.util.Locale;

// Builds and shows the post-check warning dialogs for wrong-send, station, car sign and bill code checks.
public class PostCheckDialogUtils {

    /**
     * Makes the positive button focusable in touch mode and gives it focus, so a hardware confirm
     * key lands on it rather than on the negative button. Shared by every dialog here, so it must
     * stay stateless.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            Button btnOk = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            btnOk.setFocusableInTouchMode(true);
            btnOk.requestFocus();
        }
    };

    /**
     * result.post and result.result must be the ArrivalsWrongSendCheck types, or the casts throw
     * ClassCastException.
     */
    private static void  arrivals_wrong_send (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        ArrivalsWrongSendCheck.Post post = (ArrivalsWrongSendCheck.Post) result.post;
        ArrivalsWrongSendCheck.Result postResult = (ArrivalsWrongSendCheck.Result) result.result;
        // 错发提醒
        showWrongSendDailog(activity, listener, post.billCode, postResult.correctNextSite, postResult.isCenterNextSite);
    }

    private static void loacal_arrivals_wrong_send (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // result.post must be a Boolean here, while result.result carries the ready-made message
        // text. A null post throws on unboxing.
        boolean isCenterNextSite = (boolean) result.post;
        // 错发提醒
        showLocalWrongSendDailog(activity, listener, (String) result.result, isCenterNextSite);
    }


    /**
     * Unlike showWrongSendDailog, the text is shown as given, with no bill code or wording added.
     */
    private static void showLocalWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String correctNextSite, boolean isCenterNextSite) {
        listener.show();
        // version_model 1 selects the site wording and dialog. Any other value takes the center
        // path, which then splits on inbound or outbound.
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

    /**
     * listener.show() runs before any dialog is built, so the caller learns a dialog is coming
     * even while the message is still being assembled.
     */
    private static void showWrongSendDailog(SupportActivity activity, PostCheckManager.OnDialogListener listener, String billCode, String correctNextSite, boolean isCenterNextSite) {
        listener.show();
        // For example, billCode "B1" and site "S" give "B1正确的派件网点是：S,是否继续发出?". The center path
        // gives "下一站扫描错误，单号：B1正确的下一站是：S".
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

    /**
     * The dialog cannot be cancelled, so it closes only through a button. After either button the
     * dismiss listener runs, so the listener sees the click first and then dismiss().
     */
    private static void siteInBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String message) {
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(37);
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

    /**
     * Same dialog as siteInBoundRemind, but it also counts a center inbound event. The parameter
     * holds the full message, not just a site name.
     */
    private static void centerInBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String correctNextSite) {
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(37);
        // Formatting with "%s" and one literal yields that literal unchanged. The event name marks
        // a center inbound wrong send.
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

    /**
     * Counts every center outbound wrong-send prompt before deciding which dialog to show.
     */
    private static void centerOutBoundRemind(SupportActivity activity, PostCheckManager.OnDialogListener listener, String correctNextSite) {
        VibratorUtiles.getInstance(activity).Vibrate(500);
        RingManager.getInstance().play(37);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心出港件错发--弹框提醒"));
        // When the switch forces the outbound check, the only button is "确认". It reports
        // negativeClick and counts a cancel event, so the scan cannot be continued from this
        // dialog.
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
            // Without the forced check, the user may cancel, which is counted as a cancel event,
            // or continue with positiveClick.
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

    /**
     * result.result must be a StationCheck.Result with siteInfo set, or the cast or the format
     * call fails.
     */
    private static void station_not_use (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        StationCheck.Result postResult = (StationCheck.Result) result.result;
        // 站点已停用
        RingManager.getInstance().play(16);
        listener.show();
        // Informational only: a single "确定" button maps to positiveClick, and no negative path
        // exists.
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

    /**
     * result.result must be a CarSignCheckRepeat.Result. The single button only acknowledges the
     * reused car sign.
     */
    private static void car_sign_repeat (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        CarSignCheckRepeat.Result postResult = (CarSignCheckRepeat.Result) result.result;
        // 车签重用
        RingManager.getInstance().play(16);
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

    /**
     * The message text comes from BillCheckProblem.Result.msg as it stands.
     */
    private static void bill_code_problem_check (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        BillCheckProblem.Result postResult = (BillCheckProblem.Result) result.result;
        // 问题件提醒
        RingManager.getInstance().play(16);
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

    /**
     * Only result.post is read here, and it must be a BillCheckRealName.Post. "确认" continues the
     * add through positiveClick, and "取消" maps to negativeClick.
     */
    private static void bill_code_real_name (SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        BillCheckRealName.Post post = (BillCheckRealName.Post) result.post;
        // 未实名提醒
        RingManager.getInstance().play(16);
        listener.show();
        StringBuilder message = new StringBuilder();
        // For example, bill code "B1" gives "单号B1未实名，是否继续添加?".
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

}
