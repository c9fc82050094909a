package com.brivitro.pdaunity.component.support.scan.check.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import com.brivitro.lib.aspectj.collection.annotation.AlertDialogSelect;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.HaveNotReceivedCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.P2pTipsCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageWrongAndRejectCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.WrongSendAndRejectCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import java.util.Locale;

/**
 * Builds and shows the confirmation dialogs for the various post-check types, and wires
 * their buttons to the listener and to usage reporting.
 */
public class PostCheckDialogUtils {
	/**
	 * Moves focus to the positive button. Focusable-in-touch-mode is set first so that
	 * requestFocus still takes effect when the device is in touch mode.
	 */
	private static final DialogInterface.OnShowListener highLightPositiveButtonOnShowListener = new DialogInterface.OnShowListener() {
		@Override
		public void onShow(DialogInterface dialog) {
			AlertDialog alertDialog = (AlertDialog) dialog;
			Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			positiveButton.setFocusableInTouchMode(true);
			positiveButton.requestFocus();
		}
	};

	/**
	 * The buttons here are the reverse of the other dialogs. The negative callback fires on "继续发出"
	 * (continue sending) and the positive callback on "取消" (cancel), so callers must read the
	 * listener callbacks with that swap in mind.
	 */
	private static void p2p_tips_check(SupportActivity activit, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
		final P2pTipsCheck.Result r = (P2pTipsCheck.Result) result.result;
		final P2pTipsCheck.Post post = (P2pTipsCheck.Post) result.post;

		RingManager.getInstance().play(16);
		// listener.show() is called before the dialog is built. Every dialog in this class pairs
		// it with listener.dismiss() from the dismiss listener.
		listener.show();
		new AlertDialog.Builder(activit)
				.setTitle("提示")
				.setMessage(r.copywriting)
				.setCancelable(false)
				.setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.negativeClick();
						UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "点对点提醒-继续发出"), getHashMapData(post.billCode, "", ""));
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.positiveClick();
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						listener.dismiss();
					}
				})
				.show()
				.setOnShowListener(highLightPositiveButtonOnShowListener);
		// This records that the dialog was shown, once per call. The continue event is only
		// recorded if the user picks "继续发出".
		UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "点对点提醒-弹窗"), getHashMapData(post.billCode, "", ""));
	}

	/**
	 * Because the dialog is not cancelable, only a button closes it. The button callback fires
	 * first, then dismiss.
	 */
	private static void have_not_received(SupportActivity activit, PostCheckManager.Result result, final PostCheckManager.OnDialogListener listener) {
		final HaveNotReceivedCheck.Post post = (HaveNotReceivedCheck.Post) result.post;

		RingManager.getInstance().play(16);
		listener.show();
		new AlertDialog.Builder(activit)
				.setTitle("提示")
				.setMessage("单号" + post.billCode + "无揽收记录，是否继续发出？")
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.negativeClick();
					}
				})
				.setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.positiveClick();
						UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "有发无收-继续发出"), getHashMapData(post.billCode, "", ""));
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						listener.dismiss();
					}
				})
				.show()
				.setOnShowListener(highLightPositiveButtonOnShowListener);
		UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "有发无收-弹窗"), getHashMapData(post.billCode, "", ""));
	}

	private static void package_wrong_and_reject(SupportActivity activit, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
		final PackageWrongAndRejectCheck.Result r = (PackageWrongAndRejectCheck.Result) result.result;
		final PackageWrongAndRejectCheck.Post post = (PackageWrongAndRejectCheck.Post) result.post;

		// A non-empty service-reminder list takes priority over the mismatch dialog. If the list
		// is empty and there is no mismatch, nothing is shown and the listener gets no callback.
		// r.list must not be null.
		if (r.list.size() > 0) {
			AddServiceRemindForCreatePackage(activit, result, listener);
		} else {
			if (r.rpto.mismatch) {
				showPackageWrongDialog(post.billCode, r.rpto.realMark, listener, activit);
			}
		}
	}

	/**
	 * Also called from outside this class. Unlike the other dialogs, it records no usage event.
	 */
	static void showPackageWrongDialog(String billCode, String realMark, final PostCheckManager.OnDialogListener listener, SupportActivity activit) {
		RingManager.getInstance().play(37);
		listener.show();
		new AlertDialog.Builder(activit)
				.setTitle("提示")
				.setMessage(billCode + "错发，正确的大头笔：" + realMark + ",是否继续发出?\n(请检查是否使用了过期包牌或建包方案是否已变更)")
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.negativeClick();
					}
				})
				.setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
					@AlertDialogSelect
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.positiveClick();
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						listener.dismiss();
					}
				})
				.show()
				.setOnShowListener(highLightPositiveButtonOnShowListener);
	}

	private static void wrong_send_and_reject(SupportActivity activit, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
		final WrongSendAndRejectCheck.Result r = (WrongSendAndRejectCheck.Result) result.result;
		final WrongSendAndRejectCheck.Post post = (WrongSendAndRejectCheck.Post) result.post;
		// The same rule as the package check applies. The service reminder wins, the mismatch
		// dialog only appears when the list is empty, and otherwise no callback fires.
		if(r.list.size() > 0) {
			//查看服务提醒
			AddServiceRemind(activit, result, listener);
		} else {
			if(r.rpto.mismatch) {
				showWrongSendDailog(activit, listener, post.billCode, r.forecastDispSiteCode, r.isCenterNextSite);
			}
		}
	}

	private static void limit_send_check(SupportActivity activit, PostCheckManager.Result result, PostCheckManager.OnDialogListener listener) {
		final LimitSendCheck.Post post = (LimitSendCheck.Post) result.post;
		LimitSendCheck.Result r = (LimitSendCheck.Result) result.result;

		RingManager.getInstance().play(16);
		listener.show();
		String forbidTitle = getForbidTitle(r.forbidType);
		// An empty reason appends nothing. A reason of "X" appends "[X]" after the message.
		String appendMessage = TextUtils.isEmpty(r.forbidReason) ? "" : "["+r.forbidReason+"]";

		boolean isForce;
		// Combined function types force the reminder if the switch for either step is on. For
		// example, ARRIVE_SEND is forced when either the ARRIVE or the SEND switch is enabled. Any
		// other type is never forced.
		switch (post.functionType) {
			case ARRIVE:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_REMIND);
				break;
			case SEND:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_REMIND);
				break;
			case DISPATCH:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH_FORCE_REMIND);
				break;
			case ACCEPT:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_REMIND);
				break;
			case ACCEPT_SEND:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_REMIND) || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_REMIND);
				break;
			case ARRIVE_SEND:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_REMIND) || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_REMIND);
				break;
			case ARRIVE_DISPATCH:
				isForce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_REMIND) || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH_FORCE_REMIND);
				break;
			default:
				isForce = false;
				break;
		}

		// The forced dialog has a single button that reports negativeClick. The caller therefore
		// always sees a refusal and cannot continue. No continue event is recorded on this path.
		if (isForce) {
			// 强制提醒：不可继续操作
			new AlertDialog.Builder(activit)
					.setTitle(forbidTitle)
					.setMessage("单号" + post.billCode + "已被限发，无法继续操作"+appendMessage)
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@AlertDialogSelect
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.negativeClick();
						}
					})
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							listener.dismiss();
						}
					})
					.show()
					.setOnShowListener(highLightPositiveButtonOnShowListener);
		} else {
			new AlertDialog.Builder(activit)
					.setTitle(forbidTitle)
					.setMessage("单号" + post.billCode + "已被限发，是否继续操作"+appendMessage)
					.setCancelable(false)
					.setPositiveButton("继续操作", new DialogInterface.OnClickListener() {
						@AlertDialogSelect
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.positiveClick();
							UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件弹窗提醒-继续操作"), getHashMapData(post.billCode, "", ""));
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@AlertDialogSelect
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.negativeClick();
						}
					})
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							listener.dismiss();
						}
					})
					.show()
					.setOnShowListener(highLightPositiveButtonOnShowListener);
		}
		// This runs for both the forced and the non-forced dialog, right after it is shown.
		UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "限发件-弹窗提醒"), getHashMapData(post.billCode, "", ""));
	}
}
