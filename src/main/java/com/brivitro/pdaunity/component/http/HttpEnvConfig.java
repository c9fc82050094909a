/*
 * Builds one set of base URLs for the backend services and keeps the current set in the static env
 * field. create picks either a single override host for every service or a domain and scheme
 * chosen by environment type. setHost writes or clears the system property and then rebuilds env
 * from RetrofitClient.getHost(). Each instance's URLs are final, so a change of host replaces the
 * whole object rather than editing it.
 */
package com.brivitro.pdaunity.component.http;

import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.env.EnvType;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;

/**
 * 各环境的服务地址。env 是当前使用的一套, 按 EnvConfig.env 选出。
 * <p>
 * 主机设置: 系统属性 {@link RetrofitClient#HOST_PROPERTY} (例如 "http://127.0.0.1:8080/") 不为空时, 每个服务都走这个主机,
 * 路径不变; {@link #setHost(String)} 在运行中修改它。RetrofitClient 的请求也按它改写主机, 代码里写死的地址不会被访问。
 */
public class HttpEnvConfig {

    /** 当前环境的服务地址 */
    public static HttpEnvConfig env = create(EnvConfig.env, RetrofitClient.getHost());

    /** 核心服务 */
    public final String SCAN_SH_URL;
    /** 建包错发 */
    public final String PDA_SYS_URL;
    /** 进港错发 */
    public final String PDA_URL;
    /** 自动分拣格口资料 */
    public final String JAPI_URL;
    /** 卸车任务 */
    public final String PDA_TMS_URL;
    /** 运单状态查询 */
    public final String BIAPI_URL;
    /** 环保袋 */
    public final String EFBAGPDA_URL;
    /** 分拣绑袋 */
    public final String GIL_GAME_SH_URL;
    /** 快件招领页面 */
    public final String LOST_URL;
    /** 设备管理 */
    public final String MDMS_URL;
    /** 地磅 */
    public final String TMSLOADOMTER_URL;

    /**
     * Each URL is the scheme, a service prefix such as scansh. or pdasys., the domain, and a
     * trailing slash, so every service gets its own subdomain.
     */
    private HttpEnvConfig(String domain, String scheme) {
        SCAN_SH_URL = scheme + "scansh." + domain + "/";
        PDA_SYS_URL = scheme + "pdasys." + domain + "/";
        PDA_URL = scheme + "pda." + domain + "/";
        JAPI_URL = scheme + "japi." + domain + "/";
        PDA_TMS_URL = scheme + "tms." + domain + "/";
        BIAPI_URL = scheme + "biapi." + domain + "/";
        EFBAGPDA_URL = scheme + "efbagpda." + domain + "/";
        GIL_GAME_SH_URL = scheme + "gilgamesh." + domain + "/";
        LOST_URL = scheme + "lost." + domain + "/";
        MDMS_URL = scheme + "mdms." + domain + "/";
        TMSLOADOMTER_URL = scheme + "loadometer." + domain + "/";
    }

    /**
     * 所有服务都在 host 上
     */
    private HttpEnvConfig(String host) {
        // All services except LOST_URL share the host string unchanged, so the host must already
        // end with a slash for relative paths to join. LOST_URL appends lost/, turning a host
        // ending in :8080/ into one ending in :8080/lost/.
        SCAN_SH_URL = PDA_SYS_URL = PDA_URL = JAPI_URL = PDA_TMS_URL = BIAPI_URL = EFBAGPDA_URL
                = GIL_GAME_SH_URL = MDMS_URL = TMSLOADOMTER_URL = host;
        LOST_URL = host + "lost/";
    }

    private static HttpEnvConfig create(EnvType type, String host) {
        // Any non-null host wins over the environment type.
        if (host != null) {
            return new HttpEnvConfig(host);
        }
        // DEV and FAT share the test domain over plain http, and UAT uses the pre domain over
        // https. Every other type, PRO included, falls to the default branch and the production
        // domain over https.
        switch (type) {
            case DEV:
            case FAT:
                return new HttpEnvConfig("test.brivitro.example", "http://");
            case UAT:
                return new HttpEnvConfig("pre.brivitro.example", "https://");
            default:
                return new HttpEnvConfig("brivitro.example", "https://");
        }
    }

    /**
     * 修改主机设置 (null 或空串: 回到环境地址), 并换掉 env
     */
    public static synchronized void setHost(String host) {
        // Blank input, after trimming, clears the property; otherwise the trimmed host is stored.
        if (host == null || host.trim().isEmpty()) {
            System.clearProperty(RetrofitClient.HOST_PROPERTY);
        } else {
            System.setProperty(RetrofitClient.HOST_PROPERTY, host.trim());
        }
        // Rebuilt after the property change so env reflects it; code that kept a reference to an
        // earlier env keeps the old URLs because the fields are final.
        env = create(EnvConfig.env, RetrofitClient.getHost());
    }
}
