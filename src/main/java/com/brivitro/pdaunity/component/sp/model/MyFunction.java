/*
 * Stores the selected version and per-version favourite lists via TinySet. getFunctionList and
 * setFunctionList read and write the entry keyed by the current version_model. Changing
 * version_model therefore switches which list they touch.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivitro.tinyset.annotation.TinySet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description：常用功能
 * version_model：0 未选择，1 网点版，2 中心版，3 RFID厂商版；data 按版本保存各自的常用功能编号。
 */
@TinySet
public class MyFunction {
    public int version_model = 0;
    /**
     * Keyed by version number; null until the first setFunctionList.
     */
    public Map<Integer, List<Integer>> data;

    /**
     * 当前版本的常用功能，没有时为 null。
     * 只是 data 的视图，不单独保存（JSON 中没有 functionList）。
     */
    @JSONField(serialize = false, deserialize = false)
    public List<Integer> getFunctionList() {
        if (data == null) {
            return null;
        }
        return data.get(version_model);
    }

    @JSONField(serialize = false, deserialize = false)
    public void setFunctionList(List<Integer> list) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(version_model, list);
    }
}
