/*
 * Carries the real and scanned bill numbers plus a check flag, and toJson serializes its public
 * fields with fastjson.
 */
package com.brivitro.pdaunity.component.db.extend;

import com.alibaba.fastjson.JSON;

public class LocalIPWrongCheckExtend extends AbsExtend {
    /**
     * 真实面单号
     */
    public String realData;

    /**
     * 扫描面单号
     */
    public String originData;

    /**
     * 检测方式
     */
    public int flag;


    @Override
    public String toJson() {
        return JSON.toJSONString(this);
    }
}
