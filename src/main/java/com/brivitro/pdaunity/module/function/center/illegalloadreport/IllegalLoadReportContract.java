/*
 * Declares the MVP pair for the violation report. The presenter handles car-sign and car-code
 * input, the repeat check and the commit. It reads form data back through the view: both car
 * signs, pictures, video path and remark. The view shows toasts, dialogs, scan results and
 * clearing.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

import java.util.List;

/**
 * @描述 装载违规上报契约
 */
public class IllegalLoadReportContract {

	/**
	 * Both interfaces have package access, so only classes in this package can implement or call
	 * them.
	 */
	interface View extends MvpView {

		void showScanSuccess();
		void showToast(String info);
		void showSuccessToast(String info);
		void showScanError(String error);
		void showScanError();
		/**
		 * The flag chooses which of the two car signs is returned.
		 */
		String getCarSign(boolean first);
		ScanControllerV1 getController();
		String getVideoPath();
		List<String> getPictures();
		void clearFirstCarSign();
		void showCarCodeResult(String result);
		//清空数据
		void clearData();
		void setFirstCarSignResult(String result);
		boolean checkRepeat();
		String getRemark();
		void setSecondCarSignResult(String result);
		void showDialog(String message, int index);
		void showRepeatDialog(String message);
	}

	interface Presenter extends MvpPresenter<View> {
		void updateSecondCarSign(String result);
		/**
		 * The first flag has the same meaning as in getCarSign.
		 */
		void carSignComplete(String result, int inputType, boolean first);
		void carCodeComplete(String code, int inputType);
		void checkRepeat();
		void commit(int type);
	}
}
