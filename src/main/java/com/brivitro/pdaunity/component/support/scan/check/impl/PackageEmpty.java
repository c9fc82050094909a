/*
 * Asks the server whether a package code is empty when the EMPTY_PKG switch is on. The reply's
 * HttpEntity is read, and only an explicit false result in a successful response with true status
 * raises an alert. A disabled switch, a failed call, a false status, or a null or true result all
 * pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * <p>
 * 功能：空包件检测
 */
public class PackageEmpty extends CheckBase<PackageEmpty.Post, PackageEmpty.Result> {

    private static final String TAG = "PackageEmpty";

    public static final class Post {
        public String packageCode;
    }

    public static final class Result {

    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // 空包件开关校验
        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.EMPTY_PKG)) {
            return pass();
        }

        ZTOResponse response = HttpManager.get(ScanShRequest.class).checkEmptyPackage(getPost().packageCode);
        response.execute();
        if (response.isSucc()) {
            if (((HttpEntity) response.getData()).isStatus()) {
                // Because of Boolean.FALSE.equals, a null result passes instead of alerting.
                if (!Boolean.FALSE.equals(((HttpEntity) response.getData()).getResult())) {
                    return pass();
                } else {
                    return alert();
                }
            } else {
                return pass();
            }
        } else {
            return pass();
        }
    }
}
