/*
 * Flags bill codes found in the local NoPointInfoTable without any network call. The gating switch
 * depends on Post.isHuaQiang: HuaQiang scans use the stored huaqiang_no_point_check flag, and all
 * other scans use the NO_POINT_CHECK function switch. An alert always carries a Result with
 * isNoPoint true, while a pass carries no Result.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.NoPointInfoTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.tinyset.TinySet;

/**
 * <p>
 * 功能：本地数据库 NoPoint 检测
 */
public class NoPointCheck extends CheckBase<NoPointCheck.Post, NoPointCheck.Result> {

    private static final String TAG = "NoPointCheck";

    public static final class Post {
        public String billCode;
        public boolean firstCheckLocal = true;
        public boolean isHuaQiang = false;
    }

    public static final class Result {
        public boolean isNoPoint;

        public Result(boolean isNoPoint) {
            this.isNoPoint = isNoPoint;
        }
    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // When either gate is off, the table is never opened.
        if(getPost().isHuaQiang) {
            if (!TinySet.get(LocalFunctionCheckSwitch.class).huaqiang_no_point_check) {
                return pass();
            }
        } else {
            if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.NO_POINT_CHECK)) {
                return pass();
            }
        }

        return localCheck();
    }

    private PostCheckManager.Result<Post, Result> localCheck() {
        NoPointInfoTable noPointInfoTable = DatabaseManager.get(NoPointInfoTable.class);

        // Any row found for the code alerts, and a null lookup passes.
        if (noPointInfoTable.findByCode(getPost().billCode) == null) {
            return pass();
        } else {
            return alert(new Result(true));
        }
    }
}
