/*
 * Alerts when the server reports the scanned bill as a same-city bill, as a tip during accept
 * scans. Huaqiang posts are gated by a locally stored switch and all others by the switch manager;
 * if the relevant switch is off, the check passes without a request. A Result is only built when
 * the server data is true, so isSameCityBill is always true in an alert; false data or a failed
 * request passes.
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

/**
 * description ： 收件提示同城校验
 */
public class AcceptScanTipSameCityCheck extends CheckBase<AcceptScanTipSameCityCheck.Post, AcceptScanTipSameCityCheck.Result> {
    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // The isHuaqiang flag picks the switch source; the two switches are independent, so one
        // can be on while the other is off.
        if (getPost().isHuaqiang) {
            if (!TinySet.get(LocalFunctionCheckSwitch.class).huaqiang_accept_scan_tip_same_city_check) {
                return pass();
            }
        } else {
            if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK)) {
                return pass();
            }
        }
        SimpleJsonResponse<Boolean> response = HttpManager.get(ScanShRequest.class).judgeSameCityCheck(getPost().billCode);
        response.execute();
        // Alerts only on a successful reply whose data is true.
        if (response.isSucc() && response.getData()) {
            return alert(new Result(response.getData()));
        }
        return pass();
    }

    public static final class Post {
        public String billCode;
        public boolean isHuaqiang = false;
    }

    public static final class Result {
        public boolean isSameCityBill;

        public Result(boolean isSameCityBill) {
            this.isSameCityBill = isSameCityBill;
        }
    }
}
