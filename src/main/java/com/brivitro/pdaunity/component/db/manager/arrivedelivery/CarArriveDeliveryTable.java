/*
 * Declares persistence for scan records tied to a previous site, with basic CRUD plus queries and
 * cleanup driven by each record's scan time.
 */
package com.brivitro.pdaunity.component.db.manager.arrivedelivery;

import java.util.List;

public interface CarArriveDeliveryTable {
    void save(TCarArriveDelivery cache);

    void update(TCarArriveDelivery cache);

    void delete(TCarArriveDelivery cache);

    void deleteAll();

    TCarArriveDelivery findById(Long id);

    List<TCarArriveDelivery> findAll();

    /**
     * 获取当天的所有缓存数据
     */
    List<TCarArriveDelivery> findTodayList();
    /**
     * 获取某天的所有缓存数据
     */
    List<TCarArriveDelivery> findOneDayList(int offsetDay);

    /**
     * 将小于特定天数的缓存数据清除
     */
    void cleanExpire(int day);

    /**
     * Matches both the previous site code and the exact scan time.
     */
    TCarArriveDelivery find(String lastSiteCode, long time);
}
