/*
 * Validates a waybill code and fetches the list of users recorded as having collected it.
 * checkBillCode applies the empty and rule checks. queryReceiver checks the network, shows
 * progress and runs startQuery on the thread pool, where getBillTrace is called and blocks. Every
 * failed or empty answer ends in showDialog with an empty message, so the view shows its default
 * text. A non-empty list is sent to refreshList and followed by the scan-OK sound.
 */
package com.brivitro.pdaunity.module.query.receiverquery;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.QueryReceiverRPTO;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.util.List;

public class ReceiverQueryPresenter extends AbstractPresenter<ReceiverQueryContract.View> implements ReceiverQueryContract.Presenter {

    private static final String TAG = "ReceiverQueryPresenter";

    @Override
    public void checkBillCode(String billCode) {
        // An empty code gets a prompt to enter the waybill number and the warning feedback, and no
        // request is made.
        if (TextUtils.isEmpty(billCode)) {
            getView().showTipToast("请输入运单号");
            getView().scanError();
            return;
        }
        // Accepted only when the waybill rule matches and the package rule does not.
        if (CheckRuleManager.getInstance().checkBillCode(billCode) && !CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            queryReceiver(billCode);
        } else {
            getView().showTipToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            getView().scanError();
        }
    }

    private void queryReceiver(final String billCode) {
        // The network check runs before progress opens, so an offline attempt leaves no progress
        // dialog behind.
        if (!NetworkEventManager.getInstance().isAvailable()) {
            getView().showTipToast("网络不可用，请检查网络");
            getView().scanError();
            return;
        }
        getView().showProgress();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                startQuery(billCode);
            }
        });
    }

    private void startQuery(String billCode) {
        ZTOResponse response = HttpManager.get(ScanShRequest.class).getBillTrace(billCode);
        response.execute();
        // Progress is closed before the answer is inspected, which also turns the scanner back on
        // in the fragment, on every branch.
        getView().dismissProgress();
        if (response == null || !response.isSucc()) {
            // A null response, failed call, missing entity, false status and empty list all pass
            // an empty message, so each shows the same default warning.
            getView().showDialog("");
        } else {
            HttpEntity httpEntity = (HttpEntity) response.getData();
            if (httpEntity == null) {
                getView().showDialog("");
            } else {
                if (!httpEntity.isStatus()) {
                    getView().showDialog("");
                } else {
                    // The result is cast to a receiver list; a null or empty list counts as no
                    // record.
                    List<QueryReceiverRPTO> entityList = (List<QueryReceiverRPTO>) httpEntity.getResult();
                    if (entityList == null || entityList.isEmpty()) {
                        getView().showDialog("");
                    } else {
                        getView().refreshList(entityList);
                        // The list is shown before the success sound plays.
                        getView().scanSuccess();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {

    }
}
