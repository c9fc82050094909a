/*
 * Decides whether a bill scanned for dispatch should raise an added-service, label or remind-point
 * alert. check() uses the ADDED_SERVICE switch to choose: on runs onlineCheck, which asks the
 * server and falls back to localCheck on a failed call or null data; off runs localCheck directly.
 * localCheck reads the bill's added-service rows through SecondDatabaseManager and keeps those
 * whose type is a key of the ApolloValueConfig map or, with no usable map, passes
 * AddServiceUtils.isTargetTypeForDispatch. Only when none are kept does it look up a remind point
 * for the DISPATCH flow. Result holds whichever outcome applied.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

import android.util.Log;

import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceInfoTable;
import com.brivitro.db.addedservice.addedservice.TNewAddedServiceInfo;
import com.brivitro.db.addedservice.incrementlabel.ScanFlow;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTable;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.ApolloValueConfig;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DispatchReminder extends CheckBase<DispatchReminder.Post, DispatchReminder.Result> {


    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        if (!needOnlineCheck()) {
            return localCheck();
        } else {
            return onlineCheck();
        }
    }

    // 本地校验 本地校验先直接查询增值服务（增值服务优先级高）， 然后再查本地是否有其他类型记录
    private PostCheckManager.Result<Post, Result> localCheck() {
        List<TNewAddedServiceInfo> list = findByBillCode();
        // A null list passes at once and skips the remind-point lookup; an empty list instead goes
        // through the filtering and still reaches that lookup.
        if (list == null) {
            return pass();
        }

        List<WarnBillRPTO> resultList = new ArrayList<>();
        //apollo配置
        ApolloValueConfig apolloValueConfig = null;
        // An exception reading the config is printed and handled like missing config.
        try {
            apolloValueConfig = TinySet.get(ApolloValueConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-empty map replaces the constant list completely, so a type missing from the map
        // raises nothing even if AddServiceUtils lists it.
        if ((apolloValueConfig == null) || apolloValueConfig.apolloValueMap == null
                || apolloValueConfig.apolloValueMap.isEmpty()) {
            //无配置兜底使用常量判断
            for (TNewAddedServiceInfo item : list) {
                WarnBillRPTO warnBillRPTO = new WarnBillRPTO();
                int type = item.getType();
                warnBillRPTO.setType(type);
                warnBillRPTO.setExtend(item.getExtend());
                warnBillRPTO.setBillCode(item.getCode());

                if (AddServiceUtils.isTargetTypeForDispatch(type)) {
                    resultList.add(warnBillRPTO);
                }
            }

        } else {
            //有配置
            Set<String> map = apolloValueConfig.apolloValueMap.keySet();

            for (TNewAddedServiceInfo item : list) {
                WarnBillRPTO warnBillRPTO = new WarnBillRPTO();
                int type = item.getType();
                warnBillRPTO.setType(type);
                warnBillRPTO.setExtend(item.getExtend());
                warnBillRPTO.setBillCode(item.getCode());

                // Types are matched as decimal strings: type 12 matches only the key "12", not
                // "012".
                boolean contains = map.contains(String.valueOf(type));
                Log.e("reminder2",contains+"---");
                if (contains) {
                    resultList.add(warnBillRPTO);
                }
            }

        }
        // Kept added services win: the remind-point record is consulted only when no record was
        // kept.
        if (resultList.size() == 0) {
            //标杆模块本地查询逻辑
            TRemindPointInfo remindPointInfo = findIncrementLabel();
            if (remindPointInfo == null) {
                return pass();
            }
            // 标杆模块弹窗
            return alert(new Result(remindPointInfo));
        }
        // 无联网的增值服务弹窗
        return alert(new Result(resultList, false));
    }

    private TRemindPointInfo findIncrementLabel() {
        return SecondDatabaseManager
                .get(RemindPointInfoTable.class)
                .findInfoByCode(getPost().billCode,
                        ScanFlow.DISPATCH.name());
    }


    /*
     * 联网校验：直接请求增值服务和标签信息
     * 增值服务存在，直接弹窗
     * 增值服务没有，只有标签关键字，弹窗
     * 都没有，pass
     * 请求失败或无数据，本地查询
     */
    private PostCheckManager.Result<Post, Result> onlineCheck() {
        SimpleJsonResponse<IncreaseAndLabelRPTONew> mResponse = HttpManager
                .get(ScanShRequest.class).getCusAndIncrementLabelNew(getPost().billCode);
        mResponse.execute();
        if (mResponse.isSucc()) {
            IncreaseAndLabelRPTONew response = mResponse.getData();
            // A successful call with no body falls back to local data, like a failed call.
            if (response == null) {
                return localCheck();
            }
            boolean hasContent = TextUtils.isNotEmpty(response.label);
            boolean isStarColdChain = response.isStarAirColdChain;
            // Any isAddValueBill other than "0", including null, counts as an added service, but
            // only when content is also present.
            boolean hasAddedService = !"0".equals(response.isAddValueBill) && response.content != null;
            // Stays empty on the online path; the server's content DTO is handed over in place of
            // WarnBillRPTO items.
            List<WarnBillRPTO> list = new ArrayList<>();
            // Either an added service or a non-empty label alerts; the cold-chain flag alone does
            // not, and it is returned through pass().
            if (hasAddedService || hasContent) {
                // 联网返回弹窗
                return alert(new Result(hasAddedService, true, response.content, list, response.label, isStarColdChain));
            } else {
                // 联网不弹窗
                return pass(new Result(isStarColdChain, true));
            }
        } else {
            // 本地的兜底
            return localCheck();
        }
    }

    private List<TNewAddedServiceInfo> findByBillCode() {
        return SecondDatabaseManager.get(NewAddedServiceInfoTable.class).findInfoByCode(getPost().billCode);
    }

    /**
     * The switch only chooses online over local; both paths can still alert, so turning it off
     * does not silence the reminder.
     */
    private boolean needOnlineCheck() {
        return FunctionCheckSwitchManager.getInstance()
                .check(FunctionCheckSwitchType.ADDED_SERVICE);
    }

    public static final class Post extends AddServicePostBase {
    }

    // 增值服务的异构在这里完成
    public static final class Result {
        /**
         * Holds the kept WarnBillRPTO items from localCheck, an empty list from an online alert,
         * and null in the other results.
         */
        public List<WarnBillRPTO>list;
        public boolean isOnline;
        public boolean hasAddedService;
        public IncreaseAndLabelRPTONew.ContentDTO contentDTO;
        public String label;
        public boolean isStarColdChain = false;

        public TRemindPointInfo remindPointInfo; //（联网或者非联网标杆字段消息）

        /**
         * Used when no added service was kept locally but a remind point exists; every other field
         * keeps its default.
         */
        public Result(TRemindPointInfo remindPointInfo) {
            this.remindPointInfo = remindPointInfo;
        }

        public Result(List<WarnBillRPTO> resultList, boolean isOnline) {
            this.list = resultList;
            this.isOnline = isOnline;
        }

        /**
         * Online result with nothing to alert, returned through pass() to carry the cold-chain
         * flag.
         */
        public Result(boolean isStarColdChain, boolean isOnline) {
            this.isStarColdChain = isStarColdChain;
            this.isOnline = isOnline;
        }

        /**
         * Online alert result; hasAddedService false here means the label alone caused the alert.
         */
        public Result(
                boolean hasAddedService,
                boolean isOnline,
                IncreaseAndLabelRPTONew.ContentDTO content,
                List<WarnBillRPTO> resultList,
                String label,
                boolean isStarColdChain
        ) {
            this.hasAddedService = hasAddedService;
            this.isOnline = isOnline;
            this.contentDTO = content;
            this.list = resultList;
            this.label = label;
            this.isStarColdChain = isStarColdChain;
        }
    }
}
