/*
 * Declares the operations on stored sorting info records: counting, paged listing, lookups by
 * sorting code and line code, inserts, updates, deletes, removal of repeated records and reading
 * the latest modification time, all on TSortingInfo entities.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo;

import java.util.List;

/**
 * Description: 分拣信息基础资料获取
 */

public interface SortingInfoTable {

    /**
     * 数据库数量
     *
     * @return
     */
    long count();

    /**
     * 查询整个表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     */
    List<TSortingInfo> findAll(int pageIndex, int pageSize);

    /**
     * 根据分拣编码返回基础资料
     */
    TSortingInfo findByCode(String sortingCoding);

    /**
     * 根据分拣编码返回基础资料（1编码 2 流水线）
     */
    TSortingInfo findByCode(String sortingCoding, String lineCode);

    /**
     * 根据流水线编码返回基础资料
     */
    TSortingInfo findLineCode(String lineCode);

    /**
     * 根据分拣编码删除基础资料
     */
    void deleteByCode(String sortingCoding);

    /**
     * 插入一条基础资料
     */
    void insert(TSortingInfo sortingInfo);

    /**
     * 事务中进行插入
     *
     * @param sortingInfo
     */
    void insertInTx(Iterable<TSortingInfo> sortingInfo);

    /**
     * 更新操作
     */
    void update(TSortingInfo sorting);

    void detachAll();

    void delete(TSortingInfo sorting);

    void deleteAll();

    /**
     * Removes repeated or logically deleted records from the table.
     */
    void deleteRepeat();

    /**
     * Returns the largest stored modification time, or 0 when no row is read.
     */
    long nextTime();
}
