package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageEmpty;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import java.util.Locale;

/**
 * Each dialog is modal: setCancelable(false) means the only ways out are the buttons, so a click
 * callback always runs before listener.dismiss().
 */
public class PostCheckDialogUtils {

    /**
     * Asks whether to send an empty package. result.post must be a PackageEmpty.Post or the cast
     * throws before any dialog is shown.
     */
    static void package_empty(final SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        listener.show();
        final PackageEmpty.Post post = (PackageEmpty.Post) result.post;
        // The ring plays once per dialog. The user_owe_check dialog is the only one shown here
        // without it.
        RingManager.getInstance().play(16);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("包号" + post.packageCode + "为空包,是否继续发包").setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.positiveClick();
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "空包弹窗-继续操作"), getHashMapData("", post.packageCode, ""));
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show();
        // This counts every time the prompt is shown. The positive-button event counts only the
        // users who continue.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "空包弹窗提醒"), getHashMapData("", post.packageCode, ""));

    }

    /**
     * Only the PACKAGE_CORE_REPEAT and PACKAGE_DISCORD types produce a dialog. For any other type
     * nothing is shown and listener.show() is never called.
     */
    static void package_code_repeat(final SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        PackageCheckRepeat.Post post = (PackageCheckRepeat.Post) result.post;
        PackageCheckRepeat.Result re = (PackageCheckRepeat.Result) result.result;
        if (re.type == PackageCheckRepeat.Result.Type.PACKAGE_CORE_REPEAT) {
            RingManager.getInstance().play(16);
            listener.show();
            // In this dialog the button slots are swapped. The positive slot is labelled cancel
            // and calls negativeClick, and the negative slot continues building and calls
            // positiveClick. Because the highlight listener focuses BUTTON_POSITIVE, keyboard
            // focus lands on cancel.
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("包牌" + post.packageCode + "已被使用,是否继续使用该包牌建包")
                    .setCancelable(false)
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "包牌重复--取消弹框提醒"), getHashMapData("", post.packageCode, ""));
                        }
                    })
                    .setNegativeButton("继续建包", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            })
                    .show().setOnShowListener(highLightPositiveButtonOnShowListener);
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "包牌重复--弹框提醒"), getHashMapData("", post.packageCode, ""));

        }
        // This is a separate check rather than else-if. The two types are distinct enum values, so
        // at most one dialog opens.
        if (re.type == PackageCheckRepeat.Result.Type.PACKAGE_DISCORD) {
            RingManager.getInstance().play(16);
            listener.show();
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("此包号不属于本网点，是否确认使用?")
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.positiveClick();
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            })
                    .show().setOnShowListener(highLightPositiveButtonOnShowListener);

        }
    }

    /**
     * Asks whether to reuse a bill code already in use. result.post must be a
     * BillCheckRepeat.Post.
     */
    static void bill_code_repeat(final SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        BillCheckRepeat.Post post = (BillCheckRepeat.Post) result.post;
        RingManager.getInstance().play(16);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("单号" + post.billCode + "已被使用，是否再次使用该单号？")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "单号重复-继续发出"), getHashMapData(post.billCode, "", ""));
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        })
                .show().setOnShowListener(highLightPositiveButtonOnShowListener);
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "单号重复弹窗"), getHashMapData(post.billCode, "", ""));
    }

    /**
     * This is informational only. Its single button means positiveClick is the only click outcome
     * before dismiss.
     */
    private static void arrive_owe_check(SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        ArriveOweCheck.Result ac = (ArriveOweCheck.Result) result.result;
        RingManager.getInstance().play(16);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示").setMessage(ac.msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        })
                .show();
        // The bag code is read from result.post, so that field must also be an
        // ArriveOweCheck.Post, not just result.result.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "到件欠费-弹窗"), getHashMapData("", ((ArriveOweCheck.Post) result.post).billBagCode, ""));
    }

    /**
     * This is informational with one button. No ring is played here, unlike the other dialogs.
     */
    private static void user_owe_check(SupportActivity activity, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
        UserOweCheck.Result ac = (UserOweCheck.Result) result.result;
        listener.show();
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(ac.msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        })
                .show();
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "业务员欠费-弹窗"));
    }

    /**
     * Shared by several dialogs. It moves focus to whichever button sits in the positive slot,
     * which is not always the confirming action.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            // A button only takes focus in touch mode when it is focusable in touch mode, so this
            // must come before requestFocus().
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };

}
