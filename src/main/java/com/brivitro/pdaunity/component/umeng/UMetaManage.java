/*
 * Part of the plain stand-in for the UMeng analytics SDK (see UMeng): holds the page views and
 * events recorded since the last track report.
 */
package com.brivitro.pdaunity.component.umeng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统计数据缓存，MQTTManager 定时把它作为轨迹上报后清空
 */
public class UMetaManage {

    private static final UMetaManage INSTANCE = new UMetaManage();

    private final List<Map<String, Object>> mMetas = new ArrayList<>();

    public static UMetaManage getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Map<String, Object> meta) {
        mMetas.add(meta);
    }

    /**
     * @return 当前缓存的统计数据（副本）
     */
    public synchronized List<Map<String, Object>> getMetas() {
        return new ArrayList<>(mMetas);
    }

    public synchronized void clear() {
        mMetas.clear();
    }
}
