/*
 * Asks the server whether a waybill has an arrival scan at this site and warns before bag creation
 * when it does not. The request is sent only when the manager's check method accepts the
 * ARRIVE_RECORD_CHECK switch. An unsuccessful request, a null entity, a false status or a null
 * result all pass, so only an explicit false from the server raises the alert.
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
 * 到货记录校验
 *
 */
public class ArriveRecordCheck extends CheckBase<ArriveRecordCheck.Post, ArriveRecordCheck.Result> {
    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // When the switch check returns false, no request is sent and the scan passes.
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.ARRIVE_RECORD_CHECK)) {
            return pass();
        }
        ZTOResponse<Boolean> response = HttpManager.get(ScanShRequest.class).arriveCheck2(getPost().billCode);
        response.execute();
        if (!response.isSucc()) {
            return pass();
        }
        HttpEntity<Boolean> entity = response.getData();
        if (entity == null || !entity.isStatus()) {
            return pass();
        }

        // A Boolean wrapper lets a missing value be told apart from false; null passes.
        Boolean isArrived = entity.getResult();
        if (isArrived == null) {
            return pass();
        }

        //没有到达记录
        if (!isArrived) {
            // The alert carries a prompt asking whether to keep building the bag, so the caller
            // decides whether to continue.
            return alert(new Result("此单号未在本站点扫描到件，是否继续建包。"));
        }

        return pass();
    }


    public static final class Post {
        //操作位置
        public int functionType;
        //运单号
        public String billCode;
    }

    public static final class Result {

        //提示信息
        public String msg;

        public Result(String msg) {
            this.msg = msg;
        }
    }
}
