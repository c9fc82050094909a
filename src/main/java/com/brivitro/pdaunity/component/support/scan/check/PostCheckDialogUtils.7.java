package com.brivitro.pdaunity.component.support.scan.check;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptSendLimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchThreeCodeCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ReceiveUserCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;
import java.util.Locale;

// Builds and shows the confirmation dialogs used during post checks.
public class PostCheckDialogUtils {

    /**
     * Shared across all dialogs and keeps no state. It gives focus to whichever button sits in the
     * dialog's positive slot.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(final DialogInterface dialog) {
            Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            // In touch mode a view that is not focusable in touch mode ignores requestFocus, so
            // this has to be set first.
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };

    /**
     * result.post must be a JitxCheck.Post, or the cast throws. The listener is told about the
     * dialog before it is built.
     */
    private static void jitx_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        JitxCheck.Post post = (JitxCheck.Post) result.post;
        listener.show();
        RingManager.getInstance().play(16);
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "不在任务列表，是否继续揽收？")
                .setCancelable(false)
                .setNegativeButton("继续揽收", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button in the dialog's negative slot continues the pickup, so it
                        // reports positiveClick. The one in the positive slot intercepts and
                        // reports negativeClick.
                        listener.positiveClick();
                    }
                })
                .setPositiveButton("拦截", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();

                        UMeng.event("PDA", "Function_Count",
                                String.format(Locale.CHINESE, "%s", "唯品会JITX-拦截"));

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Back and outside touches cannot close the dialog because it is not
                        // cancelable. So a button's click callback always runs before this.
                        listener.dismiss();
                    }
                })
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);

        // Logged once per display, whatever the user then chooses. The intercept choice is counted
        // separately above.
        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "唯品会JITX-弹窗提醒"));
    }

    //非本网点单号
    private static void site_not_own_bill(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // result.post must be a SiteOweBillCheck.Post. Unlike the other checks, no ring is played
        // here.
        SiteOweBillCheck.Post post = (SiteOweBillCheck.Post) result.post;
        listener.show();
        // With this switch on, the only button reports negativeClick, so the scan can never
        // continue from this dialog.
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
            UMeng.event("PDA", "Function_Count",
                    String.format(Locale.CHINESE, "%s", "非本网点面单-强制弹窗提醒"));
        } else {
            // Same slot layout as the JITX dialog. The negative slot continues and the positive
            // slot intercepts.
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
                            UMeng.event("PDA", "Function_Count",
                                    String.format(Locale.CHINESE, "%s", "非本网点面单-拦截"));
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.dismiss();
                        }
                    })
                    .show();
            UMeng.event("PDA", "Function_Count",
                    String.format(Locale.CHINESE, "%s", "非本网点面单-弹窗提醒"));
        }
    }

    //寄件限发和收件限发
    private static void accept_send_limit_send_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // result.post and result.result must be the AcceptSendLimitSendCheck types, or these casts
        // throw.
        AcceptSendLimitSendCheck.Post post = (AcceptSendLimitSendCheck.Post) result.post;
        AcceptSendLimitSendCheck.Result checkResult = (AcceptSendLimitSendCheck.Result) result.result;
        RingManager.getInstance().play(16);
        listener.show();
        String title = getForbidTitle(checkResult.forbidType);
        // Only a flow type whose own switch is on forces the block. For example, isAccept=false,
        // isSend=true and send_limit_send=true block the scan even when accept_limit_send is true.
        // With both flags false it never blocks.
        boolean needInterrupt = post.isAccept && TinySet.get(FunctionCheckSwitch.class).accept_limit_send;
        needInterrupt = post.isSend && TinySet.get(FunctionCheckSwitch.class).send_limit_send || needInterrupt;
        // An empty or missing reason adds nothing to the message. A reason such as "abc" is
        // appended as "[abc]".
        String reason = TextUtils.isEmpty(checkResult.forbidReason) ? "" : "[" + checkResult.forbidReason + "]";
        if (needInterrupt) {//强制拦截
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage("单号" + post.billCode + "已被限发，无法继续操作" + reason)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The single confirm button still reports negativeClick, so this
                            // branch always ends the operation.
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
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage("单号" + post.billCode + "已被限发，是否继续操作" + reason)
                    .setCancelable(false)
                    .setPositiveButton("继续操作", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Here the slots are not swapped. The positive button continues and
                            // the negative button cancels.
                            listener.positiveClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件弹窗提醒-继续操作"));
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
                    .show()
                    .setOnShowListener(highLightPositiveButtonOnShowListener);
        }
        // Counted for both the forced and the optional dialog.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件-弹窗提醒"));
    }

    //派件配置手机号检查
    private static void dispatch_customer_phone_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // Only result.result is read, and it must be a ReceiveUserCheck.Result. Unlike the
        // collection checks, listener.show() is not called before this dialog.
        ReceiveUserCheck.Result param = (ReceiveUserCheck.Result) result.result;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("该票件收件人为" + param.receiverName + ",未配置收件人,是否继续")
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
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "派件配置手机号-弹窗提醒"));
    }

    //业务员错分检查
    private static void dispatch_three_code_check(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        // result.post and result.result must be the DispatchThreeCodeCheck types. listener.show()
        // is not called here either.
        DispatchThreeCodeCheck.Post post = (DispatchThreeCodeCheck.Post) result.post;
        DispatchThreeCodeCheck.Result checkResult = (DispatchThreeCodeCheck.Result) result.result;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "正确的三段码是" + checkResult.correctThreeCode + ",是否继续发出?")
                .setCancelable(false)
                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                        // Only the continue choice is counted. Cancelling is reported to the
                        // listener but not logged.
                        UMeng.event("PDA", "Function_Count",
                                String.format(Locale.CHINESE, "%s", "业务员错分提醒-继续发出"));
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
                .show()
                .setOnShowListener(highLightPositiveButtonOnShowListener);
        UMeng.event("PDA", "Function_Count",
                String.format(Locale.CHINESE, "%s", "业务员错分提醒-弹窗提醒"));
    }

    // Intentionally does nothing.
    private static void showDialogValueAndLabelForDisp(IncreaseAndLabelRPTONew.ContentDTO content, final String billCode) {
    }

}
