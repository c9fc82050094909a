/*
 * Checks a package code for repeats on the server when the ELECTRON_PKG switch is on, sending
 * checkRepeatBag with the package code and 1. A successful response with true status and a
 * non-null CheckRepeatBagRPTO result is sorted by its state and chkState fields into one of three
 * Result types. Every classification is returned as an alert carrying the raw entity, so even
 * NORMAL arrives as an alert and callers must read the type. A failed call, false status or null
 * result passes.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckRepeatBagRPTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * <p>
 * 功能：包号重复检测
 */
public class PackageCheckRepeat extends CheckBase<PackageCheckRepeat.Post, PackageCheckRepeat.Result> {
    private static final String TAG = "PackageCheckRepeat";

    public static final class Post {
        // 包号
        public String packageCode;
    }

    public static final class Result {
        /**
         * The type is chosen by the ordered state tests in check, and entity keeps the full server
         * result for the caller.
         */
        public enum Type {
            PACKAGE_CORE_REPEAT,
            PACKAGE_DISCORD,
            NORMAL
        }

        public Type type;
        public CheckRepeatBagRPTO entity;

        public Result(Type type, CheckRepeatBagRPTO entity) {
            this.type = type;
            this.entity = entity;
        }
    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // 开关校验
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.ELECTRON_PKG)) {
            return pass();
        }

        // The response data is cast to HttpEntity and its result to CheckRepeatBagRPTO on every
        // branch below.
        ZTOResponse response = HttpManager.get(ScanShRequest.class).checkRepeatBag(getPost().packageCode, 1);
        response.execute();
        if (response.isSucc()) {
            if (((HttpEntity) response.getData()).isStatus()) {
                if (((HttpEntity) response.getData()).getResult() == null) {
                    return pass();
                } else {
                    // The order of the tests matters: state 0 gives NORMAL, state 1 gives
                    // PACKAGE_CORE_REPEAT, and chkState is read only for other states. So state 2
                    // with chkState 1 gives PACKAGE_DISCORD, while state 1 with chkState 1 gives
                    // PACKAGE_CORE_REPEAT.
                    if (((CheckRepeatBagRPTO) ((HttpEntity) response.getData()).getResult()).getState() == 0) {
                        return alert(new Result(Result.Type.NORMAL, (CheckRepeatBagRPTO) ((HttpEntity) response.getData()).getResult()));
                    } else if (((CheckRepeatBagRPTO) ((HttpEntity) response.getData()).getResult()).getState() == 1) {
                        return alert(new Result(Result.Type.PACKAGE_CORE_REPEAT, (CheckRepeatBagRPTO) ((HttpEntity) response.getData()).getResult()));
                    } else if (((CheckRepeatBagRPTO) ((HttpEntity) response.getData()).getResult()).getChkState() == 1) {
                        return alert(new Result(Result.Type.PACKAGE_DISCORD, (CheckRepeatBagRPTO) ((HttpEntity) response.getData()).getResult()));
                    } else {
                        // Any state other than 0 or 1, combined with chkState other than 1,
                        // passes.
                        return pass();
                    }
                }
            } else {
                return pass();
            }
        } else {
            return pass();
        }
    }
}
