/*
 * Loads the posts for the current team leader and drives the view from the result. A non-empty
 * list is handed to `refreshView`. An empty list or a server-side failure shows a long toast and
 * closes the page. Transport errors retry through `retryTimes`, which counts across the
 * presenter's lifetime: at 0 and 1 the query is reissued, and at 2 it gives up, so there are at
 * most three attempts.
 */
package com.brivitro.pdaunity.module.function.center.clockin.positioninfo;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.pdazto.PositiionInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.List;

public class PositionInfoPresenter extends AbstractPresenter<PositionInfoContract.View> implements PositionInfoContract.Presenter{

    private int retryTimes=0;
    private static final String TAG = "PositionInfoPresenter";


    @Override
    public void queryPostByLeaderId() {
        // Shown on every attempt, retries included; each callback dismisses it before any retry
        // shows it again.
        getView().showProgressDialog();
        HttpManager.get(ScanShRequest.class).queryPostByLeaderId(new SimpleJsonCallback<List<PositiionInfoRPTO>>() {
            @Override
            public void onSuccess(boolean isSuccess, String statusCode, List<PositiionInfoRPTO> msg) {
                super.onSuccess(isSuccess, statusCode, msg);
                getView().dismissProgressDialog();
                // Null and empty lists are handled alike, and both close the page.
                if(msg!=null&&msg.size()>0) {
                    getView().refreshView(msg);
                }else {
                    getView().showLongToast("当前班组长没有岗位信息");
                    getView().finish();
                }
            }

            @Override
            public void onFailure(boolean isSuccess, String statusCode, String message, List<PositiionInfoRPTO> msg) {
                super.onFailure(isSuccess, statusCode, message, msg);
                getView().dismissProgressDialog();
                // The status code string is used as the toast text, with a fixed network message
                // when it is null.
                if(statusCode!=null){
                    getView().showLongToast(statusCode);
                }else {
                    getView().showLongToast("网络异常,请稍候再试");
                }
                getView().finish();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                getView().dismissProgressDialog();
                // 网络失败时最多重试两次
                if(retryTimes<2){
                    XLog.d(TAG,"重试"+retryTimes);
                    retryTimes++;
                    queryPostByLeaderId();
                }else {
                    getView().showLongToast("网络异常,请稍候再试");
                    getView().finish();
                }
            }
        });
    }

    /**
     * No setup is needed on creation.
     */
    @Override
    public void onCreate() {

    }
    
}
