/*
 * Declares the operations on stored three-segment code records: counting, paged listing, lookup
 * and delete by user code, single and batch inserts, updates, single and full deletes, detaching
 * loaded entities and removing repeats, all on TThreeCodeInfo entities.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.threecode;

import java.util.List;

/**
 * 三段码基础信息
 **/

public interface ThreeCodeInfoTable {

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
    List<TThreeCodeInfo> findAll(int pageIndex, int pageSize);

    /**
     * 根据用户编码返回基础资料
     */
    TThreeCodeInfo findByCode(String code);

    /**
     * 根据用户编码删除基础资料
     */
    void deleteByCode(String userCode);

    /**
     * 插入一条基础资料
     */
    void insert(TThreeCodeInfo threeCodeInfo);

    /**
     * 事务一次性插入基础资料
     *
     * @param threeCodeInfos
     */
    void insertInTx(Iterable<TThreeCodeInfo> threeCodeInfos);

    /**
     * 更新操作
     */
    void update(TThreeCodeInfo threeCodeInfo);

    void detachAll();

    void delete(TThreeCodeInfo threeCodeInfo);

    void deleteAll();

    void deleteRepeat();
}
