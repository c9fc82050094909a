/*
 * Runs as a WorkManager task that fetches the dynamic host list synchronously and stores it
 * straight into DynamicHostManager's shared dynamicHost field. It does the same fetch as
 * DynamicHostManager.startWork, except that it does not call the URL change listener after storing
 * the list.
 */
package com.brivitro.pdaunity.component.http.dynamic;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.dynamic.DynamicHostRPTO;
import com.brivitro.pdaunity.component.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicHostWork extends Worker {

    public DynamicHostWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // 获取动态域名
        getDynamicHost();
        // Reports success whatever the fetch outcome, so WorkManager does not retry a failed
        // fetch.
        return Result.success();
    }

    /**
     * Returns true only when a non-empty host list was stored.
     */
    private boolean getDynamicHost() {
        boolean hasUpdate = false;
        Log.d("WorkManager", "开始获取动态域名,时间:" + DateUtils.getSpecHms(System.currentTimeMillis()));
        SimpleJsonResponse<DynamicHostRPTO> dynamicHostRequest = HttpManager.get(ScanShRequest.class)
                .getDynamicHost();
        // Blocks the worker thread, which WorkManager runs off the main thread.
        dynamicHostRequest.execute();
        if (dynamicHostRequest.isSucc()
                && dynamicHostRequest.getData() != null
                && dynamicHostRequest.getData().services != null) {
            Log.d("WorkManager", "请求返回结果了,时间:" + DateUtils.getSpecHms(System.currentTimeMillis()));
            List<DynamicHostRPTO.Host> services = dynamicHostRequest.getData().services;
            if (services != null && services.size() != 0) {
                List<String> hosts = new ArrayList<>();
                for (DynamicHostRPTO.Host host : services) {
                    hosts.add(host.address);
                }
                // Direct field assignment skips OnUrlChangeListener, so code waiting on onChanged
                // is not told about this update.
                DynamicHostManager.getInstance().dynamicHost = hosts;
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }
}
