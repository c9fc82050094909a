/*
 * Checks whether a bill is wrongly sent, meaning its next site does not match, and whether it
 * carries added-service warnings, using a single server conditionCheck call. First the next site
 * is classified as a center or not from the local site table. Then, only when version_model is 1,
 * two function switches decide whether mismatch checking, added-service checking or both are
 * requested. The returned warnings are filtered and joined with a locally built star-express entry
 * when the bill is a star bill. An alert carries them, together with the mismatch state; all other
 * paths pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceType;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ConditionCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.ConditionCheckRQTO;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.AddServiceUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class WrongSendAndRejectCheck extends CheckBase<WrongSendAndRejectCheck.Post, WrongSendAndRejectCheck.Result> {

	public static final class Post extends AddServicePostBase {
		public String nextSite;
	}

	public static final class Result extends AddServiceResultBase {
		public boolean isCenterNextSite;
		public ConditionCheckRPTO rpto;

		/**
		 * rpto is dereferenced here, so it must be non-null; check() returns pass before reaching
		 * this when the data is null.
		 */
		public Result(boolean isCenterNextSite, ConditionCheckRPTO rpto, List<WarnBillRPTO> list) {
			this.isCenterNextSite = isCenterNextSite;
			this.rpto = rpto;
			this.list = list;
			this.forecastDispSiteCode = rpto.forecastDispSiteCode;
			// A server mismatch sets the base mismatch field to 2; without one, the field keeps
			// its inherited default.
			if (rpto.mismatch) {
				this.mismatch = 2;
			}
		}
	}

	@Override
	protected PostCheckManager.Result<WrongSendAndRejectCheck.Post, WrongSendAndRejectCheck.Result> check() {
		boolean isCenterNextSite;
		// An unknown next site and a null hasCenter both count as a center. For example, hasCenter
		// 0 gives false and hasCenter 1 gives true.
		TSiteInfo nextSiteInfo = DatabaseManager.get(SiteInfoTable.class).findByCode(getPost().nextSite);
		if (nextSiteInfo == null) {
			isCenterNextSite = true;
		} else {
			Integer hasCenter = nextSiteInfo.getHasCenter();
			if (hasCenter == null || hasCenter == 1) {
				isCenterNextSite = true;
			} else {
				isCenterNextSite = false;
			}
		}
		// Any version_model other than 1 skips the server call entirely and passes.
		if (TinySet.get(MyFunction.class).version_model == 1) {
			boolean checkMismatch;
			// Mismatch checking is requested only for non-center next sites, so a center next site
			// never asks for it.
			if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.SITE_ARRIVE_PORT_ERROR) && !isCenterNextSite) {
				checkMismatch = true;
			} else {
				checkMismatch = false;
			}
			boolean checkAddedService = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.ADDED_SERVICE);
			if (checkMismatch || checkAddedService) {
				ConditionCheckRQTO rqto = new ConditionCheckRQTO();
				rqto.billCode = getPost().billCode;
				// The added-service switch drives both the intercept-warning and express flags,
				// while flag is always sent as 2.
				rqto.checkInterceptWarn = checkAddedService;
				rqto.checkMismatch = checkMismatch;
				rqto.checkExpress = checkAddedService;
				rqto.nextSiteCode = getPost().nextSite;
				rqto.flag = 2;
				SimpleJsonResponse<ConditionCheckRPTO> response = HttpManager.get(ScanShRequest.class).conditionCheck(rqto);
				response.execute();
				if (response.isSucc()) {
					ConditionCheckRPTO rpto = response.getData();
					if (rpto == null) {
						return pass();
					}
					List<WarnBillRPTO> warnBillResponses = rpto.warnBillResponses;
					List<WarnBillRPTO> list = new ArrayList<>();
					// Star bills get a synthesised warning entry, added before any server entries.
					if (CheckRuleManager.getInstance().checkStarBillCode(getPost().billCode)) {
						list.add(saveStarExpress());
					}
					// A null first element causes the whole server list to be skipped. Otherwise
					// every item is kept only if AddServiceUtils accepts its type.
					if (warnBillResponses != null && warnBillResponses.size() > 0 && warnBillResponses.get(0) != null) {
						for (WarnBillRPTO item : warnBillResponses) {
							if (AddServiceUtils.isTargetType(item.getType())) {
								list.add(item);
							}
						}
					}
					// For example, with no star entry, no accepted warnings and mismatch true,
					// this still returns alert, with an empty list and mismatch set to 2.
					if (list.size() > 0 || rpto.mismatch) {
						return alert(new Result(isCenterNextSite, rpto, list));
					} else {
						return pass();
					}
				} else {
					response.getError();
					return pass();
				}
			}
		}
		return pass();
	}

	/**
	 * Builds a warning entry of the STAR_EXPRESS added-service type for the current bill code, so
	 * star bills appear in the same list as server warnings.
	 */
	private WarnBillRPTO saveStarExpress() {
		WarnBillRPTO warnBillRPTO = new WarnBillRPTO();
		warnBillRPTO.setType(AddedServiceType.STAR_EXPRESS.getType());
		warnBillRPTO.setBillCode(getPost().billCode);
		return warnBillRPTO;
	}
}
