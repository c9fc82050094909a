/*
 * Flags Spring Festival bills by asking the server about the bill code once the
 * SPRING_FESTIVAL_CHECK switch is on. A second switch, SPRING_FESTIVAL_CHECK_CALL, is sent along
 * as a request argument. A successful answer with a result other than null or -1 produces an alert
 * whose type depends on whether the post's function type is a dispatch scan. Every other outcome
 * passes.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

public class SpringFestivalCheck extends CheckBase<SpringFestivalCheck.Post, SpringFestivalCheck.Result> {

	public static final class Post {
		public String billCode;
		public int functionType;
	}

	public static final class Result {
		public String msg;
		/**
		 * The -1 initializer is always overwritten, because the only constructor assigns
		 * springType.
		 */
		public int springType = -1;

		public Result(String msg, int springType) {
			this.msg = msg;
			this.springType = springType;
		}
	}

	@Override
	protected PostCheckManager.Result<SpringFestivalCheck.Post, SpringFestivalCheck.Result> check() {
		if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SPRING_FESTIVAL_CHECK)) {
			XLog.d("SpringFestivalCheck", "开关关闭不校验");
			return pass();
		}
		boolean isDispatch = isDispatch(getPost().functionType);
		// The SPRING_FESTIVAL_CHECK_CALL switch is read at request time and passed as the second
		// argument, so toggling it changes what is sent, not whether the call happens.
		ZTOResponse<Integer> response = HttpManager.get(ScanShRequest.class).springFestivalCheck(getPost().billCode,FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SPRING_FESTIVAL_CHECK_CALL));
		response.execute();
		// The status flag, the data and the HTTP success must all hold; a successful call whose
		// data says status false still passes.
		if (response.isSucc() && response.getData() != null && response.getData().isStatus() ) {
			Integer sprintType = response.getData().getResult();
			// Null and -1 both mean "not a festival bill" and lead to pass.
			if(sprintType != null && sprintType != -1) {
				// Dispatch scans keep the server's type, so a result of 3 gives Result("春节件", 3);
				// any other function type is reported as type 1.
				if(isDispatch){
					return alert(new Result("春节件",sprintType));
				} else {
					return alert(new Result("春节件",1));
				}
			}else{
				return pass();
			}
		}else{
			return pass();
		}

	}

	// dispatch function types
	private boolean isDispatch(int functionType){
		// Only these two site dispatch scan types count as dispatch.
		return functionType == FunctionType.Site.DISPATCH_EXPRESS_SCAN || functionType == FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN;
	}

}
