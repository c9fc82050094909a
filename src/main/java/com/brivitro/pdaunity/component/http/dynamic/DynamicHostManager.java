/*
 * Holds the current list of server hosts for the scan service and answers which host to use and
 * which one to fail over to. startWork fetches the list on a pool thread, replaces the volatile
 * dynamicHost list as a whole, and then notifies the single registered listener. getNowHost falls
 * back to the configured SCAN_SH_URL until a non-empty first host exists. hasSupportDynamicHost
 * and getNextHost match hosts against a request URL by substring, so a URL can be moved along the
 * list one host at a time.
 */
package com.brivitro.pdaunity.component.http.dynamic;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.dynamic.DynamicHostRPTO;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class DynamicHostManager {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static DynamicHostManager sInstance;
    private OnUrlChangeListener listener;
    /**
     * Replaced with a new list on each successful fetch rather than changed in place, so a reader
     * holding the old reference still sees a complete list.
     */
    public volatile List<String> dynamicHost;

    private DynamicHostManager() {}

    public static DynamicHostManager getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicHostManager();
        }
        return sInstance;
    }

    public void startWork() {
        Log.d("WorkManager", "开始获取动态域名,时间:" + DateUtils.getSpecHms(System.currentTimeMillis()));
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                SimpleJsonResponse<DynamicHostRPTO> dynamicHostRequest = HttpManager.get(ScanShRequest.class)
                        .getDynamicHost();
                if (dynamicHostRequest == null) {
                    return;
                }
                // Runs the request synchronously, which is why the whole fetch is handed to the
                // thread pool.
                dynamicHostRequest.execute();
                if (dynamicHostRequest.isSucc()
                        && dynamicHostRequest.getData() != null
                        && dynamicHostRequest.getData().services != null) {
                    Log.d("WorkManager", "请求返回结果了,时间:" + DateUtils.getSpecHms(System.currentTimeMillis()));
                    List<DynamicHostRPTO.Host> services = dynamicHostRequest.getData().services;
                    // An empty service list leaves the previous hosts in place and does not notify
                    // the listener.
                    if (services != null && services.size() > 0) {
                        List<String> hosts = new ArrayList<>();
                        for (DynamicHostRPTO.Host host : services) {
                            hosts.add(host.address);
                        }
                        // The list is assigned before onChanged fires, so a listener that reads
                        // getNowHost sees the new first host.
                        dynamicHost = hosts;
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                }
            }
        });
    }

    private Constraints getConstraints() { // 设置任务的约束
        // On API 23 and above the work requires a connected network; on older versions no
        // constraint is applied.
        if (Build.VERSION.SDK_INT >= 23) {
            return new Constraints.Builder() // 构建约束
                    .setRequiredNetworkType(NetworkType.CONNECTED).build();
        }
        return Constraints.NONE;
    }

    /**
     * 获取当前要使用的域名
     */
    public String getNowHost() {
        // Falls back when no list has been fetched, when it is empty, or when its first entry is
        // blank.
        if (dynamicHost == null || dynamicHost.size() <= 0 || TextUtils.isEmpty(dynamicHost.get(0))) {
            return HttpEnvConfig.env.SCAN_SH_URL;
        }
        return dynamicHost.get(0);
    }

    /**
     * 是否支持切换域名
     */
    public boolean hasSupportDynamicHost(String url) {
        // Switching needs at least two hosts; a single host has nothing to switch to.
        if (dynamicHost == null || dynamicHost.size() <= 1) {
            return false;
        }
        for (String host : dynamicHost) {
            if (TextUtils.isEmpty(host)) {
                continue;
            }
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 切换下一个域名
     */
    public String getNextHost(String url) {
        // For hosts [a, b, c], a URL containing b returns c, a URL containing c returns "", and a
        // URL matching none returns "". The first host that matches by substring wins.
        if (dynamicHost == null || dynamicHost.size() < 2) {
            return "";
        }
        int index = -1;
        for (int i = 0; i < dynamicHost.size(); i++) {
            if (!TextUtils.isEmpty(dynamicHost.get(i)) && url.contains(dynamicHost.get(i))) {
                index = i;
                break;
            }
        }
        String realHost = "";
        // The pre-increment moves from the matched host to the one after it, and the bounds check
        // keeps the last host from wrapping around.
        if (index != -1 && ++index < dynamicHost.size()) {
            realHost = dynamicHost.get(index);
        }
        return realHost;
    }

    /**
     * Only one listener is kept, so each call replaces the previous one.
     */
    public void addUrlChangeListener(OnUrlChangeListener listener) {
        this.listener = listener;
    }

    public interface OnUrlChangeListener {
        void onChanged();
    }
}
