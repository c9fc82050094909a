/*
 * Holds call mode, function name, time consumed and link name as public fields, and serializes the
 * whole object with fastjson's JSON.toJSONString.
 */
package com.brivitro.pdaunity.component.db.extend;

import com.alibaba.fastjson.JSON;

public class LocalIPTimeConsumingCollectionExtend extends AbsExtend {
    /**
     * 调用模式
     */
    public int callMode;
    /**
     * 接口名称
     */
    public String functionName;
    /**
     * 耗时多长
     */
    public int consumingTime;

    /**
     * 链接名称
     */
    public String linkName;

    @Override
    public String toJson() {
        return JSON.toJSONString(this);
    }

}
