/*
 * Keeps one process-wide choice between a main host and a backup host. checkHost pings each host
 * in the list, flips the static hasSwitch flag and calls the listener whenever the choice changes.
 * getPDASYSHost turns the flag into a base URL for the current environment. A listener must be
 * registered before checkHost first changes the flag, because checkHost calls it without a null
 * check.
 */
package com.brivitro.pdaunity.component.http.host;

import android.util.Log;

import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.utils.PingTools;

import java.util.ArrayList;
import java.util.List;

public class HostCheckManager {

    private final String TAG = "HostCheckManager";
    private final String PDASYS_URL = "https://main-host.example";
    private final String PDASYS1_URL = "https://backup-host.example"; // pdasys 备用域名
    private final String PDASYS_TEST_URL = "http://test-host.example"; // 测试环境的主域名
    private final String PDASYS1_TEST_URL = "http://test-host.example/"; // 测试环境的主域名备用地址

    private static HostCheckManager mInstance;
    private List<String> hosts; // host 列表
    public static boolean hasSwitch; // 标识当前是否使用了备用域名
    private OnUrlChangeListener mListener;

    /**
     * Index 0 is treated as the main host and index 1 as the backup. checkHost reads both indexes,
     * so the list needs at least two entries.
     */
    private HostCheckManager() {
        hosts = new ArrayList<>();
        if (EnvConfig.hasDEBUG()) {
            hosts.add("ping-test.example");
            hosts.add("ping-test.example");
        } else {
            hosts.add("main-host.example");
            hosts.add("backup-host.example");
        }
    }

    public static HostCheckManager getInstance() {
        // Checking and creating under the class lock ensures that concurrent first calls still
        // create only one instance.
        synchronized (HostCheckManager.class) {
            if (mInstance == null) {
                mInstance = new HostCheckManager();
            }
        }
        return mInstance;
    }


    public void checkHost() {
        List<PingTools.PingResult> pingResults = new ArrayList<>();
        for (int i = 0; i < hosts.size(); i++) {
            // One ping result per host, in list order, so result 0 is the main host and result 1
            // the backup.
            pingResults.add(PingTools.customCMD(hosts.get(i), "ping -c 3 -w 2 "));
        }

        // 切换备用域名
        if (!hasSwitch && pingResults.get(0).success && pingResults.get(0).ping_time <= 0 && pingResults.get(1).success && pingResults.get(1).ping_time > 0) {
            // 主域名访问失败，备用域名可以访问，切换备用域名
            hasSwitch = true;
            // The switch to the backup happens only when the main ping succeeded with ping_time <=
            // 0 and the backup ping succeeded with ping_time > 0.
            mListener.onChanged();
            Log.d(TAG, "域名已切换为 PDASYS1 备用域名");
        } else if (hasSwitch && pingResults.get(0).success && pingResults.get(0).ping_time > 0) {
            // The switch back happens as soon as the main host answers with a positive ping time,
            // whatever the backup's result.
            hasSwitch = false;
            mListener.onChanged();
            Log.d(TAG, "域名已从备用域名切换回 PDASYS 主域名");
        }
    }

    /**
     * Debug and production builds choose the backup URL when hasSwitch is set. Any other
     * environment always uses HttpEnvConfig's URL and ignores the flag.
     */
    public String getPDASYSHost(){
        if (EnvConfig.hasDEBUG()) {
            return hasSwitch ? PDASYS1_TEST_URL : PDASYS_TEST_URL;
        }else if (EnvConfig.hasPRO()) {
            return hasSwitch ? PDASYS1_URL : PDASYS_URL;
        }else
            return HttpEnvConfig.env.PDA_SYS_URL;
    }

    public void addUrlChangeListener(OnUrlChangeListener listener) {
        // Only one listener is held, and each call replaces the one before it.
        this.mListener = listener;
    }

    public interface OnUrlChangeListener {
        void onChanged();
    }

}
