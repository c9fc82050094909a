/*
 * Plain stand-in for the UMeng analytics SDK (page statistics and custom events). The SDK is not
 * served by any registry; nothing is sent to UMeng. Page views and events are kept as metas in
 * UMetaManage, which MQTTManager publishes as the track report.
 */
package com.brivitro.pdaunity.component.umeng;

import android.app.Application;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 友盟统计：页面统计（onResume / onPaused）和自定义事件
 */
public class UMeng {

    private static Application sApplication;
    /**
     * Set by login and copied into each meta while non-null; before login, metas simply omit sn,
     * userCode and companyCode.
     */
    private static String sDevice;
    private static String sUserCode;
    private static String sCompanyCode;

    /**
     * Name of the last resumed page and its start time, shared by onResume and onPaused under the
     * class lock.
     */
    private static String sPage;
    private static long sPageStart;

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * 登录后记录设备与用户，之后的统计都带上它们
     */
    public static void login(String sn, String userCode, String companyCode) {
        sDevice = sn;
        sUserCode = userCode;
        sCompanyCode = companyCode;
    }

    /**
     * 页面开始
     */
    public static void onResume(Context context) {
        synchronized (UMeng.class) {
            // Only simple names are used, so two pages with the same simple name in different
            // packages count as one.
            sPage = context.getClass().getSimpleName();
            sPageStart = System.currentTimeMillis();
        }
    }

    /**
     * 页面结束，记录页面停留时长
     */
    public static void onPaused(Context context) {
        Map<String, Object> meta;
        synchronized (UMeng.class) {
            String page = context.getClass().getSimpleName();
            // A pause for a page other than the last resumed one records nothing, and neither does
            // a second pause, because sPage is cleared after the first match. For example, resume
            // A, resume B, pause A yields no meta.
            if (!page.equals(sPage)) {
                return;
            }
            meta = meta("page");
            meta.put("page", page);
            // Milliseconds since the matching onResume.
            meta.put("duration", System.currentTimeMillis() - sPageStart);
            sPage = null;
        }
        // Added after the lock is released, so UMeng's lock is not held while UMetaManage takes
        // its own.
        UMetaManage.getInstance().add(meta);
    }

    public static void event(String category, String action) {
        event(category, action, null, null);
    }

    public static void event(String category, String action, String label) {
        event(category, action, label, null);
    }

    public static void event(String category, String action, String label, Map<String, String> attributes) {
        Map<String, Object> meta = meta("event");
        meta.put("category", category);
        meta.put("action", action);
        if (label != null) {
            meta.put("label", label);
        }
        if (attributes != null && !attributes.isEmpty()) {
            // Copied so that later changes to the caller's map do not alter the recorded meta.
            meta.put("attributes", new LinkedHashMap<>(attributes));
        }
        UMetaManage.getInstance().add(meta);
    }

    private static Map<String, Object> meta(String type) {
        // Insertion order is kept, so type and time always come first in each meta.
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("type", type);
        meta.put("time", System.currentTimeMillis());
        if (sDevice != null) meta.put("sn", sDevice);
        if (sUserCode != null) meta.put("userCode", sUserCode);
        if (sCompanyCode != null) meta.put("companyCode", sCompanyCode);
        return meta;
    }
}
