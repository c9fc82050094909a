/*
 * Decides whether a scanned bill raises the site-owe-bill alert. It first checks an on/off switch
 * and then asks the server. Only when the governing switch is on does it query the bill code's
 * provide record; a disabled switch or a failed request both end in pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.tinyset.TinySet;

public class SiteOweBillCheck extends CheckBase<SiteOweBillCheck.Post, SiteOweBillCheck.Result> {

	public static final class Post {
		public boolean isHuaQiang = false;
		public String billCode;
	}

	public static final class Result {
		public boolean isSiteOweBill;

		public Result(boolean isSiteOweBill) {
			this.isSiteOweBill = isSiteOweBill;
		}
	}

	private static final String TAG = "SiteOweBillCheck";

	@Override
	protected PostCheckManager.Result<SiteOweBillCheck.Post, SiteOweBillCheck.Result> check() {
		// Exactly one switch is consulted per call: a locally stored setting when isHuaQiang is
		// true, otherwise the SITE_NOT_OWNER function switch.
		if (getPost().isHuaQiang) {
			if (!TinySet.get(LocalFunctionCheckSwitch.class).huaqiang_site_not_owner) {
				return pass();
			}
		} else {
			if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SITE_NOT_OWNER)) {
				return pass();
			}
		}
		SimpleJsonResponse<Boolean> response = HttpManager.get(ScanShRequest.class).queryProvideRecord(getPost().billCode);
		response.execute();
		if (response.isSucc()) {
			// The server's boolean is carried as is, so an alert result can still hold
			// isSiteOweBill false when the server answers false.
			return alert(new SiteOweBillCheck.Result(response.getData()));
		} else {
			return pass();
		}
	}
}
