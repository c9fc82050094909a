/*
 * Caches exception types as id-name pairs in a TinySet-stored list. add appends without checking
 * for duplicates, cleanAll empties the list, and findIDByType returns the id of the first matching
 * name.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：RFID 报修（异常）类型缓存，服务器取不到时使用
 */
@TinySet
public class RFIDRepaire {
    public List<RFIDRepaireType> types = new ArrayList<>();

    public static class RFIDRepaireType {
        public int id;
        public String rfidExceptionType;
    }

    public void add(int id, String rfidExceptionType) {
        RFIDRepaireType type = new RFIDRepaireType();
        type.id = id;
        type.rfidExceptionType = rfidExceptionType;
        types.add(type);
    }

    public void cleanAll() {
        types.clear();
    }

    /**
     * 按类型名称查编号，找不到时为 0
     */
    public int findIDByType(String rfidExceptionType) {
        for (RFIDRepaireType type : types) {
            if (type.rfidExceptionType != null && type.rfidExceptionType.equals(rfidExceptionType)) {
                return type.id;
            }
        }
        // 0 also means not found, so a stored type whose id is 0 cannot be told apart from a miss.
        return 0;
    }
}
