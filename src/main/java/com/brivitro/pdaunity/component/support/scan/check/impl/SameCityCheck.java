/*
 * Sends orderPromiseArrive for a bill code with no switch gating, so the server is called on every
 * run. A successful response whose HttpEntity status is true alerts without a Result. Otherwise
 * the check passes with a Result carrying a message. A false status passes the server's own
 * message, and a failed call passes a fixed local failure text.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * <p>
 * 功能：同城件下单校验
 */
public class SameCityCheck extends CheckBase<SameCityCheck.Post, SameCityCheck.Result> {
    private static final String TAG = "SameCityCheck";

    public static final class Post {
        public String billCode;
    }

    public static final class Result {
        public String message;

        public Result(String message) {
            this.message = message;
        }
    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        ZTOResponse response = HttpManager.get(ScanShRequest.class).orderPromiseArrive(getPost().billCode);
        response.execute();
        if (response.isSucc()) {
            // Here a true status is the alert outcome, and a false status is the one passed along
            // with its message.
            if (((HttpEntity) response.getData()).isStatus()) {
                return alert();
            } else {
                return pass(new Result(((HttpEntity) response.getData()).getMessage()));
            }
        } else {
            // Callers receive a Result on both pass paths, so message is set whenever this check
            // passes.
            return pass(new Result("同城件下单失败"));
        }
    }
}
