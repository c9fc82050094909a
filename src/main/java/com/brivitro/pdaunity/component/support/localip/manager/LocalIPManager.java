/*
 * Finds and checks a local server for the device, running each network call inside a task
 * submitted to ThreadPoolManager. getLocalIp fetches the candidate servers, turns each into a
 * display string and reports through the callback passed to that call. verifyLocalIp runs only
 * when LocalIPCommon.sLocalIP contains "http" and reports through the shared callback field. When
 * its request fails or returns no result, it uploads a failure report and schedules a recheck
 * after 15 seconds, which repeats while LocalIPCommon.isDisconnect() holds.
 * verifyLocalIpWithOutReconnect sends the same request without the sLocalIP guard and without the
 * recheck. LocalIPCommon.isOnlyOnce decides whether failures reach the callback and the failure
 * report.
 */
package com.brivitro.pdaunity.component.support.localip.manager;

import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPRequest;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckLocalIPRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.LocalIPConnExceptionRQTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;

import java.util.List;
import java.util.TimerTask;

public class LocalIPManager {

    // ---------------------------------- 本地IP ----------------------------------

    private static LocalIPManager mInstance;
    /**
     * Messages handed to the callbacks: fetch failed, local server connected, and fallback to the
     * head-office server.
     */
    private final String MSG_GET_FAIL = "本地服务器IP获取失败";
    private final String MSG_VERIFY_SUCC = "已连接本地服务器";
    private final String MSG_VERIFY_FAIL = "已连接总部服务器";

    public static LocalIPManager getInstance() {
        synchronized (LocalIPManager.class) {
            if (mInstance == null) {
                mInstance = new LocalIPManager();
            }
        }
        return mInstance;
    }

    /**
     * Both verify methods skip it while it is null: a screen clears it when it is destroyed.
     */
    VerifyLocalIPCallback callback;

    /**
     * Only one listener is held; setting a new one replaces the previous one for both verify
     * methods.
     */
    public void setCallback(VerifyLocalIPCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取本地服务器IP
     */
    public void getLocalIp(final GetLocalIPCallback callback) {
        // The callback argument is called without a null check, so it must be non-null, and it is
        // invoked from inside the submitted task.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZTOResponse<List<LocalIPRPTO>> resp = HttpManager.get(ScanShRequest.class).getLocalIP();
                resp.execute();
                // Success needs a successful response and a non-null, non-empty result list; an
                // empty list is reported as a failure with MSG_GET_FAIL.
                if(resp.isSucc() && resp.getData().getResult() != null && resp.getData().getResult().size() > 0) {
                    String[] str = convertLocalIP(resp.getData().getResult());
                    callback.getLocalIPSuccess(str, resp.getData().getResult());
                } else{
                    callback.getLocalIPFail(MSG_GET_FAIL);
                }
            }
        });
    }

    /**
     * 核实本地IP是否可以取通
     */
    public void verifyLocalIp() {
        // When sLocalIP is empty or lacks "http", nothing is submitted and no callback fires.
        if(!TextUtils.isEmpty(LocalIPCommon.sLocalIP) && LocalIPCommon.sLocalIP.contains("http")) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ZTOResponse<CheckLocalIPRPTO> resp = HttpManager.get(LocalIPRequest.class).verifyLocalIP();
                    resp.execute();
                    if(resp.isSucc() && resp.getData().getResult() != null) {
                        // A result with flag true means the local server answered; flag false
                        // reports and uploads the HTTP code and message only while isOnlyOnce is
                        // set, and never schedules a recheck.
                        if(resp.getData().getResult().flag) {
                            if(callback != null) callback.verifyLocalIPSuccess(MSG_VERIFY_SUCC);
                        } else {
                            if(LocalIPCommon.isOnlyOnce) {
                                if(callback != null) callback.verifyLocalIPFail(MSG_VERIFY_FAIL);
                                uploadLocalException(resp.getResponse().code() + "", resp.getResponse().message());
                            }
                        }
                    } else {
                        // A failed request or null result is reported only while isOnlyOnce is
                        // true, but a recheck is always scheduled. For example, the first failure
                        // notifies, uploads and schedules; 15 s later, if still disconnected,
                        // isOnlyOnce becomes false, so later failures keep retrying every 15 s
                        // without notifying.
                        if(LocalIPCommon.isOnlyOnce) {
                            if(callback != null) callback.verifyLocalIPFail(MSG_VERIFY_FAIL);
                            uploadLocalException("", "返回对象为空");
                        }
                        reConnectLocalIP();
                    }
                }
            });
        }
    }

    /**
     * Same outcome handling as verifyLocalIp, minus the sLocalIP guard and the scheduled recheck.
     */
    public void verifyLocalIpWithOutReconnect() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZTOResponse<CheckLocalIPRPTO> resp = HttpManager.get(LocalIPRequest.class).verifyLocalIP();
                resp.execute();
                if(resp.isSucc() && resp.getData().getResult() != null) {
                    if(resp.getData().getResult().flag) {
                        if(callback != null) callback.verifyLocalIPSuccess(MSG_VERIFY_SUCC);
                    } else {
                        if(LocalIPCommon.isOnlyOnce) {
                            if(callback != null) callback.verifyLocalIPFail(MSG_VERIFY_FAIL);
                            uploadLocalException(resp.getResponse().code() + "", resp.getResponse().message());
                        }
                    }
                } else {
                    if(LocalIPCommon.isOnlyOnce) {
                        if(callback != null) callback.verifyLocalIPFail(MSG_VERIFY_FAIL);
                        uploadLocalException("", "返回对象为空");
                    }
                }
            }
        });
    }

    /**
     * 链接本地服务器失败上传服务器
     */
    private void uploadLocalException(String excode, String exdescription) {
        // Device serial, manufacturer and company code and name come from the stored Token; the
        // upload runs inline on the worker task that detected the failure.
        LocalIPConnExceptionRQTO localIPConnExceptionRQTO = new LocalIPConnExceptionRQTO();
        Token token = TinySet.get(Token.class);
        localIPConnExceptionRQTO.deviceSn = token.sn;
        localIPConnExceptionRQTO.equipment = token.manufacturer;
        localIPConnExceptionRQTO.siteCode = token.u_company_code;
        localIPConnExceptionRQTO.siteName = token.u_company_name;
        localIPConnExceptionRQTO.excode = excode;
        localIPConnExceptionRQTO.exdescription = exdescription;
        HttpManager.get(ScanShRequest.class).uploadLocalIPConnException(localIPConnExceptionRQTO).execute();
    }

    /**
     * 把返回的数据转变成String[]
     */
    private String[] convertLocalIP(List<LocalIPRPTO> localIPRPTOList) {
        // One label per server, in list order, so index i of the array matches element i of the
        // list passed alongside it to getLocalIPSuccess.
        String[] str = new String[localIPRPTOList.size()];
        for (int i = 0; i < localIPRPTOList.size(); i++) {
            str[i] = "操作场地:" + localIPRPTOList.get(i).position;
        }
        return str;
    }

    /**
     * 15秒后若仍断开则重新核实本地服务器
     */
    private void reConnectLocalIP() {
        // One-shot check 15000 ms later; it only re-verifies if LocalIPCommon still reports a
        // disconnect at that moment.
        MyTimeTask.getInstance().start(15000, new TimerTask() {
            @Override
            public void run() {
                if(LocalIPCommon.isDisconnect()) {
                    // While isOnlyOnce stays false, failures in both verify methods no longer
                    // reach the callback or upload a report.
                    LocalIPCommon.isOnlyOnce = false;
                    verifyLocalIp();
                }
            }
        });
    }

    /**
     * Receives the outcome of getLocalIp: the display strings plus the raw list on success, or a
     * message on failure.
     */
    public interface GetLocalIPCallback {

        void getLocalIPSuccess(String[] localIPConfigs, List<LocalIPRPTO> localIPRPTOList);

        void getLocalIPFail(String msg);
    }

    /**
     * Receives the outcome of both verify methods through the shared callback field.
     */
    public interface VerifyLocalIPCallback {

        void verifyLocalIPSuccess(String msg);

        void verifyLocalIPFail(String msg);
    }
}
