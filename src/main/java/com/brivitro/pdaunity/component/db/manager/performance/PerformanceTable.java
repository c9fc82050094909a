/*
 * Contract for storing scan-timing records keyed by car code and scan type, and for pruning old
 * ones.
 */
package com.brivitro.pdaunity.component.db.manager.performance;

public interface PerformanceTable {


    public TPerformanceInfo getBindTimeByCarcode(String carCode, int scanType);

    public void insert(TPerformanceInfo tPerformanceInfo);

    /**
     * 删除过期数据
     */
    void cleanExpire(int expire);

}
