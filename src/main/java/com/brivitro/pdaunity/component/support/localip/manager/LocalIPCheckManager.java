/*
 * Runs local checks for wrong sends, empowerment, airline routes and value-added services by
 * calling a local IP service over HTTP, and reports each outcome through LocalIPCheckCallback.
 * Most public checks first ask FunctionCheckSwitchManager whether the local check is on; if it is
 * off, the callback is told to fall back to the remote check. The package, empowerment and air
 * checks send their request from ThreadPoolManager, so their callbacks arrive on a pool thread.
 * One retryCount field is shared by every check. A successful response resets it, and a second
 * failed request clears it, marks the local link disconnected in the LocalIPCommon flags and
 * schedules a reconnect.
 */
package com.brivitro.pdaunity.component.support.localip.manager;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.localip.AddServiceCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.CenterPackageCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.EmpowermentRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.LocalIPCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckAirlineRouteRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager.FlagType;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager.LinkName;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;

import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Process-wide singleton whose only instance state is the retry counter shared by every check
 * method.
 */
public class LocalIPCheckManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LocalIPCheckManager mInstance;
    /**
     * Counts consecutive failed requests that were routed to a retry. It is reset to 0 on any
     * successful response or once it reaches 2, so it only ever holds 0 or 1 between calls.
     */
    private int retryCount = 0;

    /**
     * Creation happens inside a lock on the class, so concurrent first callers still end up with a
     * single instance.
     */
    public static LocalIPCheckManager getInstance() {
        synchronized (LocalIPCheckManager.class) {
            if (mInstance == null) {
                mInstance = new LocalIPCheckManager();
            }
        }
        return mInstance;
    }

    /**
     * 站点建包错发检查
     */
    public void siteCreatePkgCheck(final String packageCode,
                                    final String bigMark,
                                    final String waybillCode,
                                    final LocalIPCheckCallback callback) {

        // Both the local switch and the general package switch must be on. If either is off, the
        // check is handed to the remote path instead.
        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CREATE_PACKAGE_WRONG_SEND)
                || !FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.PACKAGE_WRONG_SEND)) {
            callback.reCallByRemote();
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The request runs synchronously inside the pool task, so execute() blocks only
                // the worker thread.
                ZTOResponse<String> response = HttpManager.get(LocalIPRequest.class).createPkgCheckForSite(packageCode, bigMark, waybillCode);
                response.execute();
                if (response.isSucc()) {
                    retryCount = 0;
                    // Only a false status that also carries the DATA_ERROR code counts as a wrong
                    // send. For example, status false with code "SYS_ERROR" still passes, as does
                    // any true status.
                    if (response.getData().isStatus() || !"DATA_ERROR".equals(response.getData().getStatusCode())) {
                        callback.checkPass(LinkName.SITE_PACKAGE_WRONG_CHECK);
                    } else {
                        // On a mismatch, the result string holds the correct big mark. It is
                        // recorded for collection before the ring plays and the user is asked
                        // whether to continue.
                        LocalIPCollectionManager.getInstance().saveWrongCheckData(FlagType.CREATE_PKG, packageCode, waybillCode, bigMark, response.getData().getResult());
                        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
                        callback.checkRemind(packageCode + "错发，正确的大头笔："
                                + response.getData().getResult()
                                + ",是否继续发出?\n(请检查是否使用了过期包牌或建包方案是否已变更)", LinkName.SITE_PACKAGE_WRONG_CHECK);
                    }
                } else {
                    // A failed request is retried once through retryConnect. A second failure
                    // sends the caller to the remote check.
                    retryConnect(packageCode, bigMark, waybillCode, "", callback, LinkName.SITE_PACKAGE_WRONG_CHECK);
                }
            }
        });

    }

    /**
     * 中心建包错发检查
     */
    public void centerCreatePkgCheck(final String packageCode,
                                    final String bigMark,
                                    final String waybillCode,
                                   final LocalIPCheckCallback callback) {
        // Unlike the site check, turning off the general package switch skips the check and passes
        // outright rather than deferring to the remote path.
        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.PACKAGE_WRONG_SEND)) {
            callback.checkPass(LinkName.CENTER_PACKAGE_WRONG_CHECK);
            return;
        }

        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CREATE_PACKAGE_WRONG_SEND)) {
            callback.reCallByRemote();
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZTOResponse<CenterPackageCheckRPTO> response = HttpManager.get(LocalIPRequest.class).createPkgCheckForCenter(packageCode, bigMark, waybillCode);
                response.execute();
                if (response.isSucc()) {
                    retryCount = 0;
                    // The status polarity is the reverse of the site check: a true status with a
                    // non-null result that is not an edge package means a wrong send. A false
                    // status, a null result or an edge package all pass.
                    if (!response.getData().isStatus() || response.getData().getResult() == null || response.getData().getResult().whetherEdgePackage) {
                        callback.checkPass(LinkName.CENTER_PACKAGE_WRONG_CHECK);
                    } else {
                        // The correct big mark comes from the result object here, not from a plain
                        // string.
                        LocalIPCollectionManager.getInstance().saveWrongCheckData(FlagType.CREATE_PKG, packageCode, waybillCode, bigMark, response.getData().getResult().bigMark);
                        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
                        callback.checkRemind(packageCode + "错发，正确的大头笔："
                                + response.getData().getResult().bigMark
                                + ",是否继续发出?\n(请检查是否使用了过期包牌或建包方案是否已变更)", LinkName.CENTER_PACKAGE_WRONG_CHECK);

                    }
                } else {
                    retryConnect(packageCode, bigMark, waybillCode, "", callback, LinkName.CENTER_PACKAGE_WRONG_CHECK);
                }
            }
        });

    }

    /**
     * 赋能检测
     */
    public void empowermentCheck(final String waybillCode, final String nextCode, final LocalIPCheckCallback callback) {

        // Only the local empowerment switch is consulted before the check.
        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CREATE_PACKAGE_EMPOWERMENT)) {
            callback.reCallByRemote();
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZTOResponse<EmpowermentRPTO> response = HttpManager.get(LocalIPRequest.class).empowermentCheck(waybillCode, nextCode);
                response.execute();
                if (response.isSucc()) {
                    retryCount = 0;

                    // Every missing or negative piece of the response (null entity, false status,
                    // null result) is treated as a pass, not as a mismatch.
                    HttpEntity<EmpowermentRPTO> entity = response.getData();
                    if (entity == null) {
                        callback.checkPass(LinkName.EMPOWERMENT_CHECK);
                        return;
                    }

                    if (!entity.isStatus()) {
                        callback.checkPass(LinkName.EMPOWERMENT_CHECK);
                        return;
                    }

                    EmpowermentRPTO rpto = entity.getResult();
                    if (rpto == null) {
                        callback.checkPass(LinkName.EMPOWERMENT_CHECK);
                        return;
                    }

                    // A waybill set for empowerment sorting plays the warning ring, not the
                    // wrong-send ring. The three-section code is stored in the last slot of the
                    // collection record and shown to the user.
                    if (rpto.whetherToEmpower) {
                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        LocalIPCollectionManager.getInstance().saveWrongCheckData(FlagType.EMPOWERMENT_CHECK, waybillCode, "", nextCode, rpto.threeMark);
                        callback.checkRemind("单号：" + waybillCode + "已设置赋能分拣三段码：" + rpto.threeMark + "内，请把此单装入对应的包袋内。", LinkName.EMPOWERMENT_CHECK);
                    } else {
                        callback.checkPass(LinkName.EMPOWERMENT_CHECK);
                    }

                } else {
                    // A failed request here passes immediately without touching retryCount, so
                    // this check never triggers a retry or a reconnect.
                    callback.checkPass(LinkName.EMPOWERMENT_CHECK);
                }
            }
        });
    }
    /**
     * 航空发件本地校验
     */
    public void airWrongSendLocalCheck(final String waybillCode, final String nextCode, final LocalIPCheckCallback callback) {

        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_AIR_SEND_WRONG_SEND)) {
            callback.reCallByRemote();
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZTOResponse<String> response = HttpManager.get(LocalIPRequest.class).checkAirlineRoute(waybillCode, nextCode);
                response.execute();
                if (response.isSucc()) {
                    retryCount = 0;

                    HttpEntity<String> entity = response.getData();
                    // A missing entity, an empty result or an unparsable result defers to the
                    // remote check rather than passing. Only a true status passes without
                    // inspecting the payload.
                    if (entity == null) {
                        callback.reCallByRemote();
                        return;
                    }

                    if (entity.isStatus()) {
                        callback.checkPass(LinkName.AIR_WRONG_SEND_CHECK);
                        return;
                    }

                    String data = entity.getResult();
                    if (TextUtils.isEmpty(data)) {
                        callback.reCallByRemote();
                        return;
                    }

                    CheckAirlineRouteRPTO rpto = null;
                    try {
                        // The result is a JSON string that is parsed into the route DTO. A parse
                        // exception is logged and leaves rpto null, which then falls back to the
                        // remote check.
                        rpto = JSON.parseObject(data, CheckAirlineRouteRPTO.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (rpto == null) {
                        callback.reCallByRemote();
                        return;
                    }

                    // Interception is checked before the route, so an intercepted waybill is
                    // reported as AIR_SEND_REJECT_CHECK even if its route is also wrong. A reject
                    // record is queued for upload first.
                    if ("1".equals(rpto.intercept)) {
                        createRejectUploadTask(waybillCode);
                        RingManager.getInstance().play(RingManager.TYPE_SCAN_REJECTION);
                        callback.checkRemind(waybillCode + "是拦截件,是否继续发出?", LinkName.AIR_SEND_REJECT_CHECK);
                        return;
                    }

                    if ("1".equals(rpto.route)) {
                        // The raw JSON string, not the parsed object, is stored as the collected
                        // evidence. A usage event is counted only for this route error.
                        LocalIPCollectionManager.getInstance().saveWrongCheckData(FlagType.AIR_SEND_SCAN, waybillCode, "", nextCode, data);
                        RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
                        callback.checkRemind(waybillCode + "下一站错误,是否继续发出?", LinkName.AIR_WRONG_SEND_CHECK);
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "航空发件-错发"));
                    } else {
                        callback.checkPass(LinkName.AIR_WRONG_SEND_CHECK);
                    }
                } else {
                    // The waybill goes in the first argument, and retryConnect passes that
                    // argument back as the waybill code on a retry.
                    retryConnect(waybillCode, "", "", nextCode, callback, LinkName.AIR_WRONG_SEND_CHECK);
                }

            }
        });
    }

    /**
     * 创建拒绝记录上传任务
     */
    public void createRejectUploadTask(String billCode) {
        // The record is built from the logged-in token, and the upload task is keyed by bill code
        // plus scan type in its where clause.
        TUploadPool pool = createRejectRecord(billCode);
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(pool);
        taskModel.setWhere(
                TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()),
                TUploadPoolDao.Properties.ScanType.eq(pool.getScanType()));
        taskModel.setOnceUpload(true);
        taskModel.setNeedOfflineUpload(true);
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // Every outcome of task creation is accepted here, and nothing is reported back to the
        // caller.
        switch (result.type) {
            case SUCCESS:
                break;
            case REPEAT:
                break;
            case FAIL:
                break;
        }
    }

    /**
     * 创建拒绝记录
     */
    public TUploadPool createRejectRecord(String billCode) {
        // Reads the current login token, then fills a reject-record upload row stamped with the
        // current time.
        Token token = TinySet.get(Token.class);
        TUploadPool pool = new TUploadPool();
        pool.setScanType(ScanType.REJECT_RECORD.getType());
        pool.setBillCode(billCode);
        // The user code combines the company code and the user code with a dot. For example,
        // company "A1" and user "007" give "A1.007", while the site code is just "A1".
        pool.setScanUserCode(token.u_company_code + "." + token.u_code);
        pool.setScanSiteCode(token.u_company_code);
        pool.setScanTime(TimeManager.getInstance().getTime());
        pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        pool.setDisplay(0);
        return pool;
    }

    /**
     * 本地IP检查
     */
    public void localIPCheck(final String waybillCode, final String nextCode, final LocalIPCheckCallback callback) {

        // The center-in check needs both its local and its general switch on, and the center-out
        // check needs both of its switches too.
        boolean whetherCheckCenterIn = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CENTER_IN_WRONG_SEND) &&
                FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_ARRIVE_PORT_ERROR);

        boolean whetherCheckCenterOut = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CENTER_OUT_WRONG_SEND) &&
                FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_OUTBOUND_CHECK);


        // The next station's site record decides the direction. A site with hasCenter == 1 leads
        // to the outbound check, and an unknown or other site is treated as having no center.
        TSiteInfo siteInfo = DatabaseManager.get(SiteInfoTable.class).findByCode(nextCode);
        boolean whetherNextCodeHasCenter = false;
        if (siteInfo != null) {
            whetherNextCodeHasCenter = siteInfo.getHasCenter() == 1;
        }

        if (!whetherNextCodeHasCenter && whetherCheckCenterIn) {

            // Codes that CheckRuleManager accepts as package codes are not checked locally for
            // center-in and go straight to the remote path.
            if (CheckRuleManager.getInstance().checkPackageCode(waybillCode)) {
                callback.reCallByRemote();
                return;
            }

            // Unlike the other public checks, both center checks run their HTTP request on the
            // calling thread, so the caller blocks until the callback fires.
            centerInCheck(waybillCode, nextCode, callback);

        } else if (whetherNextCodeHasCenter && whetherCheckCenterOut) {
            centerOutCheck(waybillCode, nextCode, callback);
        } else {
            // This covers any case where the switch for the chosen direction is off, for example a
            // center next site with the outbound switches disabled.
            callback.reCallByRemote();
        }
    }

    /**
     * A remind needs a false status, a non-null result and route "1". Everything else from a
     * successful response passes, and no ring is played here.
     */
    private void centerOutCheck(final String waybillCode, final String nextCode, final LocalIPCheckCallback callback) {
        ZTOResponse<LocalIPCheckRPTO> response = HttpManager.get(LocalIPRequest.class).centerOut(waybillCode, nextCode);
        response.execute();
        if (response.isSucc()) {
            retryCount = 0;
            if (!response.getData().isStatus()) {
                LocalIPCheckRPTO rpto = response.getData().getResult();
                if (rpto != null) {
                    if (TextUtils.equals(rpto.route, "1")) {
                        // The stored evidence is the result object's toString() output.
                        LocalIPCollectionManager.getInstance().saveWrongCheckData(FlagType.CENTER_OUT_CHECK, waybillCode, "", nextCode, response.getData().getResult().toString());
                        callback.checkRemind("下一站扫描错误!", LinkName.CENTER_OUT_CHECK);
                    } else {
                        callback.checkPass(LinkName.CENTER_OUT_CHECK);
                    }
                } else {
                    callback.checkPass(LinkName.CENTER_OUT_CHECK);
                }

            } else {
                callback.checkPass(LinkName.CENTER_OUT_CHECK);
            }
        } else {
            retryConnect(waybillCode, "", "", nextCode, callback, LinkName.CENTER_OUT_CHECK);
        }
    }

    /**
     * A false status with code DATA_ERROR marks a wrong next station. The result string then holds
     * the correct next station, which is saved, rung and shown in the prompt.
     */
    private void centerInCheck(final String waybillCode, final String nextCode, final LocalIPCheckCallback callback) {
        ZTOResponse<String> response = HttpManager.get(LocalIPRequest.class).centerIn(waybillCode, nextCode);
        response.execute();
        if (response.isSucc()) {
            retryCount = 0;
            if (!response.getData().isStatus() && "DATA_ERROR".equals(response.getData().getStatusCode())) {
                LocalIPCollectionManager.getInstance().saveWrongCheckData(FlagType.CENTER_IN_CHECK, waybillCode, "", nextCode, response.getData().getResult());
                RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
                callback.checkRemind("下一站扫描错误，单号：" + waybillCode + "正确的下一站是：" + response.getData().getResult() + ",是否继续发出?", LinkName.CENTER_IN_CHECK);
            } else {
                callback.checkPass(LinkName.CENTER_IN_CHECK);
            }
        } else {
            retryConnect(waybillCode, "", "", nextCode, callback, LinkName.CENTER_IN_CHECK);
        }
    }

    /**
     * 增值服务分拣检测
     */
    public List<AddServiceCheckRPTO> addServiceCheck(final String waybillCode) {
        // Runs on the caller's thread. On success it returns the result list as given, which may
        // itself be null.
        ZTOResponse<List<AddServiceCheckRPTO>> response = HttpManager.get(LocalIPRequest.class).addServiceCheck(waybillCode);
        response.execute();
        if (response.isSucc()) {
            retryCount = 0;
            return response.getData().getResult();
        } else {
            // A failed request recurses through retryAddServiceCheck, so at most two requests are
            // made before null is returned.
            return retryAddServiceCheck(waybillCode);
        }
    }

    /**
     * Trace from a zero count: the first failure sets retryCount to 1 and calls addServiceCheck
     * again. A second failure makes it 2, resets it to 0, marks the link disconnected, schedules a
     * reconnect and returns null.
     */
    private List<AddServiceCheckRPTO> retryAddServiceCheck(String waybillCode) {
        retryCount++;
        if (retryCount >= 2) {
            retryCount = 0;
            LocalIPCommon.isLocalIPConnect = false;
            LocalIPCommon.isOnlyOnce = false;
            reConnectLocalIP();
            return null;
        } else {
            return addServiceCheck(waybillCode);
        }
    }

    /**
     * Same two-strike rule as the service retry, but the outcome goes to the callback. The first
     * failure re-runs the matching check, and the second calls retryByRemote before the link is
     * marked down.
     */
    private void retryConnect(final String packageCode,
                              final String bigMark,
                              final String waybillCode,
                              final String nextCode,
                              final LocalIPCheckCallback callback,
                              final LinkName linkName) {
        retryCount++;
        if (retryCount >= 2) {
            retryCount = 0;
            // The callback is told to use the remote check before the connection flags are cleared
            // and the reconnect is scheduled.
            callback.retryByRemote();
            LocalIPCommon.isLocalIPConnect = false;
            LocalIPCommon.isOnlyOnce = false;
            reConnectLocalIP();
            return;
        }

        // the single-code checks pass their code as the first argument
        if (linkName == LinkName.CENTER_PACKAGE_WRONG_CHECK) {
            // The package checks go back through their public entry points, so the switches are
            // read again and a new pool task is submitted.
            centerCreatePkgCheck(packageCode, bigMark, waybillCode, callback);
        } else if (linkName == LinkName.SITE_PACKAGE_WRONG_CHECK) {
            siteCreatePkgCheck(packageCode, bigMark, waybillCode, callback);
        } else if (linkName == LinkName.CENTER_IN_CHECK) {
            // The center checks are re-run directly on the current thread, skipping the direction
            // and package-code decisions made in localIPCheck.
            centerInCheck(packageCode, nextCode, callback);
        } else if (linkName == LinkName.CENTER_OUT_CHECK) {
            centerOutCheck(packageCode, nextCode, callback);
        } else if (linkName == LinkName.AIR_WRONG_SEND_CHECK) {
            airWrongSendLocalCheck(packageCode, nextCode, callback);
        }
    }

    /**
     * 重连
     */
    private void reConnectLocalIP() {
        // Schedules one delayed attempt with a delay of 15 * 1000 = 15000. By the time it runs,
        // the link may already have been restored elsewhere, so it re-verifies only if
        // LocalIPCommon still reports a disconnect.
        MyTimeTask.getInstance().start(15 * 1000, new TimerTask() {
            @Override
            public void run() {
                if (LocalIPCommon.isDisconnect()) {
                    // isOnlyOnce is cleared again right before verification, since other code may
                    // have set it after the failure that scheduled this task.
                    LocalIPCommon.isOnlyOnce = false;
                    LocalIPManager.getInstance().verifyLocalIp();
                }
            }
        });
    }

    /**
     * Each check ends with exactly one of these calls: pass, remind with a user prompt, fall back
     * to remote after failed retries, or fall back to remote because the local check was skipped
     * or inconclusive. The LinkName tells the caller which check produced the outcome.
     */
    public interface LocalIPCheckCallback {

        /**
         * 通过
         */
        void checkPass(LinkName linkName);

        /**
         * 不通过
         */
        void checkRemind(String message, LinkName linkName);

        /**
         * 重试后返回远程检测
         */
        void retryByRemote();

        /**
         * 直接返回远程检测
         */
        void reCallByRemote();
    }
}
