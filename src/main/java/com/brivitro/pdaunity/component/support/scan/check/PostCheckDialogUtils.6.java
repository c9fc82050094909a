package com.brivitro.pdaunity.component.support.scan.check;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceType;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.CreatePackageWrongSend;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageEmpty;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import java.util.List;
import java.util.Locale;

/**
 * Dialogs for the post-scan checks. Each handler casts r.post and r.result to its own check's
 * types, so it must only get a Result from that check. The listener hears show() before a dialog
 * opens and dismiss() after it closes.
 */
public class PostCheckDialogUtils {

    /**
     * Moves focus to the positive button once shown. Focus in touch mode is enabled first, because
     * requestFocus has no effect on a button that is not focusable in touch mode while the device
     * is in touch mode.
     */
    private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
        }
    };

    /**
     * Added-service warning for a scanned bill. It offers a reject choice when several warnings
     * include a reject type. Otherwise the first warning's service type picks the prompt.
     */
    private static void AddServiceRemind(SupportActivity activity, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
        AddServicePostBase post = (AddServicePostBase) result.post;
        AddServiceResultBase checkResult = (AddServiceResultBase) result.result;
        // show() goes out before it is known which prompt, if any, follows.
        listener.show();

        List<WarnBillRPTO> list = checkResult.list;
        PostCheckBean bean = new PostCheckBean(post.functionType, post.billCode, checkResult.mismatch, checkResult.forecastDispSiteCode, checkResult.realMark);
        // Several warnings that include a reject type take priority over the per-type prompts
        // below. A single entry, reject or not, goes to the switch instead.
        if (list != null && list.size() > 1 && isContainsRejectType(list)) {
            CharSequence mesg = getDialogMesg(list, post.billCode, "", activity);
            RingManager.getInstance().play(35);

            if (checkResult.hasNeedRejectRecord) {
                // The upload runs on the pool so it does not block the UI thread that shows the
                // dialog.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PostCheckDialogUtils.createUploadTask(post.billCode);
                    }
                });
            }

            bean.title = "提示";
            bean.cancer = "继续发出";
            bean.confirm = "拦截";
            bean.message = mesg;

            showDialogForReject(activity, listener, bean);
            return;
        }

        // Reached with one entry, or with several that hold no reject type. From here only the
        // first entry decides the prompt.
        WarnBillRPTO nLine = list.get(0);
        String extend = nLine.getExtend();
        int nType = nLine.getType();

        switch (AddedServiceType.valueOf(nType)) {
            case EXPRESS_DELIVERY: {
                RingManager.getInstance().play(71);
                bean.message = post.billCode + "为特快件，请优先操作处理！";
                activity.showToast(bean.message);

                // mismatch 1 opens the package-wrong prompt with realMark, and 2 opens the
                // wrong-send prompt with forecastDispSiteCode. Any other value accepts at once:
                // the listener gets positiveClick and dismiss with only a toast shown.
                if (bean.mismatch == 1) {
                    showPackageWrongDailog(bean.billCode, bean.realMark, listener, activity);
                } else if (bean.mismatch == 2) {
                    showWrongSendDailog(activity, listener, bean.billCode, bean.forecastDispSiteCode, false);
                } else {
                    listener.positiveClick();
                    listener.dismiss();
                }

                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "特快件-弹窗提醒"));
            }
            break;

            case STANDARD_DELIVERY: {
                RingManager.getInstance().play(69);
                bean.message = post.billCode + "为标快件，请优先操作处理！";
                activity.showToast(bean.message);

                if (bean.mismatch == 1) {
                    showPackageWrongDailog(bean.billCode, bean.realMark, listener, activity);
                } else if (bean.mismatch == 2) {
                    showWrongSendDailog(activity, listener, bean.billCode, bean.forecastDispSiteCode, false);
                } else {
                    listener.positiveClick();
                    listener.dismiss();
                }

                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "标快件-弹窗提醒"));
            }
            break;

            case INTERCEPT_EXPRESS: {
                dueReject(activity, listener, extend, checkResult.hasNeedRejectRecord, bean);
            }
            break;

            default:
                break;
        }
    }


    /**
     * Wrong-send warning that shows the correct mark. Sending anyway is the positive choice.
     */
    static void bill_site_wrong_send(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        CreatePackageWrongSend.Post post = (CreatePackageWrongSend.Post) r.post;
        CreatePackageWrongSend.Result result = (CreatePackageWrongSend.Result) r.result;
        RingManager.getInstance().play(37);
        listener.show();
        // Not cancelable, so the dialog closes only through a button. A button click dismisses it,
        // so dismiss() always follows positiveClick or negativeClick.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(post.billCode + "错发，正确的大头笔：" + result.mark + ",是否继续发出?")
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
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    /**
     * Asks whether to send a package that holds no items. This dialog has no title and no focused
     * button.
     */
    static void package_empty(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        listener.show();
        PackageEmpty.Post post = (PackageEmpty.Post) r.post;
        RingManager.getInstance().play(16);
        new AlertDialog.Builder(activity)
                .setMessage("包号" + post.packageCode + "为空包,是否继续发包")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClick();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClick();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show();
    }


    static void package_code_repeat(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        PackageCheckRepeat.Post post = (PackageCheckRepeat.Post) r.post;
        PackageCheckRepeat.Result result = (PackageCheckRepeat.Result) r.result;

        // Both checks test the same field, so at most one dialog opens. Any other type shows
        // nothing and calls no listener method.
        if (result.type == PackageCheckRepeat.Result.Type.PACKAGE_CORE_REPEAT) {
            RingManager.getInstance().play(16);
            listener.show();
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("包牌" + post.packageCode + "已被使用,是否继续使用该包牌建包")
                    .setCancelable(false)
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.negativeClick();
                            // Counted only when the user backs out of reusing the package tag.
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "包牌重复--取消弹框提醒"));
                        }
                    }).setNegativeButton("继续建包", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.positiveClick();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
            // Counted on every display, whatever button is pressed later.
            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "包牌重复--弹框提醒"));
        }

        if (result.type == PackageCheckRepeat.Result.Type.PACKAGE_DISCORD) {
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
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.positiveClick();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.dismiss();
                }
            }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
        }
    }


    /**
     * Asks before reusing a bill code that is already used. 确定 reuses it.
     */
    static void bill_code_repeat(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        BillCheckRepeat.Post post = (BillCheckRepeat.Post) r.post;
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
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.positiveClick();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        }).show().setOnShowListener(highLightPositiveButtonOnShowListener);
    }

    /**
     * One button only: the message can be acknowledged but not refused, so negativeClick is never
     * called.
     */
    private static void arrive_owe_check(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        ArriveOweCheck.Result result = (ArriveOweCheck.Result) r.result;
        RingManager.getInstance().play(16);
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(result.msg)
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
        }).show();
    }


    /**
     * Like arrive_owe_check, with a single acknowledge button, but no ring is played.
     */
    private static void user_owe_check(SupportActivity activity, PostCheckManager.Result r, PostCheckManager.OnDialogListener listener) {
        UserOweCheck.Result result = (UserOweCheck.Result) r.result;
        listener.show();
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(result.msg)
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
        }).show();
    }


}
