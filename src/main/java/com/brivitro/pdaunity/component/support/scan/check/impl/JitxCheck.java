/*
 * Validates a bill code against JITX bill data when the WEIPINHUI_JITX_CHECK switch is on. A
 * second switch, WEIPINHUI_ONLINE_CHECK, chooses between asking the server and looking the code up
 * in the local JitxBillInfoTable. Online, only an explicit false result in a successful response
 * with true status alerts. Offline, a code missing from a non-empty table alerts. Request failures
 * and an empty table both pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill.JitxBillInfoTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.pdazto.PDAZTOInfoRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * <p>
 * 功能：唯品会 JITX 运单校验
 */
public class JitxCheck extends CheckBase<JitxCheck.Post, JitxCheck.Result> {

    public static final class Post {
        public String billCode;
    }

    public static final class Result {

    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // 开关校验
        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)) {
            return pass();
        }

        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            // 在线校验
            ZTOResponse response = HttpManager.get(PDAZTOInfoRequest.class).checkJitxBill(getPost().billCode);
            response.execute();

            // The data is cast to HttpEntity, and a successful response whose status flag is false
            // is handled like a failed call and passes.
            if (response.isSucc() && ((HttpEntity) response.getData()).isStatus()) {
                // Boolean.FALSE.equals lets a null or non-Boolean result pass, so only a literal
                // false alerts.
                if (!Boolean.FALSE.equals(((HttpEntity) response.getData()).getResult())) {
                    return pass();
                } else {
                    return alert();
                }
            } else {
                return pass();
            }
        } else {
            // 本地离线校验
            JitxBillInfoTable jitxBillInfoTable = DatabaseManager.get(JitxBillInfoTable.class);

            // An empty table counts as having no local data, so every code passes instead of every
            // code alerting.
            if (jitxBillInfoTable.count() == 0) {
                return pass();
            }

            // A code that is absent from a populated table is the offline alert case.
            if (jitxBillInfoTable.findByBillCode(getPost().billCode) == null) {
                return alert();
            }

            return pass();
        }
    }

}
