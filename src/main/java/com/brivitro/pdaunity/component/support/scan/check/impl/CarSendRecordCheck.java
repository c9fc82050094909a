/*
 * Asks the server whether a car sign code is unique and alerts when the reply says it is not. No
 * function switch is consulted, so the request is sent on every call. Both outcomes echo the
 * entered code. When the request fails or its status is false, the check passes with status false,
 * so callers can tell a confirmed pass from one that was only let through.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * 车签码校验
 *
 */
public class CarSendRecordCheck extends CheckBase<CarSendRecordCheck.Post, CarSendRecordCheck.Result> {

    @Override
    protected PostCheckManager.Result<Post, Result> check() {

        ZTOResponse<String> response = HttpManager.get(ScanShRequest.class).checkCarSignCodeUnique(getPost().carSignCode);

        response.execute();

        if (response.isSucc() && response.getData().isStatus()) {

            // Boolean.parseBoolean accepts only "true", ignoring case; null, empty or any other
            // text counts as not unique and alerts.
            if (Boolean.parseBoolean(response.getData().getResult())) {
                return pass(new Result(getPost().carSignCode));
            } else {
                return alert(new Result(getPost().carSignCode));
            }
        } else {

            //放行
            return pass(new Result(getPost().carSignCode, false));
        }

    }

    /**
     * status defaults to true through the one-argument constructor; only the failed-request path
     * sets it to false.
     */
    public static final class Result {

        //输入的车签码
        public String carSignCode;

        //请求是否成功
        public boolean status = true;

        public Result(String carSignCode) {
            this.carSignCode = carSignCode;
        }

        public Result(String carSignCode, boolean status) {
            this.carSignCode = carSignCode;
            this.status = status;
        }
    }

    public static final class Post {
        //车签码
        public String carSignCode;
    }
}
