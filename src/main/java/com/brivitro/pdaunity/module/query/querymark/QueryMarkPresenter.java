/*
 * Validates a waybill code and looks up its three sort mark levels, passing one QueryMarkItem to
 * the view. checkBillCode is the entry point. queryMark checks the network, shows progress and
 * moves the blocking work to the thread pool. There, queryLoacal is tried first when LocalIPCommon
 * reports the local address usable, and queryOuter is used otherwise. A local answer without a
 * true status calls resetLocalIP and falls through to queryOuter, and each query method dismisses
 * the progress itself.
 */
package com.brivitro.pdaunity.module.query.querymark;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPRequest;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.QueryMarkRPTO;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

public class QueryMarkPresenter extends AbstractPresenter<QueryMarkContract.View> implements QueryMarkContract.Presenter {

    private static final String TAG = "QueryMarkPresenter";

    @Override
    public void onCreate() {

    }

    @Override
    public void checkBillCode(final String billCode) {
        // An empty code stops here with a prompt to enter the waybill number and the warning
        // feedback, before any rule check runs.
        if (TextUtils.isEmpty(billCode)) {
            getView().showTipToast("请输入运单号");
            getView().scanError();
            return;
        }
        // A code must match the waybill rule and must not also match the package rule, so a code
        // matching both is rejected.
        if (CheckRuleManager.getInstance().checkBillCode(billCode) && !CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            queryMark(billCode);
        } else {
            getView().showTipToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            getView().scanError();
        }
    }

    private void queryMark(final String billCode) {
        // Checked on the calling thread before progress is shown, so an offline attempt never
        // opens the progress dialog.
        if (!NetworkEventManager.getInstance().isAvailable()) {
            getView().showTipToast("网络不可用，请检查网络");
            getView().scanError();
            return;
        }
        getView().showProgress();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!LocalIPCommon.isLocalIPUsable()) {
                    queryOuter(billCode);
                } else {
                    queryLoacal(billCode);
                }
            }
        });
    }

    /**
     * Blocking lookup on the local endpoint, run on a pool thread; a usable answer is mapped into
     * a QueryMarkItem, otherwise control may pass to queryOuter.
     */
    private void queryLoacal(String billCode) {
        ZTOResponse response = HttpManager.get(LocalIPRequest.class).queryMark(billCode);
        response.execute();
        getView().dismissProgress();
        if (response == null) {
            getView().showTipToast("查询失败");
        } else {
            HttpEntity entity = (HttpEntity) response.getData();
            if (entity != null && entity.isStatus()) {
                // A true status with no result means the code is unknown; it is reported as not
                // found and not retried on the outer endpoint.
                if (entity.getResult() == null) {
                    getView().showTipToast("未查询到");
                } else {
                    QueryMarkRPTO markRPTO = (QueryMarkRPTO) entity.getResult();
                    QueryMarkItem item = new QueryMarkItem();
                    item.billCode = markRPTO.billCode;
                    // bigMark, twoMark and threeMark map to oneCode, twoCode and threeCode;
                    // queryOuter repeats this mapping, so both must change together.
                    item.oneCode = markRPTO.bigMark;
                    item.twoCode = markRPTO.twoMark;
                    item.threeCode = markRPTO.threeMark;
                    getView().refreshList(item);
                    getView().scanSuccess();
                }
            } else {
                // A missing entity or false status abandons the local endpoint; progress is
                // reopened because queryOuter dismisses it again after its own call.
                LocalIPCommon.resetLocalIP();
                getView().showProgress();
                queryOuter(billCode);
            }
        }
    }

    private void queryOuter(String billCode) {
        ZTOResponse response = HttpManager.get(ScanShRequest.class).queryMark(billCode);
        response.execute();
        getView().dismissProgress();
        // A null response, failed call, missing entity and false status all end in the same
        // query-failed toast; only a found result plays the scan-OK sound.
        if (response == null || !response.isSucc()) {
            getView().showTipToast("查询失败");
        } else {
            HttpEntity httpEntity = (HttpEntity) response.getData();
            if (httpEntity == null) {
                getView().showTipToast("查询失败");
            } else {
                if (!httpEntity.isStatus()) {
                    getView().showTipToast("查询失败");
                } else {
                    if (httpEntity.getResult() == null) {
                        getView().showTipToast("未查询到");
                    } else {
                        QueryMarkRPTO markRPTO = (QueryMarkRPTO) httpEntity.getResult();
                        QueryMarkItem item = new QueryMarkItem();
                        item.billCode = markRPTO.billCode;
                        item.oneCode = markRPTO.bigMark;
                        item.twoCode = markRPTO.twoMark;
                        item.threeCode = markRPTO.threeMark;
                        getView().refreshList(item);
                        getView().scanSuccess();
                    }
                }
            }
        }
    }
}
