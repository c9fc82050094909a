/*
 * Decides whether a scanned bill carries added services the operator must be reminded of, and
 * returns either pass or an alert that holds the matching entries. check() picks one of four
 * sources by function type and switches: the local IP service, the online increment-label request,
 * a local-database lookup, or a local-first lookup that can escalate online. Every path filters
 * entries through isRemindType, which depends on the create-package flag and the function type.
 * The online and both local paths also add a star-express entry when the bill passes the star
 * rule.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceInfoTable;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.db.addedservice.addedservice.TNewAddedServiceInfo;
import com.brivitro.db.addedservice.incrementlabel.ScanFlow;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTable;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.localip.AddServiceCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.AddServiceUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description ： 增值服务校验
 */
public class AddServiceRemind extends CheckBase<AddServiceRemind.Post, AddServiceRemind.Result> {
    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // The local IP path is used only when both added-service switches are on, the function is
        // a center function and the local IP service is usable; otherwise control falls through to
        // the branches below.
        if (needLocalIpCheck() && isCenterFunction(getPost().functionType)) {
            if (LocalIPCommon.isLocalIPUsable()) {
                return localIpCheck();
            }
        }

        // For accept functions, the accept intercept switch alone chooses between online here and
        // local below; the ADDED_SERVICE switch is never consulted for them.
        if (isAcceptFunction(getPost().functionType) && needAcceptOnlineCheck()) {
            return onlineCheck();
        }

        //收件功能不需要增值服务开关单独校验
        if (isAcceptFunction(getPost().functionType) && !needAcceptOnlineCheck()) {
            return localCheck();
        }

        // Non-accept functions use only the local database when the ADDED_SERVICE switch is off.
        if (!needOnlineCheck()) {
            return localCheck();
        }

        // Smart center arrival scans go online first; every other remaining function checks
        // locally first and may escalate online.
        if (FirstOnlineCheck(getPost().functionType)) {
            return onlineCheck();
        }

        return firstCheckLocal();
    }

    /**
     * Asks the local IP service for the bill's services; a null or empty reply passes. Each
     * billType is mapped to a local type and kept only if isRemindType accepts it. Kept entries
     * carry just the bill code and type, with no extend value, and this path adds no star-express
     * entry.
     */
    private PostCheckManager.Result<Post, Result> localIpCheck() {
        List<AddServiceCheckRPTO> list = LocalIPCheckManager.getInstance().addServiceCheck(getPost().billCode);
        if (list == null || list.size() == 0) {
            return pass();
        }
        List<WarnBillRPTO> infoList = new ArrayList<>();
        boolean isRemind = false;
        for (AddServiceCheckRPTO rpto : list) {
            int type = switchLocalIpType(rpto.billType);
            if (isRemindType(type)) {
                isRemind = true;
                WarnBillRPTO remindRpto = new WarnBillRPTO();
                remindRpto.setBillCode(rpto.billCode);
                remindRpto.setType(type);
                infoList.add(remindRpto);
            }
        }
        if (!isRemind) {
            return pass();
        }
        // hasNeedRejectRecord is false for accept functions and true otherwise; every list alert
        // in this class uses the same rule.
        return alert(new Result(infoList, !isAcceptFunction(getPost().functionType), isCreatePackage()));
    }

    private boolean isCreatePackage() {
        return getPost().isCreatePackage;
    }

    //本地ip的type转本地数据库的addService类型
    private int switchLocalIpType(int billType) {
        // Only these six billType codes map to a service type; any other code becomes
        // UNKNOWN_VALUE, and isRemindType then decides whether that entry is kept.
        if (billType == 9) {
            return NewAddedServiceType.INTERCEPT_EXPRESS.getType();
        } else if (billType == 11) {
            return NewAddedServiceType.COLLECT_RECEIVE.getType();
        } else if (billType == 13) {
            return NewAddedServiceType.ARRIVE_PAYMENT.getType();
        } else if (billType == 20) {
            return NewAddedServiceType.INSURED_PRICE.getType();
        } else if (billType == 27) {
            return NewAddedServiceType.STANDARD_DELIVERY.getType();
        } else if (billType == 29) {
            return NewAddedServiceType.EXPRESS_DELIVERY.getType();
        }
        return NewAddedServiceType.UNKNOWN_VALUE.getType();
    }

    private boolean needAcceptOnlineCheck() {
        if (getPost().isHuaQiang) {
            return TinySet.get(LocalFunctionCheckSwitch.class).huaqiang_accept_intercept_check;
        } else {
            return FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.ACCEPT_INTERCEPT_CHECK);
        }
    }

    private boolean needOnlineCheck() {
        return FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.ADDED_SERVICE);
    }

    /**
     * Both switches must be on, so turning ADDED_SERVICE off also disables the local IP path.
     */
    private boolean needLocalIpCheck() {
        return FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.ADDED_SERVICE)
                && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE);
    }

    /**
     * Reads local records first and escalates to onlineCheck in two cases: the list, star entry
     * included, is empty while a reminder point is stored for this bill and flow; or any local
     * record is an intercept. hasIntercept is set from the raw record type, even when isRemindType
     * rejects that record. Example: one kept record that is not an intercept, on a non-star bill,
     * gives a list of size 1 and hasIntercept false, so it alerts without a network call.
     */
    private PostCheckManager.Result<Post, Result> firstCheckLocal() {
        List<TNewAddedServiceInfo> localAddedServices = findByBillCode();
        List<WarnBillRPTO> list = new ArrayList<>();
        if (CheckRuleManager.getInstance().checkStarBillCode(getPost().billCode)) {
            list.add(saveStarExpress());
        }
        boolean hasIntercept = false;
        if (localAddedServices != null) {
            for (TNewAddedServiceInfo rpto : localAddedServices) {
                WarnBillRPTO warnBillRPTO = new WarnBillRPTO();
                warnBillRPTO.setType(rpto.getType());
                warnBillRPTO.setExtend(rpto.getExtend());
                warnBillRPTO.setBillCode(rpto.getCode());
                if (isRemindType(rpto.getType())) {
                    list.add(warnBillRPTO);
                }
                if (rpto.getType() == NewAddedServiceType.INTERCEPT_EXPRESS.getType()) {
                    hasIntercept = true;
                }
            }
        }
        // A null lookup differs from an empty one: null with no star entry passes at once, while
        // an empty list still reaches the reminder-point test below.
        if (localAddedServices == null && list.isEmpty()) {
            return pass();
        }

        if (list.size() == 0) {
            return findIncrementLabel() != null ? onlineCheck() : pass();
        } else if (hasIntercept) {
            return onlineCheck();
        } else {
            return alert(new Result(list, !isAcceptFunction(getPost().functionType), isCreatePackage()));
        }
    }

    /**
     * The second argument comes from isCheckByteDance, and the third is true only for functions
     * outside notCheckStandardExpress. On success, entries are sorted in place and filtered, then
     * a star entry is appended, so it comes after the sorted services. A failed request falls back
     * to localCheck, so a network error leads to the local lookup rather than a pass.
     */
    private PostCheckManager.Result<Post, Result> onlineCheck() {
        SimpleJsonResponse<List<WarnBillRPTO>> response = HttpManager.get(ScanShRequest.class).getIncrementLabel(getPost().billCode, isCheckByteDance(getPost().functionType), !notCheckStandardExpress(getPost().functionType));
        response.execute();
        if (response.isSucc()) {
            List<WarnBillRPTO> incrementList = response.getData();
            List<WarnBillRPTO> list = new ArrayList<>();
            boolean isRemind = false;
            // A null first element is treated like an empty reply, so nothing is filtered, and
            // only the star rule can still raise an alert.
            if (incrementList != null && incrementList.size() > 0 && incrementList.get(0) != null) {
                Collections.sort(incrementList);
                for (WarnBillRPTO result : incrementList) {
                    if (isRemindType(result.getType())) {
                        isRemind = true;
                        list.add(result);
                    }
                }
            }
            if (CheckRuleManager.getInstance().checkStarBillCode(getPost().billCode)) {
                list.add(saveStarExpress());
                isRemind = true;
            }
            if (!isRemind) {
                return pass();
            }

            return alert(new Result(list, !isAcceptFunction(getPost().functionType), isCreatePackage()));
        }
        return localCheck();
    }

    /**
     * Local-only variant: the star entry goes first, then the remind-type records. If the list
     * ends up empty, a stored reminder point for this bill and flow produces an alert built from
     * that record alone, with an empty list and hasNeedRejectRecord left at true; with no reminder
     * point the check passes.
     */
    private PostCheckManager.Result<Post, Result> localCheck() {
        List<TNewAddedServiceInfo> localAddedServices = findByBillCode();
        List<WarnBillRPTO> list = new ArrayList<>();
        if (CheckRuleManager.getInstance().checkStarBillCode(getPost().billCode)) {
            list.add(saveStarExpress());
        }
        if (localAddedServices == null && list.isEmpty()) {
            return pass();
        }

        if (localAddedServices != null) {
            for (TNewAddedServiceInfo rpto : localAddedServices) {
                WarnBillRPTO warnBillRPTO = new WarnBillRPTO();
                warnBillRPTO.setType(rpto.getType());
                warnBillRPTO.setExtend(rpto.getExtend());
                warnBillRPTO.setBillCode(rpto.getCode());
                if (isRemindType(rpto.getType())) {
                    list.add(warnBillRPTO);
                }
            }
        }

        if (list.size() == 0) {
            TRemindPointInfo findPointInfo = findIncrementLabel();
            return findPointInfo != null ? alert(new Result(findPointInfo)) : pass();
        } else {
            return alert(new Result(list, !isAcceptFunction(getPost().functionType), isCreatePackage()));
        }
    }

    /**
     * Create-package scans use their own target set and skip the delivery exclusion. Otherwise,
     * under the arrival functions in notCheckStandardExpress, STANDARD_DELIVERY and
     * EXPRESS_DELIVERY are rejected before AddServiceUtils is asked. Example: a STANDARD_DELIVERY
     * entry under ARRIVE_EXPRESS_SCAN returns false, while under SEND_EXPRESS_SCAN it goes to
     * isTargetType.
     */
    private boolean isRemindType(int type) {
        if (isCreatePackage()) {
            return AddServiceUtils.isTargetTypeForCreatePackage(type);
        }
        if (notCheckStandardExpress(getPost().functionType) && (type == NewAddedServiceType.STANDARD_DELIVERY.getType() || type == NewAddedServiceType.EXPRESS_DELIVERY.getType())) {
            return false;
        } else {
            return AddServiceUtils.isTargetType(type);
        }
    }

    private List<TNewAddedServiceInfo> findByBillCode() {
        return SecondDatabaseManager.get(NewAddedServiceInfoTable.class).findInfoByCode(getPost().billCode);
    }

    /**
     * The reminder point is keyed by both the bill code and the flow name from getFlow.
     */
    private TRemindPointInfo findIncrementLabel() {
        return SecondDatabaseManager.get(RemindPointInfoTable.class).findInfoByCode(getPost().billCode, getFlow().name());
    }

    /**
     * Builds the STAR_EXPRESS entry with only its type and bill code set.
     */
    private WarnBillRPTO saveStarExpress() {
        WarnBillRPTO rpto = new WarnBillRPTO();
        rpto.setType(NewAddedServiceType.STAR_EXPRESS.getType());
        rpto.setBillCode(getPost().billCode);
        return rpto;
    }

    /**
     * Maps the function type to the ScanFlow used as the reminder-point key; a function type that
     * matches no case falls to RECEIVE.
     */
    private ScanFlow getFlow() {
        switch (getPost().functionType) {
            case FunctionType.Center.SEND_EXPRESS_SCAN:
            case FunctionType.Center.AIR_SENDING_EXPRESS:
            case FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN:
                return ScanFlow.SEND;
            case FunctionType.Center.ARRIVE_EXPRESS_SCAN:
            case FunctionType.Center.AIR_ARRIVE_EXPRESS:
            case FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN:
            case FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN:
                return ScanFlow.RECEIVE;
            case FunctionType.Site.SITE_AKEY_ACCEPT_EXPRESS:
            case FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN:
            case FunctionType.Site.RECYCLE_BOX_ACCEPT:
                return ScanFlow.COLLECT;
            case FunctionType.Site.SEND_EXPRESS_SCAN:
                return ScanFlow.SEND;
            case FunctionType.Site.ARRIVE_EXPRESS_SCAN:
                return ScanFlow.RECEIVE;
            case FunctionType.Site.SITE_ACCEPT_EXPRESS:
            case FunctionType.Site.CONTRACT_ACCEPT_EXPRESS:
            case FunctionType.Site.ACCEPT_SEND_SCAN:
            case FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN:
                return ScanFlow.COLLECT;
            case FunctionType.Site.AIR_ARRIVE_EXPRESS:
            case FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN:
                return ScanFlow.RECEIVE;
            case FunctionType.Site.AIR_SENDING_EXPRESS:
            case FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN:
                return ScanFlow.SEND;
            default:
                return ScanFlow.RECEIVE;
        }
    }

    /**
     * Only SMART_ARRIVE_EXPRESS_SCAN takes the online-first route in check().
     */
    private boolean FirstOnlineCheck(int functionType) {
        return functionType == FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN;
    }

    /**
     * Accept functions choose between online and local in check() and get hasNeedRejectRecord
     * false in list alerts.
     */
    private boolean isAcceptFunction(int functionType) {
        return functionType == FunctionType.Site.SITE_ACCEPT_EXPRESS ||
                functionType == FunctionType.Site.CONTRACT_ACCEPT_EXPRESS ||
                functionType == FunctionType.Site.ACCEPT_SEND_SCAN ||
                functionType == FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN;
    }

    private boolean isCenterFunction(int functionType) {
        return functionType == FunctionType.Center.AIR_SENDING_EXPRESS ||
                functionType == FunctionType.Center.ARRIVE_EXPRESS_SCAN ||
                functionType == FunctionType.Center.SEND_EXPRESS_SCAN ||
                functionType == FunctionType.Center.CREATE_PACKAGE_SCAN ||
                functionType == FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN ||
                functionType == FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN ||
                functionType == FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN ||
                functionType == FunctionType.Center.CENTER_ARRIVE_SEND_SCAN;
    }

    /**
     * The result is sent as the second argument of getIncrementLabel.
     */
    private boolean isCheckByteDance(int functionType) {
        // 查询是否为抖音的增值服务单号
        return functionType == FunctionType.Center.SEND_EXPRESS_SCAN ||
                functionType == FunctionType.Center.AIR_SENDING_EXPRESS ||
                functionType == FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN ||
                functionType == FunctionType.Center.CENTER_ARRIVE_SEND_SCAN ||
                functionType == FunctionType.Site.SEND_EXPRESS_SCAN ||
                functionType == FunctionType.Site.ACCEPT_SEND_SCAN ||
                functionType == FunctionType.Site.AIR_SENDING_EXPRESS ||
                functionType == FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN ||
                functionType == FunctionType.Site.ARRIVE_SEND_SCAN;
    }


    /**
     * Used both to reject the two delivery types in isRemindType and, negated, as the third
     * argument of the online request.
     */
    private boolean notCheckStandardExpress(int functionType) {
        //这些功能下不做增值服务（标准快件、经济快件）的校验
        return functionType == FunctionType.Center.ARRIVE_EXPRESS_SCAN ||
                functionType == FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN ||
                functionType == FunctionType.Center.AIR_ARRIVE_EXPRESS ||
                functionType == FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN ||
                functionType == FunctionType.Pub.STAR_ARRIVE_SACN;
    }

    public static final class Post extends AddServicePostBase {
    }

    /**
     * Comes in two shapes: a list alert with entries and flags, or a reminder-point alert that
     * keeps the base defaults for every other field.
     */
    public static final class Result extends AddServiceResultBase {
        public Result(List<WarnBillRPTO> list, boolean hasNeedRejectRecord, boolean isCreatePackage) {
            this.list = list;
            this.hasNeedRejectRecord = hasNeedRejectRecord;
            this.isCreatePackage = isCreatePackage;
        }

        public Result(TRemindPointInfo remindPointInfo) {
            this.remindPointInfo = remindPointInfo;
        }
    }
}
