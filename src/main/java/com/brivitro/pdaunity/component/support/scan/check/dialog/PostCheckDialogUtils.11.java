package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.scan.check.CreatePackageOwnerCheck;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ReceiveUserCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import java.util.Locale;

/**
 * Builds the alert dialogs for post-scan checks; each one calls listener.show() or not, then one
 * of positiveClick or negativeClick, then dismiss, and is non-cancelable so only a button can
 * close it.
 */
public class PostCheckDialogUtils {

    // 高亮提示意为点击确定
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        // Must be attached before show(), or it will not run for the dialog being shown.
        @Override
        public void onShow(DialogInterface dialog) {
            Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            // In touch mode a button takes no focus unless this is set, so requestFocus would do
            // nothing without it.
            button.setFocusableInTouchMode(true);
            // Keyboard focus lands on the positive button, so a key-based confirm presses it; in
            // the JITX and owner dialogs that button is "拦截" and calls negativeClick.
            button.requestFocus();
        }
    };

    // JITX检测
    private static void jitx_check(SupportActivity activity, PostCheckManager.Result filter, final PostCheckManager.OnDialogListener listener) {
        // filter.post must be a JitxCheck.Post or this cast throws.
        JitxCheck.Post post = (JitxCheck.Post) filter.post;
        listener.show();
        RingManager.getInstance().play(16);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "不在任务列表，是否继续揽收？")
                .setCancelable(false)
                .setNegativeButton("继续揽收", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setPositiveButton("拦截", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                                "%s", "唯品会JITX-拦截"), getHashMapData(post.billCode, "", ""));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.dismiss();
                    }
                })
                .create();
        // Set between create() and show() so the focus highlight applies on this first display.
        dialog.setOnShowListener(highLightPositiveButtonOnShowListener);
        dialog.show();
        // Counts each time the prompt appears, whatever the user then picks; the "%s" format just
        // passes the label through.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                "%s", "唯品会JITX-弹窗提醒"), getHashMapData(post.billCode, "", ""));
    }

    // 建包时非本网点面单提醒
    private static void create_package_owner_check(SupportActivity activity, PostCheckManager.Result filter, final PostCheckManager.OnDialogListener listener) {
        CreatePackageOwnerCheck.Post post = (CreatePackageOwnerCheck.Post) filter.post;
        listener.show();
        RingManager.getInstance().play(16);
        // When this switch is on, only a single button is offered and it always calls
        // negativeClick, so packing cannot continue.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CREATE_PACKAGE_CHECK_OWNER_FORCE_REMIND)) {
            new AlertDialog.Builder(activity)
                    .setTitle("非本网点面单拦截提醒")
                    .setMessage("面单" + post.billCode + "的发放记录不是本网点，无法继续建包.")
                    .setCancelable(false)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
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
                    .show();

        } else {
            // Switch off: the user may continue (positiveClick) or intercept (negativeClick), with
            // the same swapped button slots as the JITX dialog.
            new AlertDialog.Builder(activity)
                    .setTitle("非本网点面单拦截提醒")
                    .setMessage("面单" + post.billCode + "的发放记录不是本网点，是否继续建包？")
                    .setCancelable(false)
                    .setNegativeButton("继续建包", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    })
                    .setPositiveButton("拦截", new DialogInterface.OnClickListener() {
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
                    .show();
        }
    }

    // 非本网点面单
    private static void site_not_own_bill(SupportActivity activity, PostCheckManager.Result filter, final PostCheckManager.OnDialogListener listener) {
        SiteOweBillCheck.Post post = (SiteOweBillCheck.Post) filter.post;
        listener.show();
        // When this switch is on, only a single button is offered and it always calls
        // negativeClick, so pickup cannot continue.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SITE_NOT_OWNER_MANAGER)) {
            new AlertDialog.Builder(activity)
                    .setTitle("非本网点面单拦截提醒")
                    .setMessage("面单" + post.billCode + "的发放记录不是本网点，无法继续揽收.")
                    .setCancelable(false)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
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
                    .show();
            // Logged right after show(), so it counts displays of the blocking prompt, not user
            // choices.
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                    "%s", "非本网点面单-强制弹窗提醒"), getHashMapData(post.billCode, "", ""));
        } else {
            // Switch off: continue maps to positiveClick and intercept to negativeClick, through
            // the same swapped slots.
            new AlertDialog.Builder(activity)
                    .setTitle("非本网点面单拦截提醒")
                    .setMessage("面单" + post.billCode + "的发放记录不是本网点，是否继续揽收？")
                    .setCancelable(false)
                    .setNegativeButton("继续揽收", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    })
                    .setPositiveButton("拦截", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                                    "%s", "非本网点面单-拦截"));
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.dismiss();
                        }
                    })
                    .show();
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                    "%s", "非本网点面单-弹窗提醒"), getHashMapData(post.billCode, "", ""));
        }
    }

    // 派件收件人（客户）手机号提示
    private static void dispatch_customer_phone_check(SupportActivity activity, PostCheckManager.Result filter, final PostCheckManager.OnDialogListener listener) {
        // Reads filter.result as a ReceiveUserCheck.Result and filter.post as a
        // ReceiveUserCheck.Post; either wrong type throws.
        ReceiveUserCheck.Result result = (ReceiveUserCheck.Result) filter.result;
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示")
                .setMessage("该票件收件人为" + result.receiverName + ",未配置收件人,是否继续")
                .setCancelable(false)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
                .create();
        // Set between create() and show() so the highlight applies on this first display.
        dialog.setOnShowListener(highLightPositiveButtonOnShowListener);
        dialog.show();
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "派件配置手机号-弹窗提醒")
                , getHashMapData(((ReceiveUserCheck.Post) filter.post).billCode, "", ""));
    }

}
