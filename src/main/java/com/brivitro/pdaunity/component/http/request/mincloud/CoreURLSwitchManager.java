package com.brivitro.pdaunity.component.http.request.mincloud;

import android.util.Log;

import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.env.EnvType;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心网关地址管理类。
 */
public class CoreURLSwitchManager {
    /**
     * Chooses the core gateway base URL and reports fallback hosts. getURL resolves the address in
     * this order: an appointed address in DevSettings, then the first host of the current
     * environment's list. A UAT appointed address is erased first when the device lacks UAT
     * permission. hasSupportDynamicHost fills nowHost from the environment on first use and tells
     * whether a request URL points at a host with alternatives. getNextHost then returns the
     * following host. getNextHost returns "" until hasSupportDynamicHost has filled nowHost.
     */
    private static CoreURLSwitchManager sInstance;
    private static final List<String> PRO = new ArrayList<>();
    private static final List<String> PRE = new ArrayList<>();
    private static final List<String> TEST = new ArrayList<>();

    public static CoreURLSwitchManager getInstance() {
        if (sInstance == null) {
            sInstance = new CoreURLSwitchManager();
        }
        return sInstance;
    }

    private List<String> nowHost;

    {
        // The initializer adds to the static lists on each construction; getInstance constructs
        // once, so PRO holds two hosts and PRE and TEST one each.
        PRO.add("https://primary.gateway.example");
        PRO.add("https://backup.gateway.example");

        PRE.add("https://pre.gateway.example");
        //测试环境
        TEST.add("http://test.gateway.example");
    }

    public String getURL() {
        Log.d("getURL", "getURL");
        // 检查 UAT 环境权限确认
        DevSettings devSettings = TinySet.get(DevSettings.class);
        // The cleared value is saved, so a UAT address stays gone even after permission is granted
        // later.
        if (EnvConfig.env == EnvType.UAT && !devSettings.hasEnvUAT) {
            // 去掉 UAT 环境的指定地址
            devSettings.appoint_upload_url = "";
            TinySet.set(devSettings);
        }
        // 检查指定地址
        if(!TextUtils.isEmpty(devSettings.appoint_upload_url)){
            // An appointed address overrides every environment, PRO included.
            return devSettings.appoint_upload_url;
        }
        // 返回对应环境地址
        switch (EnvConfig.env) {
            case DEV:
            case FAT:
                return TEST.get(0);
            case UAT:
                return PRE.get(0);
            case PRO:
                return PRO.get(0);
        }
        // Reached only for an environment outside these four cases.
        return null;
    }

    public boolean hasSupportDynamicHost(String requestUrl) {
        // The host list is fixed by the environment at the first call; later changes to
        // EnvConfig.env do not rebuild it.
        if (nowHost == null) {
            nowHost = new ArrayList<>();
            switch (EnvConfig.env) {
                case DEV:
                case FAT:
                    nowHost.addAll(TEST);
                    break;
                case UAT:
                    nowHost.addAll(PRE);
                    break;
                case PRO:
                    nowHost.addAll(PRO);
                    break;
                default:
                    nowHost.addAll(PRO);
            }
        }
        // Only a list with two or more hosts qualifies, so here only PRO and the default case can
        // return true; matching uses contains, so any path after the host still matches.
        if (nowHost.size() > 1) {
            for (String host : nowHost) {
                if (requestUrl.contains(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getNextHost(String requestUrl) {
        if (nowHost == null || nowHost.size() < 2) {
            return "";
        }
        int currentIndex = -1;
        for(int i = 0; i < nowHost.size(); i++){
            if(requestUrl.contains(nowHost.get(i))){
                currentIndex = i;
                break;
            }
        }
        // With PRO, a URL on the primary host (index 0) gets the backup host; a URL on the backup
        // host (index 1) gets "" because 2 is not below the size 2.
        if(currentIndex != -1 && (currentIndex + 1) < nowHost.size()){
            return nowHost.get(currentIndex + 1);
        }
        return "";
    }
}
